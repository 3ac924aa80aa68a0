/*
 * Stand-in for the backend services (test code): the recipe operations (GetAllRecipesWithSync,
 * ImportRecipes, ImportComments, ImportLikes) on the tables Recipe, RecipeImage, RecipeLike and
 * RecipeComment, and the recipe photos posted with ImportRecipes at /Data/CustomerRecipeImage/.
 */
package backend;

import java.util.Base64;
import java.util.List;
import java.util.Map;

final class RecipeOps {
	private RecipeOps() {
	}

	static void register(final BackendServer s) {
		s.op("GetAllRecipesWithSync", r -> {
			String now = Xml.now();
			List<Map<String, Object>> recipes = s.query("SELECT * FROM Recipe WHERE ModifiedDate >= ? ORDER BY RecipeId",
					BackendServer.since(r.f("LastSync")));
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> m : recipes)
				b.append(recipe(s, m));
			return Xml.reply("GetAllRecipesWithSync", "Success", recipes.isEmpty() ? "No updates." : "Recipes.",
					Xml.el("ServerTime", now), Xml.el("Count", recipes.size()), Xml.wrap("Recipes", b.toString()));
		});

		s.op("ImportRecipes", r -> {
			String id = r.f("RecipeId", "");
			String now = BackendServer.stamp();
			String title = r.f("Title", "");
			if (title.isEmpty())
				return Xml.reply("ImportRecipes", "Failure", "Please enter title.", Xml.el("Count", 0));
			byte[] image = image(r.f("RecipeImage", ""));
			String message;
			synchronized (s.db()) {
				if (!id.isEmpty() && s.row("SELECT RecipeId FROM Recipe WHERE RecipeId = ?", id) != null) {
					s.exec("UPDATE Recipe SET Title = ?, PreparationTime = ?, CookTime = ?, Yield = ?, Ingredients = ?, Method = ?,"
							+ " ModifiedDate = ? WHERE RecipeId = ?", title, r.f("PreparationTime", ""), r.f("CookTime", ""),
							r.f("Yield", ""), r.f("Ingredients", ""), r.f("Method", ""), now, id);
					message = "Successfully Updated.";
				} else {
					id = String.valueOf(s.insert("INSERT INTO Recipe (Title, PreparationTime, CookTime, Yield, Ingredients, Method,"
							+ " CustomerSite, RecipeImage, AppId, ShareNo, CreatedOn, ModifiedDate)"
							+ " VALUES (?, ?, ?, ?, ?, ?, ?, '', ?, 0, ?, ?)", title, r.f("PreparationTime", ""),
							r.f("CookTime", ""), r.f("Yield", ""), r.f("Ingredients", ""), r.f("Method", ""),
							r.f("CustomerSite", ""), r.f("AppId", ""), now, now));
					message = "Successfully Inserted.";
				}
				if (image != null) {
					s.exec("INSERT OR REPLACE INTO RecipeImage (RecipeId, Data) VALUES (?, ?)", id, image);
					s.exec("UPDATE Recipe SET RecipeImage = ? WHERE RecipeId = ?", "../Data/CustomerRecipeImage/" + id + ".png", id);
				}
			}
			return Xml.reply("ImportRecipes", "Success", message, Xml.el("ServerTime", Xml.now()), Xml.el("Count", 1));
		});

		s.op("ImportLikes", r -> {
			String id = r.f("RecipeId", "");
			String site = r.f("CustomerSite", "");
			synchronized (s.db()) {
				if (s.row("SELECT RecipeId FROM Recipe WHERE RecipeId = ?", id) == null || site.isEmpty())
					return flat("ImportLikes", "Failure", "Recipe not found.", 0);
				int like = r.f("LikeStatus", "0").equals("1") ? 1 : 0;
				String now = BackendServer.stamp();
				if (s.exec("UPDATE RecipeLike SET IsLike = ?, ModifiedDate = ? WHERE RecipeId = ? AND CustomerSite = ?", like, now, id, site) == 0)
					s.exec("INSERT INTO RecipeLike (RecipeId, CustomerSite, IsLike, ModifiedDate) VALUES (?, ?, ?, ?)", id, site, like, now);
				s.exec("UPDATE Recipe SET ModifiedDate = ? WHERE RecipeId = ?", now, id);
				return flat("ImportLikes", "Success", "Successfully Inserted.", count(s, "RecipeLike", "IsLike = 1 AND", id));
			}
		});

		s.op("ImportComments", r -> {
			String id = r.f("RecipeId", "");
			String site = r.f("CustomerSite", "");
			String text = r.f("Comments", "");
			synchronized (s.db()) {
				if (s.row("SELECT RecipeId FROM Recipe WHERE RecipeId = ?", id) == null || site.isEmpty())
					return flat("ImportComments", "Failure", "Recipe not found.", 0);
				if (text.isEmpty())
					return flat("ImportComments", "Failure", "Please enter comment.", 0);
				String now = BackendServer.stamp();
				s.exec("INSERT INTO RecipeComment (RecipeId, CustomerSite, Comments, CommentTime, CreatedOn) VALUES (?, ?, ?, ?, ?)", id,
						site, text, r.f("CommentTime", now.replace(' ', 'T')), now);
				s.exec("UPDATE Recipe SET ModifiedDate = ? WHERE RecipeId = ?", now, id);
				return flat("ImportComments", "Success", "Successfully Inserted.", count(s, "RecipeComment", "", id));
			}
		});

		s.path("/Data/CustomerRecipeImage/", r -> {
			String name = r.path.substring(r.path.lastIndexOf('/') + 1);
			Object data = s.value("SELECT Data FROM RecipeImage WHERE RecipeId = ?", name.replaceAll("\\..*$", ""));
			BackendServer.send(r.exchange, 200, "image/png", data instanceof byte[] ? (byte[]) data : s.placeholderImage());
			return null;
		});
	}

	/** One RecipeDco: the recipe's fields, then each customer who liked or commented, with the comments. */
	private static String recipe(BackendServer s, Map<String, Object> m) throws Exception {
		Object id = m.get("RecipeId");
		StringBuilder details = new StringBuilder();
		for (Map<String, Object> c : s.query("SELECT CustomerSite FROM RecipeLike WHERE RecipeId = ? UNION"
				+ " SELECT CustomerSite FROM RecipeComment WHERE RecipeId = ? ORDER BY CustomerSite", id, id)) {
			Object site = c.get("CustomerSite");
			Object like = s.value("SELECT IsLike FROM RecipeLike WHERE RecipeId = ? AND CustomerSite = ?", id, site);
			List<Map<String, Object>> comments = s.query("SELECT CommentId, Comments, CommentTime FROM RecipeComment"
					+ " WHERE RecipeId = ? AND CustomerSite = ? ORDER BY CommentId", id, site);
			details.append(Xml.wrap("CustomerRecipeDetailsDco", Xml.el("CustomerSite", site),
					Xml.el("IsLike", like == null ? 0 : like), Xml.el("IsComment", comments.isEmpty() ? 0 : 1), Xml.el("IsShare", 0),
					Xml.el("SITE_NAME", AccountOps.siteName(s, String.valueOf(site))),
					Xml.el("CustomerImage", "../Data/CustomerProfileImage/" + site + ".png"),
					Xml.wrap("comments", Xml.rows("CommentDco", comments))));
		}
		return Xml.wrap("RecipeDco", Xml.el("RecipeId", id), Xml.el("Title", m.get("Title")),
				Xml.el("PreparationTime", m.get("PreparationTime")), Xml.el("CookTime", m.get("CookTime")),
				Xml.el("Yield", m.get("Yield")), Xml.el("Ingredients", m.get("Ingredients")), Xml.el("Method", m.get("Method")),
				Xml.el("CustomerSite", m.get("CustomerSite")), Xml.el("RecipeImage", m.get("RecipeImage")),
				Xml.el("AppId", m.get("AppId")), Xml.el("LikeNo", count(s, "RecipeLike", "IsLike = 1 AND", id)),
				Xml.el("CommentNo", count(s, "RecipeComment", "", id)), Xml.el("ShareNo", m.get("ShareNo")),
				Xml.wrap("customerRecipeDetails", details.toString()));
	}

	private static int count(BackendServer s, String table, String where, Object id) throws Exception {
		return ((Number) s.value("SELECT COUNT(*) FROM " + table + " WHERE " + where + " RecipeId = ?", id)).intValue();
	}

	/** The like and comment replies: flat Status, Message, ServerTime and an integer Count. */
	private static String flat(String op, String status, String message, int count) {
		return Xml.reply(op, status, message, Xml.el("ServerTime", Xml.now()), Xml.el("Count", count));
	}

	/** A posted Base64 photo, or null when none came (empty, or a path or URL instead of a photo). */
	static byte[] image(String base64) {
		if (base64.isEmpty() || base64.startsWith("..") || base64.startsWith("http"))
			return null;
		try {
			byte[] b = Base64.getMimeDecoder().decode(base64);
			return b.length == 0 ? null : b;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
