/*
 * Stand-in for the backend services (test code): feedback (InsertFeedback) and the news and ads
 * feeds (/data/xml/NewsList.xml, /data/xml/Ads.xml) served from the tables Feedback, News and Ad.
 */
package backend;

import java.util.List;
import java.util.Map;

final class InfoOps {
	private InfoOps() {
	}

	static void register(final BackendServer s) {
		s.op("InsertFeedback", r -> {
			String rating = r.f("RatingCount", "");
			if (!rating.matches("[1-5]"))
				return Xml.reply("InsertFeedback", "Failure", "Please submit your rating.", Xml.el("ServerTime", Xml.now()),
						Xml.el("Count", 0));
			s.exec("INSERT INTO Feedback (FeedbackId, RatingCount, Site, Comment, CreatedOn) VALUES (?, ?, ?, ?, ?)",
					r.f("FeedbackId", ""), Integer.parseInt(rating), r.f("Site", ""), r.f("Comment", ""), BackendServer.stamp());
			return Xml.reply("InsertFeedback", "Success", "Thank you for your feedback.", Xml.el("ServerTime", Xml.now()),
					Xml.el("Count", 1));
		});

		// The feeds are plain XML files on the server: no envelope, no Status.
		s.path("/data/xml/NewsList.xml", r -> {
			List<Map<String, Object>> rows = s.query("SELECT NewsId, Title, HTMLContent, ImagePath FROM News WHERE IsActive = 1"
					+ " ORDER BY SortOrder, NewsId");
			for (Map<String, Object> m : rows)
				m.put("ImagePath", absolute(r, String.valueOf(m.get("ImagePath"))));
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + Xml.wrap("NewsList", Xml.rows("News", rows));
		});

		s.path("/data/xml/Ads.xml", r -> {
			List<Map<String, Object>> rows = s.query("SELECT AdId, Type, MediaPath, Title FROM Ad WHERE IsActive = 1 ORDER BY SortOrder, AdId");
			for (Map<String, Object> m : rows)
				m.put("MediaPath", absolute(r, String.valueOf(m.get("MediaPath"))));
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + Xml.wrap("Ads", Xml.rows("Ad", rows));
		});
	}

	/** A path kept in the table ("/Data/News/1.png") as a URL on this server, as the app shows it verbatim. */
	private static String absolute(BackendServer.Req r, String path) {
		if (path.startsWith("http://") || path.startsWith("https://"))
			return path;
		String host = r.header("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + r.exchange.getLocalAddress().getPort()) + path;
	}
}
