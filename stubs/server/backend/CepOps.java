/*
 * Stand-in for the CEP (customer-engagement) tracking service at /CEP/services/cemservices.asmx:
 * a GET answers 200 (the app's reachability probe), AddCustomerLog stores the touch points,
 * UpdateUserDeviceInfo stores the device info.
 */
package backend;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class CepOps {
	private CepOps() {
	}

	static void register(final BackendServer s) {
		s.op("UpdateUserDeviceInfo", r -> {
			String udid = r.f("DeviceUDID", "");
			if (udid.isEmpty())
				return Xml.reply("UpdateUserDeviceInfo", "Failure", "Device id is required.");
			s.exec("INSERT OR REPLACE INTO CepDeviceInfo (DeviceUDID, DeviceType, GCMKey, Email, MobileNo, ModifiedDate)"
					+ " VALUES (?,?,?,?,?,?)", udid, r.f("DeviceType", ""), r.f("GCMKey", ""), r.f("Email", ""),
					r.f("MobileNo", ""), BackendServer.stamp());
			return Xml.reply("UpdateUserDeviceInfo", "Success", "Device info updated.");
		});

		s.op("AddCustomerLog", r -> {
			String now = BackendServer.stamp();
			int n = 0;
			for (Element module : r.elements("Module"))
				for (Element p : BackendServer.all(module, "Parameter")) {
					String time = "", screen = "", touch = "";
					StringBuilder attrs = new StringBuilder();
					for (Node c = p.getFirstChild(); c != null; c = c.getNextSibling()) {
						if (!(c instanceof Element))
							continue;
						Element e = (Element) c;
						String name = e.getAttribute("Name");
						String value = e.getAttribute("Value");
						if (name.equals("TrackTime"))
							time = value;
						else if (name.equals("Screen"))
							screen = value;
						else if (name.equals("TouchPointName"))
							touch = value;
						else
							attrs.append(attrs.length() > 0 ? ";" : "").append(name).append('=').append(value);
					}
					s.exec("INSERT INTO CepCustomerLog (Email, MobileNo, UDID, DeviceType, Channel, ParamId, TrackTime, Screen,"
							+ " TouchPointName, Attributes, ReceivedOn) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
							module.getAttribute("Email"), module.getAttribute("MobileNo"), module.getAttribute("UDID"),
							module.getAttribute("DeviceType"), module.getAttribute("Channel"), p.getAttribute("Id"), time,
							screen, touch, attrs.toString(), now);
					n++;
				}
			return Xml.reply("AddCustomerLog", "Success", n + " log(s) added.");
		});

		s.path("/CEP/", r -> {
			if (r.method.equalsIgnoreCase("GET") && r.q("op") == null)
				return "<?xml version=\"1.0\" encoding=\"utf-8\"?><CEPService><Status>Success</Status></CEPService>";
			String action = r.header("SOAPAction");
			if (r.q("op") == null && action != null) {
				String a = action.replace("\"", "");
				String op = a.substring(a.lastIndexOf('/') + 1);
				if (!op.isEmpty())
					r.query.put("op", op);
			}
			return s.dispatch(r);
		});
	}
}
