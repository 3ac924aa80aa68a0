/*
 * Stand-in for the backend services (test code): catalogue, prices, categories, likes of
 * products, locations, areas and salesmen, and the stores shown on the map.
 */
package backend;

import java.util.List;
import java.util.Map;

final class CatalogueOps {
	private CatalogueOps() {
	}

	/** LikeNo of an item: the customers who like it now. */
	static final String LIKES = "(SELECT count(*) FROM ItemLike L WHERE L.ItemCode = I.ItemCode AND L.IsLike = 1)";

	static void register(final BackendServer s) {
		s.op("GetCEPAllLocations", r -> {
			List<Map<String, Object>> l = s.query("SELECT LocationId, LocationName FROM Location WHERE ModifiedDate >= ?"
					+ " ORDER BY LocationName", BackendServer.since(r.f("LastSyncDate")));
			return Xml.reply("GetCEPAllLocations", "Success", "", Xml.el("CurrentTime", Xml.now()),
					Xml.el("Count", l.size()), Xml.rows("LocationDco", l));
		});

		s.op("GetLandmarkByLocation", r -> {
			List<Map<String, Object>> l = s.query("SELECT LandmarkId, LandmarkName, LocationId AS LOCATIONID FROM Landmark"
					+ " WHERE LocationId = ? ORDER BY LandmarkName", r.f("LocationId", ""));
			return Xml.reply("GetLandmarkByLocation", "Success", "", Xml.el("CurrentTime", Xml.now()),
					Xml.el("Count", l.size()), Xml.rows("LandmarkDco", l));
		});

		s.op("GetSalesmanLandmarkBylandmarkId", r -> {
			List<Map<String, Object>> l = s.query("SELECT SL.SalesmanLandmarkId, S.SalesmanCode, S.SalesmanName, S.PhoneNumber,"
					+ " L.LandmarkId, L.LandmarkName, L.LocationId FROM SalesmanLandmark SL"
					+ " INNER JOIN Salesman S ON S.SalesmanCode = SL.SalesmanCode"
					+ " INNER JOIN Landmark L ON L.LandmarkId = SL.LandmarkId WHERE SL.LandmarkId = ?", r.f("LandMarkId", ""));
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> m : l)
				b.append(Xml.wrap("SalesmanLandmarkDco", Xml.el("SalesmanLandmarkId", m.get("SalesmanLandmarkId")),
						Xml.el("SALESMANCODE", m.get("SalesmanCode")), Xml.el("SalesmanName", m.get("SalesmanName")),
						Xml.el("PhoneNumber", m.get("PhoneNumber")),
						Xml.wrap("objLandmark", Xml.el("LandmarkId", m.get("LandmarkId")),
								Xml.el("LandmarkName", m.get("LandmarkName")), Xml.el("LOCATIONID", m.get("LocationId")))));
			return Xml.reply("GetSalesmanLandmarkBylandmarkId", "Success", "", Xml.el("CurrentTime", Xml.now()),
					Xml.el("Count", l.size()), b.toString());
		});

		s.op("GetAllCategoryies_Iphone", r -> {
			List<Map<String, Object>> l = s.query("SELECT Code AS CODE, Name AS NAME, Icon, Type FROM Category"
					+ " WHERE ModifiedDate >= ? ORDER BY rowid", BackendServer.since(r.f("LastSync")));
			return Xml.reply("GetAllCategoryies_Iphone", "Success", "", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", l.size()), Xml.rows("CategoryDco", l));
		});

		s.op("GetAllPriceWithSync_IPhone", r -> {
			List<Map<String, Object>> l = s.query("SELECT ITEMCODE, CUSTOMERPRICINGKEY, PRICECASES, ENDDATE, STARTDATE, DISCOUNT,"
					+ " IsExpired, SellingPrice FROM Price WHERE ModifiedDate >= ? ORDER BY ITEMCODE, CUSTOMERPRICINGKEY",
					BackendServer.since(r.f("LastSyncDate")));
			return Xml.reply("GetAllPriceWithSync_IPhone", "Success", "", Xml.el("CurrentTime", Xml.now()),
					Xml.el("Count", l.size()), Xml.rows("PriceDco", l));
		});

		s.op("GetAllItems_Iphone", r -> {
			String since = BackendServer.since(r.f("LastSyncDate"));
			List<Map<String, Object>> l = s.query("SELECT I.*, " + LIKES + " AS LikeNo FROM Item I WHERE I.ModifiedDate >= ?"
					+ " OR EXISTS (SELECT 1 FROM ItemLike L WHERE L.ItemCode = I.ItemCode AND L.ModifiedDate >= ?)"
					+ " ORDER BY I.ItemCode", since, since);
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> m : l)
				b.append(Xml.wrap("ItemDco", Xml.el("ItemCode", m.get("ItemCode")), Xml.el("ItemDesc", m.get("ItemDesc")),
						Xml.el("GroupId", m.get("GroupId")), Xml.el("CompanyId", m.get("CompanyId")),
						Xml.el("Category", m.get("Category")), Xml.el("Brand", m.get("Brand")), Xml.el("UOM", m.get("UOM")),
						Xml.el("Unit", m.get("Unit")), Xml.el("Quantity", m.get("Quantity")),
						Xml.el("SECONDARY_UOM", m.get("SECONDARY_UOM")), Xml.el("CaseBarCode", m.get("CaseBarCode")),
						Xml.el("UnitBarCode", m.get("UnitBarCode")), Xml.el("ItemType", m.get("ItemType")),
						Xml.el("UnitPerCase", m.get("UnitPerCase")), Xml.el("PricingKey", m.get("PricingKey")),
						Xml.el("ItemBatchCode", m.get("ItemBatchCode")), Xml.el("ItemId", m.get("ItemId")),
						Xml.el("PRICECASES", m.get("PRICECASES")), Xml.el("Discount", "0"),
						Xml.el("ImageGallery", m.get("ImageGallery")), Xml.el("PricePerUnit", m.get("PricePerUnit")),
						Xml.el("LikeNo", m.get("LikeNo")), description(m)));
			return Xml.reply("GetAllItems_Iphone", "Success", "", Xml.el("CurrentTime", Xml.now()),
					Xml.el("Count", l.size()), b.toString());
		});

		// The product sync of a customer: items and the customer's prices changed since LastSyncDate.
		s.op("GetIPhoneProuctDetail", r -> {
			String since = BackendServer.since(r.f("LastSyncDate"));
			Object cls = s.value("SELECT CUSTPRICECLASS FROM Customer WHERE CustomerSiteId = ?", r.f("Site", ""));
			String priceClass = cls == null || String.valueOf(cls).isEmpty() ? "206" : String.valueOf(cls);
			List<Map<String, Object>> items = s.query("SELECT I.*, " + LIKES + " AS LikeNo, C.Name AS CategoryName,"
					+ " P.PRICECASES AS SellingPrice, P.DISCOUNT AS PriceDiscount FROM Item I"
					+ " LEFT JOIN Category C ON C.Code = I.Category"
					+ " LEFT JOIN Price P ON P.ITEMCODE = I.ItemCode AND P.CUSTOMERPRICINGKEY = ?"
					+ " WHERE I.ModifiedDate >= ? OR P.ModifiedDate >= ?"
					+ " OR EXISTS (SELECT 1 FROM ItemLike L WHERE L.ItemCode = I.ItemCode AND L.ModifiedDate >= ?)"
					+ " ORDER BY I.ItemCode", priceClass, since, since, since);
			List<Map<String, Object>> prices = s.query("SELECT ITEMCODE, CUSTOMERPRICINGKEY, PRICECASES, ENDDATE, STARTDATE,"
					+ " DISCOUNT, IsExpired, SellingPrice FROM Price WHERE CUSTOMERPRICINGKEY = ? AND (ModifiedDate >= ?"
					+ " OR ITEMCODE IN (SELECT ItemCode FROM Item WHERE ModifiedDate >= ?)) ORDER BY ITEMCODE",
					priceClass, since, since);
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> m : items)
				b.append(Xml.wrap("ItemDco", Xml.el("ItemCode", m.get("ItemCode")), Xml.el("ItemDesc", m.get("ItemDesc")),
						Xml.el("GroupId", m.get("GroupId")), Xml.el("CompanyId", m.get("CompanyId")),
						Xml.el("CategoryType", m.get("Category")), Xml.el("Brand", m.get("Brand")), Xml.el("UOM", m.get("UOM")),
						Xml.el("Alias", m.get("Alias")), Xml.el("Unit", m.get("Unit")), Xml.el("LikeNo", m.get("LikeNo")),
						Xml.el("Quantity", m.get("Quantity")), Xml.el("SECONDARY_UOM", m.get("SECONDARY_UOM")),
						Xml.el("CaseBarCode", m.get("CaseBarCode")), Xml.el("UnitBarCode", m.get("UnitBarCode")),
						Xml.el("ItemType", m.get("ItemType")), Xml.el("UnitPerCase", m.get("UnitPerCase")),
						Xml.el("PricingKey", m.get("PricingKey")), Xml.el("ItemBatchCode", m.get("ItemBatchCode")),
						Xml.el("ItemId", m.get("ItemId")), Xml.el("PRICECASES", m.get("PRICECASES")),
						Xml.el("Discount", m.get("PriceDiscount") == null ? "0" : m.get("PriceDiscount")),
						Xml.el("ImageGallery", m.get("ImageGallery")), Xml.el("PricePerUnit", m.get("PricePerUnit")),
						Xml.el("ActualPrice", m.get("PRICECASES")),
						Xml.el("SellingPrice", m.get("SellingPrice") == null ? m.get("PRICECASES") : m.get("SellingPrice")),
						Xml.el("CategoryName", m.get("CategoryName")), description(m)));
			b.append(Xml.rows("PriceDco", prices));
			return Xml.reply("GetIPhoneProuctDetail", "Success", "", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", items.size()), b.toString());
		});

		s.op("ImportItemLikes", r -> {
			int done = 0;
			String code = "";
			for (Map<String, String> m : r.list("CustomerItemDetailDco")) {
				code = value(m.get("ITEMCODE"));
				String site = value(m.get("CustomerSite"));
				if (code.isEmpty() || site.isEmpty() || s.value("SELECT 1 FROM Item WHERE ItemCode = ?", code) == null)
					continue;
				int like = "1".equals(value(m.get("IsLike"))) || "true".equalsIgnoreCase(value(m.get("IsLike"))) ? 1 : 0;
				s.exec("INSERT OR REPLACE INTO ItemLike (ItemCode, CustomerSite, SiteName, IsLike, CustomerImage, ModifiedDate)"
						+ " VALUES (?,?,?,?,?,?)", code, site, value(m.get("SiteName")), like, value(m.get("CustomerImage")),
						BackendServer.stamp());
				done++;
			}
			if (done == 0)
				return Xml.reply("ImportItemLikes", "Failure", "Unable to save the like.", Xml.el("ServerTime", Xml.now()),
						Xml.el("Count", 0));
			Object likes = s.value("SELECT count(*) FROM ItemLike WHERE ItemCode = ? AND IsLike = 1", code);
			return Xml.reply("ImportItemLikes", "Success", "Successfully Inserted.", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", likes));
		});

		// The stores of the map, nearest to the given point first, changed since LastSync.
		s.op("GetCustomersBySubChannelWithSync", r -> {
			double lat = number(r.f("Latitude", "0"));
			double lon = number(r.f("Longitude", "0"));
			List<Map<String, Object>> l = s.query("SELECT * FROM Customer WHERE CustomerType = 'Store' AND ModifiedDate >= ?"
					+ " ORDER BY ((CAST(Latitude AS REAL) - ?) * (CAST(Latitude AS REAL) - ?)"
					+ " + (CAST(Longitude AS REAL) - ?) * (CAST(Longitude AS REAL) - ?))",
					BackendServer.since(r.f("LastSync")), lat, lat, lon, lon);
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> m : l)
				b.append(AccountOps.customer("CustomerDco", m, AccountOps.F, "-CreditLimit", "-UserId",
						"-TotalOutstandingBalance", "-EmpId", "CustomerUpdStatus", "RegionCode"));
			return Xml.reply("GetCustomersBySubChannelWithSync", "Success", "", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", l.size()), b.toString());
		});
	}

	/** The itemDescription group of an item (its image path as stored, e.g. ../img/x.png). */
	static String description(Map<String, Object> m) {
		return Xml.wrap("itemDescription", Xml.el("ITEMCODE", m.get("ItemCode")), Xml.el("Unit", m.get("Unit")),
				Xml.el("Alias", m.get("Alias")), Xml.el("HeaderAlias", m.get("HeaderAlias")),
				Xml.el("ImagePath", m.get("ImageGallery")), Xml.el("Quantity", m.get("Quantity")));
	}

	static String value(String v) {
		return v == null || v.equals("null") ? "" : v.trim();
	}

	static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
