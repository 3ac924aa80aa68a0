/*
 * Stand-in for the backend services (test code): helpers that build the compact XML replies
 * the app's SAX handlers read (no whitespace between tags, values escaped).
 */
package backend;

import java.util.List;
import java.util.Map;

public final class Xml {
	private Xml() {
	}

	/** Escapes a value for element text or attribute; null becomes "". */
	public static String esc(Object value) {
		if (value == null)
			return "";
		String s = String.valueOf(value);
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	/** {@code <name>escaped value</name>}; a null value gives an empty element. */
	public static String el(String name, Object value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	/** {@code <name>children</name>} with the children already XML (not escaped). */
	public static String wrap(String name, String... children) {
		StringBuilder b = new StringBuilder("<").append(name).append('>');
		for (String c : children)
			if (c != null)
				b.append(c);
		return b.append("</").append(name).append('>').toString();
	}

	/** One element per map entry, in the map's order: {@code <k>v</k>...} wrapped in {@code <name>}. */
	public static String row(String name, Map<String, ?> fields) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, ?> e : fields.entrySet())
			b.append(el(e.getKey(), e.getValue()));
		return wrap(name, b.toString());
	}

	/** Every row of the list as {@link #row(String, Map)}, concatenated. */
	public static String rows(String name, List<? extends Map<String, ?>> list) {
		StringBuilder b = new StringBuilder();
		for (Map<String, ?> m : list)
			b.append(row(name, m));
		return b.toString();
	}

	/** The whole SOAP reply: Envelope > Body > {op}Response > {op}Result > body. */
	public static String envelope(String op, String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>" + body
				+ "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
	}

	/** envelope(op, Status + Message [+ more]): Status always first. */
	public static String reply(String op, String status, String message, String... more) {
		StringBuilder b = new StringBuilder(el("Status", status));
		if (message != null)
			b.append(el("Message", message));
		for (String m : more)
			if (m != null)
				b.append(m);
		return envelope(op, b.toString());
	}

	/** Server time as the app keeps it for the next sync: yyyy-MM-ddTHH:mm:ss+hh:mm. */
	public static String now() {
		return java.time.OffsetDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
	}
}
