/*
 * Stand-in for the backend services (test code): the master data file (GetMasterDataFile and the
 * file it points to under /files/), the upload URL and the iCash payment page (a billing service
 * that declines unless a test set it to pay).
 */
package backend;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

final class BaseOps {
	private BaseOps() {
	}

	/** Every table of the app's database, columns in the order the app reads them. */
	static final String[] MASTER_TABLES = {
		"CREATE TABLE android_metadata (locale TEXT)",
		"CREATE TABLE tblProductsPackages (ItemCode TEXT, ItemDesc TEXT, GroupId TEXT, CompanyId TEXT, Brand TEXT,"
				+ " Category TEXT, UOM TEXT, CaseBarCode TEXT, UnitBarCode TEXT, ItemType TEXT, UnitPerCase TEXT, PricingKey TEXT,"
				+ " ItemBatchCode TEXT, ItemId TEXT, PricePerUnit TEXT, PRICECASES TEXT, ImageGallery TEXT, ProductTitle TEXT,"
				+ " Quantity TEXT, Unit TEXT, Alias TEXT, HeaderAlias TEXT, LikeNo INTEGER DEFAULT 0, CommentNo TEXT DEFAULT '0',"
				+ " ShareNo TEXT DEFAULT '0', Reserved TEXT DEFAULT '')",
		"CREATE TABLE tblAllPriceWithSync (ITEMCODE TEXT, CUSTOMERPRICINGKEY TEXT, PRICECASES TEXT, ENDDATE TEXT,"
				+ " STARTDATE TEXT, DISCOUNT TEXT, IsExpired TEXT)",
		"CREATE TABLE tblCategories (Name TEXT, Code TEXT, IconImage TEXT, Type TEXT)",
		"CREATE TABLE tblProductImages (ItemCode TEXT, ImagePath TEXT)",
		"CREATE TABLE tblCustomerItemDetail (ItemCode TEXT, CustomerSite TEXT, IsLike INTEGER DEFAULT 0)",
		"CREATE TABLE tblLocations (LocationName TEXT, LocationID TEXT)",
		"CREATE TABLE tblSalesmanLandMark (LandmarkId TEXT, LandmarkName TEXT, LocationId TEXT, VisitDay TEXT)",
		"CREATE TABLE tblLandMarks (CustomerSiteId TEXT, SiteName TEXT, CustomerId TEXT, CustomerName TEXT, Address1 TEXT,"
				+ " Address2 TEXT, Address3 TEXT, Address4 TEXT, City TEXT, Latitude TEXT, Longitude TEXT, Salesman TEXT,"
				+ " PaymentType TEXT, PaymentTermCode TEXT, PaymentTermDescription TEXT, SUBCHANNEL TEXT, CHANNEL TEXT)",
		"CREATE TABLE tblMasafiInfo (InfoType TEXT, InfoDetail TEXT)",
		"CREATE TABLE tblRecepies (RecpieName TEXT, PreprationTime TEXT, CookTime TEXT, Yield TEXT, Ingredients TEXT,"
				+ " Method TEXT, Imagename TEXT, uniqueNumber TEXT, RecipeId TEXT, CustomerId TEXT DEFAULT '', LikeNo TEXT DEFAULT '0',"
				+ " CommentNo TEXT DEFAULT '0', ShareNo TEXT DEFAULT '0')",
		"CREATE TABLE tblRecepieDetail (RecipeId TEXT, CustomerSite TEXT, IsLike TEXT, SiteName TEXT)",
		"CREATE TABLE tblComments (RecipeId TEXT, CustomerSite TEXT, SiteName TEXT, CommentId TEXT, Comments TEXT,"
				+ " customerImage TEXT, CommentTime TEXT)",
		"CREATE TABLE tblOrderHistory (Location TEXT, BalseOrderNo TEXT, OrderDate TEXT, SalesManName TEXT, InvOrgCode TEXT,"
				+ " InvSubInventory TEXT, CustomerNumber TEXT, CustomerName TEXT, SiteNumber TEXT, CreatedOn TEXT,"
				+ " LastUpdatedOn TEXT, ExpDelvryDate TEXT, InvoiceAmount TEXT, status TEXT)",
		"CREATE TABLE tblOrderHistoryDetail (OrderItemId TEXT, BalseOrderNo TEXT, LINE_NUMBER TEXT, ITEM_CODE TEXT,"
				+ " ITEM_DESCRIPTION TEXT, ORDER_QUANTITY TEXT, UNIT_SELLING_PRICE TEXT, RECOMMENDED_QTY TEXT, ACTUAL_SHIP_DATE TEXT,"
				+ " ACTUAL_QTY_SHIPPED TEXT, CUSTOMERPRICECLASS TEXT, CURRENCY_CODE TEXT, BLASE_ORDER_STATUS TEXT,"
				+ " DELIVERED_QUANTITY TEXT, DISCOUNT TEXT, RETURNREASON TEXT, SECONDARY_QUANTITY TEXT, INVOICE_AMOUNT TEXT,"
				+ " UNIT_LIST_PRICE TEXT, SUGGESTED_SYS_QTY TEXT, DeliveryStatus TEXT, NextPaymentDate TEXT)",
		"CREATE TABLE tblShoppingCart (ProductCode TEXT, Cases TEXT, Discount TEXT, Pack TEXT, Price TEXT, Product TEXT,"
				+ " Total TEXT, Unit TEXT, PricePerUnit TEXT, productImage TEXT, ProductTitle TEXT, Quantity TEXT, ProductUnit TEXT,"
				+ " NoOfItem TEXT, CustomerId TEXT, Reserved TEXT DEFAULT '')",
		"CREATE TABLE tblQuickOrderProducts (OrderID TEXT, ProductID TEXT, NoOfItem TEXT)",
		"CREATE TABLE tblHydration (uniqueID TEXT, date TEXT, Target TEXT, consumedWater TEXT, glassvalue TEXT,"
				+ " targetactive TEXT, notification TEXT, CustomerId TEXT, isSync INTEGER DEFAULT 0)",
		"CREATE TABLE tblHydrationLog (CustomerId TEXT, HydrationLogId TEXT, ConsumedTime TEXT, AmountConsumed TEXT)",
		"CREATE TABLE tblIcashHistory (LogId TEXT, Code TEXT, Type TEXT, Site TEXT, TotalAmount TEXT, Bonus TEXT, Date TEXT,"
				+ " CustomerId TEXT)",
		"CREATE TABLE tblSyncLog (modulename TEXT, timestamp TEXT, isSync TEXT DEFAULT 'False')",
		"CREATE TABLE tblTrackActivity (strScreenName TEXT, strTouchPointName TEXT, strAttributeName1 TEXT,"
				+ " strAttributeName2 TEXT, strAttributeValue1 TEXT, strAttributeValue2 TEXT, strTrackTime TEXT, epoch_time TEXT)",
		"CREATE TABLE Tbl_Registration (username TEXT, emailId TEXT, mobile TEXT, shipingAddress TEXT, billingAddress TEXT,"
				+ " Imagepath TEXT)",
	};

	/** The catalogue tables, filled from the server's state. */
	static final String[] MASTER_FILL = {
		"INSERT INTO m.android_metadata (locale) VALUES ('en_US')",
		"INSERT INTO m.tblProductsPackages SELECT I.ItemCode, I.ItemDesc, I.GroupId, I.CompanyId, I.Brand, I.Category, I.UOM,"
				+ " I.CaseBarCode, I.UnitBarCode, I.ItemType, I.UnitPerCase, I.PricingKey, I.ItemBatchCode, I.ItemId, I.PricePerUnit,"
				+ " I.PRICECASES, I.ImageGallery, I.ProductTitle, I.Quantity, I.Unit, I.Alias, I.HeaderAlias, " + CatalogueOps.LIKES + ","
				+ " I.CommentNo, I.ShareNo, '' FROM Item I ORDER BY I.ItemCode",
		"INSERT INTO m.tblAllPriceWithSync SELECT ITEMCODE, CUSTOMERPRICINGKEY, PRICECASES, ENDDATE, STARTDATE, DISCOUNT, IsExpired"
				+ " FROM Price ORDER BY ITEMCODE, CUSTOMERPRICINGKEY",
		"INSERT INTO m.tblCategories SELECT Name, Code, Icon, Type FROM Category ORDER BY rowid",
		"INSERT INTO m.tblProductImages SELECT ItemCode, ImagePath FROM ItemImage",
		// A row per item and web customer (the app only updates these rows, it never inserts them).
		"INSERT INTO m.tblCustomerItemDetail SELECT I.ItemCode, C.CustomerSiteId, coalesce(L.IsLike, 0) FROM Item I"
				+ " CROSS JOIN Customer C LEFT JOIN ItemLike L ON L.ItemCode = I.ItemCode AND L.CustomerSite = C.CustomerSiteId"
				+ " WHERE C.CustomerType <> 'Store' ORDER BY C.CustomerSiteId, I.ItemCode",
		"INSERT INTO m.tblLocations SELECT LocationName, LocationId FROM Location ORDER BY LocationId",
		"INSERT INTO m.tblSalesmanLandMark SELECT LandmarkId, LandmarkName, LocationId, VisitDay FROM Landmark ORDER BY LandmarkId",
		"INSERT INTO m.tblLandMarks SELECT CustomerSiteId, SiteName, CustomerId, CustomerName, Address1, Address2, Address3,"
				+ " Address4, City, Latitude, Longitude, Salesman, PaymentType, PaymentTermCode, PaymentTermDescription, SUBCHANNEL,"
				+ " CHANNEL FROM Customer WHERE CustomerType = 'Store' ORDER BY CustomerSiteId",
	};

	private static final AtomicInteger SERIAL = new AtomicInteger();

	static void register(final BackendServer s) {
		final File files = new File(s.dir(), "files");
		files.mkdirs();

		s.op("GetMasterDataFile", r -> {
			String name = "Masafi_" + SERIAL.incrementAndGet() + ".sqlite";
			File f = new File(files, name);
			writeMaster(s, f);
			return Xml.reply("GetMasterDataFile", "Success", "Master data file is ready.", Xml.el("ServerTime", Xml.now()),
					Xml.el("FilePath", s.url() + "/files/" + name));
		});

		// Files written by the server (master files, uploads); any query string is ignored.
		s.path("/files/", r -> {
			File f = new File(files, r.path.substring("/files/".length()));
			if (!f.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator) || !f.isFile())
				BackendServer.send(r.exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			else
				BackendServer.send(r.exchange, 200, f.getName().endsWith(".sqlite") ? "application/octet-stream"
						: BackendServer.isImage(f.getName()) ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
			return null;
		});

		// Multipart upload (parts Title and Image); the file is kept under /files/uploads/.
		s.path("/uploadfile/", r -> {
			String type = r.header("Content-Type");
			int i = type == null ? -1 : type.indexOf("boundary=");
			if (i < 0)
				return Xml.wrap("UploadResult", Xml.el("Status", "Failure"), Xml.el("Message", "No file received."));
			String boundary = type.substring(i + 9).replace("\"", "").trim();
			String title = "";
			String fileName = null;
			byte[] data = null;
			String all = new String(r.raw, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0)
					continue;
				String headers = part.substring(0, head);
				String body = part.substring(head + 4);
				if (body.endsWith("\r\n"))
					body = body.substring(0, body.length() - 2);
				java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				if (fn.find()) {
					fileName = new File(fn.group(1)).getName();
					data = body.getBytes(StandardCharsets.ISO_8859_1);
				} else if (n.find() && n.group(1).equals("Title"))
					title = new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			if (data == null || fileName.isEmpty())
				return Xml.wrap("UploadResult", Xml.el("Status", "Failure"), Xml.el("Message", "No file received."));
			File dir = new File(files, "uploads");
			dir.mkdirs();
			long id = s.insert("INSERT INTO Upload (Title, FileName, Path, Size, UploadedOn) VALUES (?,?,'',?,?)", title,
					fileName, data.length, BackendServer.stamp());
			String stored = id + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
			Files.write(new File(dir, stored).toPath(), data);
			String url = s.url() + "/files/uploads/" + stored;
			s.exec("UPDATE Upload SET Path = ? WHERE UploadId = ?", url, id);
			return Xml.wrap("UploadResult", Xml.el("Status", "Success"), Xml.el("Message", url));
		});

		// The card payment page of the iCash top-up. It answers by redirecting to the return URL
		// (vpc_ReturnURL, else /payment/return here) with the gateway's result fields:
		// vpc_TxnResponseCode 0 / vpc_Message Approved only after setPaymentApproved(true),
		// otherwise 2 / Declined.
		s.path("/payment/", r -> {
			if (r.path.startsWith("/payment/return")) {
				String code = r.q("vpc_TxnResponseCode");
				return "<html><body><p>" + ("0".equals(code) ? "Payment approved." : "Payment declined.")
						+ "</p></body></html>";
			}
			boolean approved = s.isPaymentApproved();
			String back = r.q("vpc_ReturnURL");
			if (back == null || back.isEmpty())
				back = s.url() + "/payment/return";
			String order = r.q("vpc_OrderInfo") == null ? "" : r.q("vpc_OrderInfo");
			String amount = r.q("vpc_Amount") == null ? "" : r.q("vpc_Amount");
			String ref = r.q("vpc_MerchTxnRef") == null ? "" : r.q("vpc_MerchTxnRef");
			long id = s.insert("INSERT INTO Payment (OrderInfo, Amount, MerchTxnRef, Approved, ResponseCode, ReturnUrl, CreatedOn)"
					+ " VALUES (?,?,?,?,?,?,?)", order, amount, ref, approved ? 1 : 0, approved ? "0" : "2", back,
					BackendServer.stamp());
			String location = back + (back.contains("?") ? "&" : "?") + "order_num=" + enc(order)
					+ "&vpc_Amount=" + enc(amount) + "&vpc_MerchTxnRef=" + enc(ref) + "&vpc_OrderInfo=" + enc(order)
					+ "&vpc_TransactionNo=" + id + "&vpc_ReceiptNo=" + (approved ? String.valueOf(100000 + id) : "")
					+ "&vpc_TxnResponseCode=" + (approved ? "0" : "2") + "&vpc_Message=" + (approved ? "Approved" : "Declined");
			r.exchange.getResponseHeaders().set("Location", location);
			BackendServer.send(r.exchange, 302, "text/html; charset=utf-8",
					("<html><body><a href=\"" + Xml.esc(location) + "\">Continue</a></body></html>").getBytes(StandardCharsets.UTF_8));
			return null;
		});
	}

	/** Writes a new master SQLite file: every app table, the catalogue ones filled. */
	static void writeMaster(BackendServer s, File f) throws Exception {
		synchronized (s.db()) {
			s.exec("ATTACH DATABASE ? AS m", f.getAbsolutePath());
			try {
				for (String ddl : MASTER_TABLES)
					s.exec(ddl.replaceFirst("CREATE TABLE ", "CREATE TABLE m."));
				for (String fill : MASTER_FILL)
					s.exec(fill);
				// Information texts, when a group of operations keeps them in a MasafiInfo table.
				if (s.value("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'MasafiInfo'") != null)
					s.exec("INSERT INTO m.tblMasafiInfo SELECT InfoType, InfoDetail FROM MasafiInfo");
			} finally {
				s.exec("DETACH DATABASE m");
			}
		}
	}

	static String enc(String v) throws Exception {
		return URLEncoder.encode(v, "UTF-8");
	}
}
