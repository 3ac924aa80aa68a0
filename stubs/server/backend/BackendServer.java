/*
 * Stand-in for the app's backend (test code): the SOAP-style services at services.asmx, the CEP
 * tracking service, the news/ads feeds, the upload URL, image and file URLs and the iCash payment
 * page, all on one loopback HTTP server (JDK com.sun.net.httpserver) over one SQLite file made
 * fresh from seed.sql at each start.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class BackendServer {

	/** One operation (or path hook): returns the reply XML. */
	public interface Op {
		String handle(Req r) throws Exception;
	}

	/** A request as the operations see it. */
	public static class Req {
		public final String method;
		public final String path;
		/** The query string's parameters (decoded), e.g. "op". */
		public final Map<String, String> query;
		/** The request body as text (UTF-8, or ISO-8859-1 where the bytes are not UTF-8). */
		public final String body;
		public final byte[] raw;
		public final HttpExchange exchange;
		private Element root;
		private boolean parsed;

		Req(HttpExchange ex, byte[] raw) {
			this.exchange = ex;
			this.method = ex.getRequestMethod();
			this.path = ex.getRequestURI().getPath();
			this.query = parseQuery(ex.getRequestURI().getRawQuery());
			this.raw = raw;
			this.body = decode(raw);
		}

		/** A query parameter or null. */
		public String q(String name) {
			return query.get(name);
		}

		/** A request header or null. */
		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		/** The SOAP body's first element (the operation element), or the document element. */
		public Element root() {
			if (!parsed) {
				parsed = true;
				Document d = parse(body);
				if (d != null) {
					Element e = d.getDocumentElement();
					Element b = first(e, "Body");
					root = b != null ? firstChildElement(b) : e;
					if (root == null)
						root = e;
				}
			}
			return root;
		}

		/** Text of the first element with that local name in the SOAP body, null if absent. */
		public String f(String tag) {
			Element r = root();
			if (r == null)
				return null;
			Element e = first(r, tag);
			return e == null ? null : e.getTextContent();
		}

		/** Like f, but "" and the text "null" (a Java null sent by the app) give def. */
		public String f(String tag, String def) {
			String v = f(tag);
			return v == null || v.trim().isEmpty() || v.equals("null") ? def : v.trim();
		}

		/** Every element with that local name in the SOAP body, as childName -> text (in order). */
		public List<Map<String, String>> list(String tag) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			Element r = root();
			if (r == null)
				return out;
			for (Element e : all(r, tag)) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
					if (c instanceof Element && !m.containsKey(local(c)))
						m.put(local(c), c.getTextContent());
				out.add(m);
			}
			return out;
		}

		/** Every element with that local name (depth first), for nested groups. */
		public List<Element> elements(String tag) {
			Element r = root();
			return r == null ? new ArrayList<Element>() : all(r, tag);
		}
	}

	private final HttpServer http;
	private final File dir;
	private final Connection db;
	private final Map<String, Op> ops = new ConcurrentHashMap<String, Op>();
	private final Map<String, Op> paths = new ConcurrentHashMap<String, Op>();
	private final byte[] png;
	private final ExecutorService pool;
	private volatile boolean paymentApproved;

	private BackendServer(int port) throws Exception {
		dir = Files.createTempDirectory("backend-").toFile();
		dir.deleteOnExit();
		Class.forName("org.sqlite.JDBC");
		File f = new File(dir, "server.sqlite");
		db = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath());
		runScript(db, readResource("/seed.sql"));
		png = placeholderPng();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
	}

	/** Starts a fresh server on 127.0.0.1 (port 0 = any free port) with every group of ops. */
	public static BackendServer start(int port) {
		try {
			BackendServer s = new BackendServer(port);
			BaseOps.register(s);
			AccountOps.register(s);
			CatalogueOps.register(s);
			OrderOps.register(s);
			CepOps.register(s);
			RecurringOps.register(s);
			AccountOps.registerMyAccount(s);
			HydrationOps.register(s);
			RecipeOps.register(s);
			InfoOps.register(s);
			// The dispatcher thread takes the daemon state of the thread that starts it: a daemon,
			// so a test JVM can end while the server runs.
			Thread t = new Thread(s.http::start);
			t.setDaemon(true);
			t.start();
			t.join();
			return s;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:port (no trailing slash). */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try {
			db.close();
		} catch (SQLException e) {
			// closing anyway
		}
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				deleteTree(f);
		dir.delete();
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in at " + s.url() + "/services.asmx");
		Thread.currentThread().join();
	}

	/** The server's state. Operations use it under synchronized(db()) when they write. */
	public Connection db() {
		return db;
	}

	/** The temp directory of this run (master file, uploads). */
	public File dir() {
		return dir;
	}

	/** Registers a SOAP-style operation: /services.asmx?op=name (and the CEP path's ?op=). */
	public void op(String name, Op handler) {
		ops.put(name.toLowerCase(), handler);
	}

	/** Registers a handler for every request whose path starts with prefix (longest prefix wins). */
	public void path(String prefix, Op handler) {
		paths.put(prefix, handler);
	}

	/** The billing stand-in: pays only after a test's own call setPaymentApproved(true). */
	public void setPaymentApproved(boolean approved) {
		paymentApproved = approved;
	}

	public boolean isPaymentApproved() {
		return paymentApproved;
	}

	/** The placeholder PNG every image URL gets. */
	public byte[] placeholderImage() {
		return png;
	}

	// ---------------------------------------------------------------- database helpers

	/** Runs a query with parameters; every row as column label -> value (in column order). */
	public List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
		synchronized (db) {
			try (PreparedStatement ps = db.prepareStatement(sql)) {
				bind(ps, args);
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
					while (rs.next()) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						for (int i = 1; i <= md.getColumnCount(); i++)
							m.put(md.getColumnLabel(i), rs.getObject(i));
						out.add(m);
					}
					return out;
				}
			}
		}
	}

	/** The first row or null. */
	public Map<String, Object> row(String sql, Object... args) throws SQLException {
		List<Map<String, Object>> l = query(sql, args);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The first column of the first row, or null. */
	public Object value(String sql, Object... args) throws SQLException {
		Map<String, Object> m = row(sql, args);
		return m == null ? null : m.values().iterator().next();
	}

	/** Runs an insert/update/delete with parameters; returns the changed row count. */
	public int exec(String sql, Object... args) throws SQLException {
		synchronized (db) {
			try (PreparedStatement ps = db.prepareStatement(sql)) {
				bind(ps, args);
				return ps.executeUpdate();
			}
		}
	}

	/** Runs an insert with parameters; returns the new rowid. */
	public long insert(String sql, Object... args) throws SQLException {
		synchronized (db) {
			exec(sql, args);
			try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery("SELECT last_insert_rowid()")) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private static void bind(PreparedStatement ps, Object[] args) throws SQLException {
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
	}

	/** Local time as the server's tables keep it: yyyy-MM-dd HH:mm:ss. */
	public static String stamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A LastSync value from the app (yyyy-MM-ddTHH:mm:ss[+zone]) as a stamp; "" (everything) if empty. */
	public static String since(String lastSync) {
		if (lastSync == null)
			return "";
		String s = lastSync.trim();
		if (s.isEmpty() || s.equals("null") || s.length() < 10)
			return "";
		s = s.replace('T', ' ');
		return s.length() > 19 ? s.substring(0, 19) : s;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			byte[] raw = readAll(ex.getRequestBody());
			Req r = new Req(ex, raw);
			String p = r.path;
			String reply;
			String type = "text/xml; charset=utf-8";
			if (p.endsWith(".asmx") && !p.startsWith("/CEP/")) {
				reply = dispatch(r);
			} else {
				Op h = null;
				String best = null;
				for (Map.Entry<String, Op> e : paths.entrySet())
					if (p.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
						best = e.getKey();
						h = e.getValue();
					}
				if (h != null) {
					reply = h.handle(r);
					if (reply == null)
						return; // the hook answered itself
					if (!reply.startsWith("<"))
						type = "text/html; charset=utf-8";
				} else if (isImage(p)) {
					send(ex, 200, "image/png", png);
					return;
				} else {
					send(ex, 404, "text/plain", ("no such path " + p).getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(ex, 200, type, reply.getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			t.printStackTrace();
			String op = ex.getRequestURI().getQuery();
			send(ex, 500, "text/xml; charset=utf-8", Xml.reply(opName(op), "Failure", String.valueOf(t)).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Calls the operation named by ?op= (or by the SOAP body's first element). */
	String dispatch(Req r) throws Exception {
		String name = r.q("op");
		if (name == null && r.root() != null)
			name = local(r.root());
		Op h = name == null ? null : ops.get(name.toLowerCase());
		if (h == null) {
			System.err.println("backend stand-in: no operation " + name);
			return Xml.reply(name == null ? "Unknown" : name, "Failure", "Unknown operation " + name);
		}
		return h.handle(r);
	}

	private static String opName(String query) {
		if (query != null)
			for (String kv : query.split("&"))
				if (kv.startsWith("op="))
					return kv.substring(3);
		return "Error";
	}

	/** Sends a reply (for path hooks that answer with bytes; they then return null). */
	public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0)
			try (OutputStream o = ex.getResponseBody()) {
				o.write(data);
			}
	}

	static boolean isImage(String p) {
		String l = p.toLowerCase();
		return l.startsWith("/images/") || l.endsWith(".png") || l.endsWith(".jpg") || l.endsWith(".jpeg")
				|| l.endsWith(".gif") || l.endsWith(".bmp");
	}

	// ---------------------------------------------------------------- parsing

	static String decode(byte[] raw) {
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(raw)).toString();
		} catch (CharacterCodingException e) {
			return new String(raw, StandardCharsets.ISO_8859_1);
		}
	}

	static Map<String, String> parseQuery(String q) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (q == null || q.isEmpty())
			return m;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			try {
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
				String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
				if (!m.containsKey(k))
					m.put(k, v);
			} catch (Exception e) {
				m.put(kv, "");
			}
		}
		return m;
	}

	/** Parses the body; values the app appends unescaped (a lone '&') are mended before a retry. */
	static Document parse(String body) {
		if (body == null || body.trim().isEmpty())
			return null;
		String s = body.trim();
		for (int attempt = 0; attempt < 2; attempt++) {
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
				b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
				return b.parse(new InputSource(new StringReader(s)));
			} catch (Exception e) {
				s = s.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
			}
		}
		return null;
	}

	static String local(Node n) {
		String l = n.getLocalName();
		if (l == null) {
			l = n.getNodeName();
			int i = l.indexOf(':');
			if (i >= 0)
				l = l.substring(i + 1);
		}
		return l;
	}

	static Element firstChildElement(Element e) {
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	/** First descendant-or-self with that local name (case-insensitive), depth first. */
	static Element first(Element e, String tag) {
		if (local(e).equalsIgnoreCase(tag))
			return e;
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element) {
				Element f = first((Element) c, tag);
				if (f != null)
					return f;
			}
		return null;
	}

	static List<Element> all(Element e, String tag) {
		List<Element> out = new ArrayList<Element>();
		collect(e, tag, out);
		return out;
	}

	private static void collect(Element e, String tag, List<Element> out) {
		if (local(e).equalsIgnoreCase(tag))
			out.add(e);
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				collect((Element) c, tag, out);
	}

	// ---------------------------------------------------------------- setup

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			o.write(b, 0, n);
		return o.toByteArray();
	}

	static String readResource(String name) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream(name);
		if (in == null)
			throw new IOException("resource " + name + " not on the class path");
		try {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** Runs a script statement by statement (';' at a line's end ends a statement; '--' lines are comments). */
	static void runScript(Connection c, String script) throws SQLException {
		StringBuilder stmt = new StringBuilder();
		try (Statement st = c.createStatement()) {
			for (String line : script.split("\r?\n")) {
				String t = line.trim();
				if (t.startsWith("--") || (t.isEmpty() && stmt.length() == 0))
					continue;
				stmt.append(line).append('\n');
				if (t.endsWith(";")) {
					try {
						st.execute(stmt.toString());
					} catch (SQLException e) {
						throw new SQLException(e.getMessage() + " in: " + stmt, e);
					}
					stmt.setLength(0);
				}
			}
			if (stmt.toString().trim().length() > 0)
				st.execute(stmt.toString());
		}
	}

	private static byte[] placeholderPng() throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x9EC9E8));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}

	private static void deleteTree(File f) {
		File[] c = f.listFiles();
		if (c != null)
			for (File x : c)
				deleteTree(x);
		f.delete();
	}
}
