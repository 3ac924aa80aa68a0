/*
 * Stand-in for the backend services (test code): the recurring order operations
 * (GetRecurringOrderDetails, UpdateRecurringOrderStatus, InsertRecurringOrder) on the tables
 * RecurringOrder and RecurringOrderItem.
 */
package backend;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class RecurringOps {
	private RecurringOps() {
	}

	/** RecurringType as the request sends it (1, 2, 3) and as the app shows it. */
	private static final String[] TYPES = { "", "Weekly", "In two weeks", "Monthly" };

	static void register(final BackendServer s) {
		s.op("GetRecurringOrderDetails", r -> {
			String now = Xml.now();
			// The app replaces its list with the reply, so every order of the site comes back whatever LastSync says.
			List<Map<String, Object>> orders = s.query("SELECT OrderId, LOCATION, OrderId AS BLASE_ORDER_NO, ORDER_DATE,"
					+ " OrderId AS ORDER_NUMBER, 'Recurring Order' AS ORDER_TYPE, SALESMANNAME, SiteNumber AS SITE_NUMBER,"
					+ " CASE IsActive WHEN 1 THEN 'true' ELSE 'false' END AS Status, RecurringType, RecurringDay"
					+ " FROM RecurringOrder WHERE SiteNumber = ? ORDER BY OrderId DESC", r.f("SiteNo", ""));
			if (orders.isEmpty())
				return Xml.reply("GetRecurringOrderDetails", "Success", "No recurring orders found.", Xml.el("ServerTime", now),
						Xml.el("Count", 0));
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> o : orders) {
				o.put("RecurringType", type(String.valueOf(o.get("RecurringType"))));
				List<Map<String, Object>> items = s.query("SELECT i.OrderItemId, i.OrderId AS BLASE_ORDER_NO, i.LINE_NUMBER,"
						+ " i.ITEM_CODE, COALESCE(t.ItemDesc, '') AS ITEM_DESCRIPTION, i.ORDER_QUANTITY, i.SECONDARY_QUANTITY"
						+ " FROM RecurringOrderItem i LEFT JOIN Item t ON t.ItemCode = i.ITEM_CODE WHERE i.OrderId = ?"
						+ " ORDER BY i.LINE_NUMBER", o.get("OrderId"));
				StringBuilder fields = new StringBuilder();
				for (Map.Entry<String, Object> e : o.entrySet())
					fields.append(Xml.el(e.getKey(), e.getValue()));
				b.append(Xml.wrap("RecurringOrderDco", fields.toString(),
						Xml.wrap("recurringOrderItem", Xml.rows("RecurringOrderItemDco", items))));
			}
			return Xml.reply("GetRecurringOrderDetails", "Success", "Recurring orders.", Xml.el("ServerTime", now),
					Xml.el("Count", orders.size()), Xml.wrap("recurringOrders", b.toString()));
		});

		s.op("InsertRecurringOrder", r -> {
			int n = 0;
			synchronized (s.db()) {
				for (Element o : r.elements("HHOrderDco")) {
					String site = text(o, "SiteNumber");
					Map<String, Object> c = s.row("SELECT c.CustomerSiteId, COALESCE(l.LocationName, c.City) AS LocationName,"
							+ " COALESCE(m.SalesmanName, '') AS SalesmanName FROM Customer c LEFT JOIN Landmark k ON k.LandmarkId = c.LandmarkId"
							+ " LEFT JOIN Location l ON l.LocationId = k.LocationId LEFT JOIN Salesman m ON m.SalesmanCode = c.Salesman"
							+ " WHERE c.CustomerSiteId = ?", site);
					if (c == null)
						return Xml.reply("InsertRecurringOrder", "Failure", "Customer " + site + " not found.", Xml.el("Count", 0));
					List<Element> lines = BackendServer.all(o, "HHOrderDetailDco");
					if (lines.isEmpty())
						return Xml.reply("InsertRecurringOrder", "Failure", "Please Select atleast one item.", Xml.el("Count", 0));
					String now = BackendServer.stamp();
					long id = s.insert("INSERT INTO RecurringOrder (SiteNumber, LOCATION, ORDER_DATE, SALESMANNAME, IsActive,"
							+ " RecurringType, RecurringDay, ExpectedDeliveryDate, ExpectedDeliveryTime, CreatedOn, ModifiedDate)"
							+ " VALUES (?, ?, ?, ?, 1, ?, ?, ?, ?, ?, ?)", site, c.get("LocationName"),
							firstDelivery(text(o, "ExpectedDeliveryDate"), text(o, "ExpectedDeliveryTime"), text(o, "OrderDate")),
							c.get("SalesmanName"), code(text(o, "RecurringType")), text(o, "RecurringDay"),
							text(o, "ExpectedDeliveryDate"), text(o, "ExpectedDeliveryTime"), now, now);
					int line = 1;
					for (Element d : lines)
						s.exec("INSERT INTO RecurringOrderItem (OrderId, LINE_NUMBER, ITEM_CODE, ORDER_QUANTITY, SECONDARY_QUANTITY)"
								+ " VALUES (?, ?, ?, ?, ?)", id, line++, text(d, "ItemCode"), text(d, "OrderQuantity"),
								text(d, "Secondary_Quantity"));
					n++;
				}
			}
			if (n == 0)
				return Xml.reply("InsertRecurringOrder", "Failure", "Please Select atleast one item.", Xml.el("Count", 0));
			return Xml.reply("InsertRecurringOrder", "Success", "Your Recurring Order has been placed successfully.",
					Xml.el("ServerTime", Xml.now()), Xml.el("Count", n));
		});

		s.op("UpdateRecurringOrderStatus", r -> {
			String orderNo = r.f("OrderNo", "");
			synchronized (s.db()) {
				Map<String, Object> o = s.row("SELECT * FROM RecurringOrder WHERE OrderId = ? AND SiteNumber = ?", orderNo,
						r.f("Site", ""));
				if (o == null)
					return Xml.reply("UpdateRecurringOrderStatus", "Failure", "Recurring order " + orderNo + " not found.");
				String status = r.f("RecurringStatus", "0");
				Object active = status.equals("1") ? 1 : status.equals("2") ? 0 : o.get("IsActive");
				s.exec("UPDATE RecurringOrder SET IsActive = ?, RecurringType = ?, RecurringDay = ?, ModifiedDate = ? WHERE OrderId = ?",
						active, code(r.f("RecurringType", String.valueOf(o.get("RecurringType")))),
						r.f("RecurringDay", String.valueOf(o.get("RecurringDay"))), BackendServer.stamp(), o.get("OrderId"));
				List<Map<String, String>> items = r.list("RecurringItemDco");
				if (!items.isEmpty()) {
					s.exec("DELETE FROM RecurringOrderItem WHERE OrderId = ?", o.get("OrderId"));
					int line = 1;
					for (Map<String, String> i : items)
						// A line the user deleted on the app comes back with quantity 0: it is dropped.
						if (!String.valueOf(i.get("Quanity")).trim().equals("0"))
							s.exec("INSERT INTO RecurringOrderItem (OrderId, LINE_NUMBER, ITEM_CODE, ORDER_QUANTITY, SECONDARY_QUANTITY)"
									+ " VALUES (?, ?, ?, ?, '2')", o.get("OrderId"), line++, i.get("ItemCode"), i.get("Quanity"));
				}
				String message = active.equals(o.get("IsActive")) ? "Your Recurring Order has been updated successfully."
						: active.equals(1) ? "Your Recurring Order has been activated successfully."
								: "Your Recurring Order has been deactivated successfully.";
				return Xml.reply("UpdateRecurringOrderStatus", "Success", message);
			}
		});
	}

	/** The label of a stored type code ("2" -> "In two weeks"). */
	private static String type(String code) {
		return code.matches("[1-3]") ? TYPES[Integer.parseInt(code)] : code;
	}

	/** The code of a type as sent: the app sends 1, 2 or 3; a label is mapped the same way ("1" otherwise). */
	private static String code(String type) {
		for (int i = 1; i < TYPES.length; i++)
			if (type.equals(String.valueOf(i)) || type.equalsIgnoreCase(TYPES[i]))
				return String.valueOf(i);
		return "1";
	}

	/** The first delivery, yyyy-MM-ddTHH:mm:ss, from the expected date and the start of the time slot ("09:00to 11:30"). */
	private static String firstDelivery(String date, String slot, String orderDate) {
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}"))
			return orderDate;
		String from = slot.split("to")[0].trim();
		return date + "T" + (from.matches("\\d{1,2}:\\d{2}") ? (from.length() == 4 ? "0" : "") + from + ":00" : "00:00:00");
	}

	private static String text(Element e, String tag) {
		Element c = BackendServer.first(e, tag);
		return c == null ? "" : c.getTextContent().trim();
	}
}
