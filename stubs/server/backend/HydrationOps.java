/*
 * Stand-in for the backend services (test code): the hydration meter operations
 * (InsertUpdateHydration, UpdateDailyConsumption, DeleteDailyConsumption, GetUpdatedConsumption)
 * on the tables Hydration and HydrationLog.
 */
package backend;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class HydrationOps {
	private HydrationOps() {
	}

	static void register(final BackendServer s) {
		s.op("InsertUpdateHydration", r -> {
			int n = 0;
			synchronized (s.db()) {
				for (Element h : r.elements("hydrationDco")) {
					String id = text(h, "HydrationId");
					if (id.isEmpty())
						continue; // the empty hydrationDco sent when there is nothing to save
					String now = BackendServer.stamp();
					String site = text(h, "SITE");
					String date = text(h, "ConsumptionDate");
					if (s.exec("UPDATE Hydration SET SITE = ?, ConsumptionDate = ?, Target = ?, Consumed = ?, ServingSize = ?,"
							+ " Units = ?, Notification = ?, ModifiedDate = ? WHERE HydrationId = ?", site, date,
							text(h, "Target"), text(h, "Consumed"), text(h, "ServingSize"), text(h, "Units"),
							text(h, "Notification"), now, id) == 0)
						s.exec("INSERT INTO Hydration (HydrationId, SITE, ConsumptionDate, Target, Consumed, ServingSize, Units,"
								+ " Notification, ModifiedDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, site, date,
								text(h, "Target"), text(h, "Consumed"), text(h, "ServingSize"), text(h, "Units"),
								text(h, "Notification"), now);
					for (Element l : BackendServer.all(h, "HydrationLogDco"))
						if (!text(l, "HydrationId").equals("0"))
							saveLog(s, text(l, "HydrationLogId"), id, text(l, "ConsumedTime"), text(l, "AmountConsumed"));
					n++;
				}
			}
			return Xml.reply("InsertUpdateHydration", "Success", "Hydration details saved successfully.", Xml.el("Count", n));
		});

		s.op("UpdateDailyConsumption", r -> {
			int n = 0;
			synchronized (s.db()) {
				for (Map<String, String> l : r.list("HydrationLogDco")) {
					String hydrationId = l.get("HydrationId");
					if (hydrationId == null || hydrationId.equals("0"))
						continue; // the placeholder log
					saveLog(s, l.get("HydrationLogId"), hydrationId, l.get("ConsumedTime"), l.get("AmountConsumed"));
					n++;
				}
			}
			return Xml.reply("UpdateDailyConsumption", "Success", "Daily consumption updated successfully.", Xml.el("Count", n));
		});

		s.op("DeleteDailyConsumption", r -> {
			int n = 0;
			synchronized (s.db()) {
				for (Map<String, String> l : r.list("HydrationLogDco")) {
					Map<String, Object> log = s.row("SELECT HydrationId FROM HydrationLog WHERE HydrationLogId = ?", l.get("HydrationLogId"));
					if (log == null)
						continue;
					s.exec("DELETE FROM HydrationLog WHERE HydrationLogId = ?", l.get("HydrationLogId"));
					Object last = s.value("SELECT AmountConsumed FROM HydrationLog WHERE HydrationId = ? ORDER BY ConsumedTime DESC",
							log.get("HydrationId"));
					s.exec("UPDATE Hydration SET Consumed = ?, ModifiedDate = ? WHERE HydrationId = ?", last == null ? "0" : last,
							BackendServer.stamp(), log.get("HydrationId"));
					n++;
				}
			}
			return Xml.reply("DeleteDailyConsumption", "Success", "Daily consumption deleted successfully.", Xml.el("Count", n));
		});

		s.op("GetUpdatedConsumption", r -> {
			String now = Xml.now();
			List<Map<String, Object>> rows = s.query("SELECT HydrationId, ConsumptionDate, Target, Consumed, ServingSize, Units, Notification, SITE"
					+ " FROM Hydration WHERE SITE = ? AND ModifiedDate >= ? ORDER BY ConsumptionDate", r.f("Site", ""), BackendServer.since(r.f("LastSync")));
			for (Map<String, Object> m : rows)
				m.put("Notification", label(String.valueOf(m.get("Notification"))));
			return Xml.reply("GetUpdatedConsumption", "Success", rows.isEmpty() ? "No updates." : "Hydration details.",
					Xml.el("ServerTime", now), Xml.el("Count", rows.size()), Xml.wrap("hydrations", Xml.rows("HydrationDco", rows)));
		});
	}

	/** Stores one log (a day's total so far) and makes it the day's consumed amount. */
	private static void saveLog(BackendServer s, String logId, String hydrationId, String time, String amount) throws Exception {
		if (s.exec("UPDATE HydrationLog SET HydrationId = ?, ConsumedTime = ?, AmountConsumed = ? WHERE HydrationLogId = ?",
				hydrationId, time, amount, logId) == 0)
			s.exec("INSERT INTO HydrationLog (HydrationLogId, HydrationId, ConsumedTime, AmountConsumed) VALUES (?, ?, ?, ?)",
					logId, hydrationId, time, amount);
		s.exec("UPDATE Hydration SET Consumed = ?, ModifiedDate = ? WHERE HydrationId = ?", amount, BackendServer.stamp(),
				hydrationId);
	}

	/** The reminder as the app's setting screen names it: the request sends only its number ("30 Minutes" -> 30). */
	private static String label(String n) {
		if (n.isEmpty() || n.equals("0") || n.equalsIgnoreCase("OFF"))
			return "OFF";
		if (n.contains(" "))
			return n;
		int v = Integer.parseInt(n);
		return v < 15 ? v + (v == 1 ? " Hour" : " Hours") : v + " Minutes";
	}

	private static String text(Element e, String tag) {
		Element c = BackendServer.first(e, tag);
		return c == null ? "" : c.getTextContent().trim();
	}
}
