/*
 * Stand-in for the backend services (test code): web orders, temporary (card) orders, the order
 * history and cancelling. Status codes: E pending, S on the way, D delivered, CA cancelled,
 * T temporary (awaiting payment, not listed).
 */
package backend;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class OrderOps {
	private OrderOps() {
	}

	static void register(final BackendServer s) {
		s.op("InsertWebOrder", r -> insertOrders(s, r, "InsertWebOrder"));
		s.op("InsertOrder", r -> insertOrders(s, r, "InsertOrder"));

		// Card orders: only headers (no lines), kept as temporary until paid.
		s.op("InsertTempWebOrder", r -> {
			List<Element> numbers = r.elements("OrderNumber");
			List<Element> types = r.elements("OrderType");
			List<Element> appIds = r.elements("AppOrderId");
			String site = r.f("SiteNumber", "");
			if (numbers.isEmpty() || customer(s, site) == null)
				return Xml.reply("InsertTempWebOrder", "Failure", "Invalid order.", Xml.el("ServerTime", Xml.now()),
						Xml.el("Count", 0));
			StringBuilder b = new StringBuilder();
			String stamp = BackendServer.stamp();
			for (int i = 0; i < numbers.size(); i++) {
				String type = i < types.size() ? text(types.get(i)) : "";
				long no = s.insert("INSERT INTO WebOrder (SiteNumber, OrderDate, OrderType, AppOrderType, AppOrderId, OldNumber,"
						+ " SalesmanName, CreatedBy, Status, CreatedOn, ModifiedDate) VALUES (?,?,?,?,?,?,?,?,'T',?,?)",
						site, date(r.f("OrderDate", ""), stamp), r.f("ORDER_TYPE", "HH order"), type,
						i < appIds.size() ? text(appIds.get(i)) : "", text(numbers.get(i)), salesmanName(s, site, r.f("SamesmanName", "")),
						r.f("CreatedBy", ""), stamp, stamp);
				b.append(Xml.wrap("OrderNumbersDco", Xml.el("OldNumber", text(numbers.get(i))), Xml.el("NewNumber", no),
						Xml.el("OrderType", type), Xml.el("StatusCode", "T"), Xml.el("StatusMessage", "Awaiting payment")));
			}
			return Xml.reply("InsertTempWebOrder", "Success", "Order saved.", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", numbers.size()), b.toString());
		});

		s.op("GetOrderHistoryWeb", r -> {
			int start = (int) CatalogueOps.number(r.f("startIndex", "0"));
			int end = (int) CatalogueOps.number(r.f("endIndex", "10"));
			int size = end > start ? end - start : end;
			String site = r.f("SiteNo", "");
			String from = BackendServer.since(r.f("StartDate"));
			String to = BackendServer.since(r.f("EndDate"));
			List<Map<String, Object>> orders = s.query("SELECT O.*, C.CustomerId, C.CustomerName, LO.LocationName"
					+ " FROM WebOrder O LEFT JOIN Customer C ON C.CustomerSiteId = O.SiteNumber"
					+ " LEFT JOIN Landmark L ON L.LandmarkId = C.LandmarkId LEFT JOIN Location LO ON LO.LocationId = L.LocationId"
					+ " WHERE O.SiteNumber = ? AND O.Status <> 'T' AND (? = '' OR O.OrderDate >= ?)"
					+ " AND (? = '' OR date(O.OrderDate) <= date(?))"
					+ " ORDER BY O.OrderDate DESC, O.OrderNo DESC LIMIT ? OFFSET ?",
					site, from, from, to, to, size, start);
			Object price = s.value("SELECT CUSTPRICECLASS FROM Customer WHERE CustomerSiteId = ?", site);
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> o : orders) {
				List<Map<String, Object>> lines = s.query("SELECT W.*, I.ItemDesc FROM WebOrderLine W"
						+ " LEFT JOIN Item I ON I.ItemCode = W.ItemCode WHERE W.OrderNo = ? ORDER BY W.LineNumber", o.get("OrderNo"));
				double total = 0;
				StringBuilder d = new StringBuilder();
				String status = String.valueOf(o.get("Status"));
				// RECOMMENDED_QTY: the quantity the line was ordered with (the app sends Recommended_Qty equal to
				// OrderQuantity, and its order details and re-order read this field).
				for (Map<String, Object> l : lines) {
					double amount = CatalogueOps.number(String.valueOf(l.get("Quantity")))
							* CatalogueOps.number(String.valueOf(l.get("UnitPrice")));
					total += amount;
					d.append(Xml.wrap("OrderDetail", Xml.el("OrderItemId", l.get("OrderItemId")),
							Xml.el("BLASE_ORDER_NO", o.get("OrderNo")), Xml.el("LINE_NUMBER", l.get("LineNumber")),
							Xml.el("ITEM_CODE", l.get("ItemCode")), Xml.el("ITEM_DESCRIPTION", l.get("ItemDesc")),
							Xml.el("ORDER_QUANTITY", l.get("Quantity")), Xml.el("UNIT_SELLING_PRICE", l.get("UnitPrice")),
							Xml.el("RECOMMENDED_QTY", l.get("Quantity")), Xml.el("ACTUAL_SHIP_DATE", l.get("ActualShipDate")),
							Xml.el("ACTUAL_QTY_SHIPPED", l.get("DeliveredQuantity")),
							Xml.el("CUSTOMERPRICECLASS", price == null ? "206" : price), Xml.el("CURRENCY_CODE", l.get("CurrencyCode")),
							Xml.el("BLASE_ORDER_STATUS", status), Xml.el("DELIVERED_QUANTITY", l.get("DeliveredQuantity")),
							Xml.el("DISCOUNT", l.get("Discount")), Xml.el("RETURNREASON", ""),
							Xml.el("SECONDARY_QUANTITY", l.get("SecondaryQuantity")), Xml.el("INVOICE_AMOUNT", money(amount)),
							Xml.el("UNIT_LIST_PRICE", l.get("UnitPrice")), Xml.el("SUGGESTED_SYS_QTY", "0"),
							Xml.el("DeliveryStatus", deliveryStatus(status)), Xml.el("NextPaymentDate", "")));
				}
				b.append(Xml.wrap("OrderDco", Xml.el("LOCATION", o.get("LocationName")), Xml.el("BLASE_ORDER_NO", o.get("OrderNo")),
						Xml.el("ORDER_DATE", iso(o.get("OrderDate"))), Xml.el("ORDER_TYPE", o.get("OrderType")),
						Xml.el("SALESMANNAME", o.get("SalesmanName")), Xml.el("INV_ORGANIZATION_CODE", "ORG1"),
						Xml.el("INV_SUBINVENTORY", "MAIN"), Xml.el("CUSTOMER_NUMBER", o.get("CustomerId")),
						Xml.el("CUSTOMER_NAME", o.get("CustomerName")), Xml.el("SITE_NUMBER", o.get("SiteNumber")),
						Xml.el("CREATED_ON", iso(o.get("CreatedOn"))), Xml.el("LAST_UPDATED_ON", iso(o.get("ModifiedDate"))),
						Xml.el("EXPECTEDDELIVERYDATE", o.get("ExpectedDeliveryDate")), Xml.el("InvoiceAmount", money(total)),
						Xml.wrap("OrderDetails", d.toString())));
			}
			return Xml.reply("GetOrderHistoryWeb", "Success", "", Xml.el("CurrentTime", Xml.now()),
					Xml.el("Count", orders.size()), b.toString());
		});

		s.op("CancelOrderFromCEP", r -> cancel(s, r, "CancelOrderFromCEP"));
		s.op("CancelOrder", r -> cancel(s, r, "CancelOrder"));
	}

	/** Stores every HHOrderDco of the request as a pending order with its lines. */
	static String insertOrders(BackendServer s, BackendServer.Req r, String op) throws Exception {
		List<Element> dcos = r.elements("HHOrderDco");
		String note = CatalogueOps.value(r.f("Note"));
		StringBuilder b = new StringBuilder();
		int count = 0;
		String stamp = BackendServer.stamp();
		synchronized (s.db()) {
			for (Element dco : dcos) {
				String site = child(dco, "SiteNumber");
				Map<String, Object> c = customer(s, site);
				List<Element> lines = BackendServer.all(dco, "HHOrderDetailDco");
				if (c == null)
					return Xml.reply(op, "Failure", "Invalid customer site.", Xml.el("ServerTime", Xml.now()), Xml.el("Count", 0));
				if (lines.isEmpty())
					return Xml.reply(op, "Failure", "Please select at least one item.", Xml.el("ServerTime", Xml.now()),
							Xml.el("Count", 0));
				String priceClass = String.valueOf(c.get("CUSTPRICECLASS"));
				long no = s.insert("INSERT INTO WebOrder (SiteNumber, OrderDate, OrderType, AppOrderType, AppOrderId, OldNumber,"
						+ " SalesmanName, CreatedBy, ExpectedDeliveryDate, ExpectedDeliveryTime, Note, Status, CreatedOn, ModifiedDate)"
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,'E',?,?)",
						site, date(child(dco, "OrderDate"), stamp), nz(child(dco, "ORDER_TYPE"), "CEP_Order"),
						child(dco, "OrderType"), child(dco, "AppOrderId"), child(dco, "OrderNumber"),
						salesmanName(s, site, child(dco, "SamesmanName")), child(dco, "CreatedBy"),
						child(dco, "ExpectedDeliveryDate"), child(dco, "ExpectedDeliveryTime"), note, stamp, stamp);
				int n = 0;
				for (Element l : lines) {
					String item = child(l, "ItemCode");
					Map<String, Object> p = s.row("SELECT PRICECASES, DISCOUNT FROM Price WHERE ITEMCODE = ?"
							+ " ORDER BY CUSTOMERPRICINGKEY = ? DESC, CUSTOMERPRICINGKEY = '206' DESC", item, priceClass);
					s.exec("INSERT INTO WebOrderLine (OrderNo, LineNumber, ItemCode, Quantity, SecondaryQuantity, UnitPrice, Discount,"
							+ " CurrencyCode) VALUES (?,?,?,?,?,?,?,?)", no, ++n, item, nz(child(l, "OrderQuantity"), "1"),
							child(l, "Secondary_Quantity"), p == null ? "0" : p.get("PRICECASES"), p == null ? "0" : p.get("DISCOUNT"),
							nz(child(l, "Currency_Code"), "AED"));
				}
				count++;
				b.append(Xml.wrap("OrderNumbersDco", Xml.el("OldNumber", child(dco, "OrderNumber")), Xml.el("NewNumber", no),
						Xml.el("OrderType", child(dco, "OrderType")), Xml.el("StatusCode", "E"),
						Xml.el("StatusMessage", "Order received")));
			}
		}
		if (count == 0)
			return Xml.reply(op, "Failure", "No order received.", Xml.el("ServerTime", Xml.now()), Xml.el("Count", 0));
		return Xml.reply(op, "Success", "Order placed successfully.", Xml.el("ServerTime", Xml.now()),
				Xml.el("Count", count), b.toString());
	}

	static String cancel(BackendServer s, BackendServer.Req r, String op) throws Exception {
		String no = r.f("OrderNo", "");
		synchronized (s.db()) {
			Object status = s.value("SELECT Status FROM WebOrder WHERE CAST(OrderNo AS TEXT) = ?", no);
			if (status == null)
				return Xml.reply(op, "Failure", "Order not found.", Xml.el("Count", 0));
			if (!"E".equals(status))
				return Xml.reply(op, "Failure", "This order can no longer be cancelled.", Xml.el("Count", 0));
			s.exec("UPDATE WebOrder SET Status = 'CA', CancelReason = ?, ModifiedDate = ? WHERE CAST(OrderNo AS TEXT) = ?",
					r.f("Reason", ""), BackendServer.stamp(), no);
		}
		return Xml.reply(op, "Success", "Your order has been successfully cancelled.", Xml.el("Count", 1));
	}

	static Map<String, Object> customer(BackendServer s, String site) throws Exception {
		return s.row("SELECT * FROM Customer WHERE CustomerSiteId = ? AND CustomerType <> 'Store'", site);
	}

	/** The salesman's name for a site: the given name if it is one, else the site's salesman. */
	static String salesmanName(BackendServer s, String site, String given) throws Exception {
		Object n = s.value("SELECT SalesmanName FROM Salesman WHERE SalesmanCode = ? OR SalesmanName = ?", given, given);
		if (n == null)
			n = s.value("SELECT S.SalesmanName FROM Salesman S INNER JOIN Customer C ON C.Salesman = S.SalesmanCode"
					+ " WHERE C.CustomerSiteId = ?", site);
		return n == null ? given : String.valueOf(n);
	}

	static String deliveryStatus(String status) {
		switch (status) {
		case "D": return "Delivered";
		case "CA": return "Cancelled";
		case "S": return "On the way";
		default: return "Pending";
		}
	}

	/** An order date from the app (yyyy-MM-ddTHH:mm:ss) as a stamp; now if absent. */
	static String date(String v, String now) {
		String d = BackendServer.since(v);
		return d.isEmpty() ? now : d;
	}

	static String iso(Object stamp) {
		return stamp == null ? "" : String.valueOf(stamp).replace(' ', 'T');
	}

	static String money(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	static String nz(String v, String def) {
		return v == null || v.isEmpty() ? def : v;
	}

	static String text(Element e) {
		return CatalogueOps.value(e.getTextContent());
	}

	/** Text of the first child element of e with that local name ("" if absent or "null"). */
	static String child(Element e, String name) {
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element && BackendServer.local(c).equalsIgnoreCase(name))
				return text((Element) c);
		return "";
	}
}
