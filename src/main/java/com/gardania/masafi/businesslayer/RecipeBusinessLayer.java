/*
 * Keeps recipes and their per-site like records in the local SQLite tables tblRecepies and
 * tblRecepieDetail, writing server data in and reading it back for display. Every public method
 * locks MyApplication.object, and most open their own connection through DatabaseHelper and close
 * it in finally; InsertRecipeDetail and the two-argument getRecipeDetails instead receive a
 * connection from the caller. Writes follow one pattern: count rows matching the key, update if
 * any exist, otherwise insert. New rows get a uniqueNumber from getUniqueId, which is one more
 * than the largest stored value. Errors are printed and swallowed, so callers mostly see partial
 * results rather than exceptions.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.CustomerRecipeDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class RecipeBusinessLayer {

	/**
	 * Used to build each DatabaseHelper and to read the current customer site id and user name
	 * from MasafiPreferences.
	 */
	Context context;

	public RecipeBusinessLayer(Context context) {

		this.context = context;
	}

	/**
	 * Upserts each recipe in full, keyed on RecipeId, then upserts its detail rows on the same
	 * connection. Example: if the largest stored uniqueNumber is 7, the first recipe written gets
	 * 8 and the second 9, whether it was inserted or updated. There is no transaction, so when
	 * binding or executing a recipe row fails, the rows already written stay and the remaining
	 * recipes are skipped.
	 */
	public void insertRecipe(Vector<RecipesDO> vecRecipes) {
		synchronized (MyApplication.object) {
			// Taken before this method opens its connection; getUniqueId locks the same monitor,
			// which Java lets this thread re-enter, and opens and closes a connection of its own.
			int Unique_Id = getUniqueId();

			DatabaseHelper helper = new DatabaseHelper(context);
			SQLiteDatabase sqLiteDatabase = helper.openDataBase();
			// The three statements are compiled once and rebound for every recipe; bindString
			// rejects null, so a recipe with any null bound field throws and ends the loop through
			// the catch below.
			SQLiteStatement stmtSel = sqLiteDatabase
					.compileStatement("SELECT COUNT(*) from tblRecepies WHERE RecipeId = ?");

			SQLiteStatement stmlInsert = sqLiteDatabase
					.compileStatement("INSERT INTO tblRecepies (RecpieName,PreprationTime,CookTime,Yield,Ingredients,Method,Imagename,uniqueNumber,likeNo,CommentNo,shareNo,RecipeId) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");

			SQLiteStatement stmtUpdate = sqLiteDatabase
					.compileStatement("UPDATE tblRecepies SET RecpieName = ?,PreprationTime = ?,CookTime = ?,Yield = ?,Ingredients = ?,Method = ?,Imagename = ?, likeNo = ?,CommentNo = ?,shareNo = ?,RecipeId = ?, uniqueNumber = ? WHERE RecipeId = ?");

			try {

				// Each recipe's detail rows are written right after it via InsertRecipeDetail,
				// which catches its own errors, so a failed detail write does not stop this loop.
				for (int i = 0; i < vecRecipes.size(); i++) {
					RecipesDO objRecipes = vecRecipes.get(i);

					// 1.RecpieName
					// 2.PreprationTime
					// 3.CookTime
					// 4.Yield
					// 5.Ingredients
					// 6.Method
					// 7.Imagename
					// 8.uniqueNumber
					// 9.likeNo
					// 10.CommentNo
					// 11.shareNo
					// 12.RecipeId
					//
					stmtSel.bindString(1, objRecipes.RecipeId);
					long l = stmtSel.simpleQueryForLong();

					// A nonzero count means the RecipeId already exists, so every column is
					// overwritten rather than a second row added.
					if (l != 0) {
						stmtUpdate.bindString(1, objRecipes.Title);
						stmtUpdate.bindString(2, objRecipes.PreparationTime);
						stmtUpdate.bindString(3, objRecipes.CookTime);
						stmtUpdate.bindString(4, objRecipes.Yield);
						stmtUpdate.bindString(5, objRecipes.Ingredients);
						stmtUpdate.bindString(6, objRecipes.Method);
						stmtUpdate.bindString(7, objRecipes.RecipeImage);
						stmtUpdate.bindString(8, objRecipes.LikeNo);
						stmtUpdate.bindString(9, objRecipes.CommentNo);
						stmtUpdate.bindString(10, objRecipes.ShareNo);

						stmtUpdate.bindString(11, objRecipes.RecipeId);

						// Updated rows also take the next number, so an existing recipe is
						// renumbered on each call.
						stmtUpdate.bindString(12, "" + Unique_Id++);
						stmtUpdate.bindString(13, objRecipes.RecipeId);
						stmtUpdate.execute();
					} else {

						stmlInsert.bindString(1, objRecipes.Title);
						stmlInsert.bindString(2, objRecipes.PreparationTime);
						stmlInsert.bindString(3, objRecipes.CookTime);
						stmlInsert.bindString(4, objRecipes.Yield);
						stmlInsert.bindString(5, objRecipes.Ingredients);
						stmlInsert.bindString(6, objRecipes.Method);
						stmlInsert.bindString(7, objRecipes.RecipeImage);
						stmlInsert.bindString(8, "" + Unique_Id++);
						stmlInsert.bindString(9, objRecipes.LikeNo);
						stmlInsert.bindString(10, objRecipes.CommentNo);
						stmlInsert.bindString(11, objRecipes.ShareNo);
						stmlInsert.bindString(12, objRecipes.RecipeId);
						stmlInsert.execute();
					}

					// Recipe Details
					InsertRecipeDetail(sqLiteDatabase, objRecipes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stmlInsert != null) {
					stmlInsert.close();
				}
				if (stmtSel != null) {
					stmtSel.close();
				}

				if (stmtUpdate != null) {
					stmtUpdate.close();
				}
				// The connection is closed only after InsertRecipeDetail has used it for every
				// recipe.
				if (sqLiteDatabase != null) {

					sqLiteDatabase.close();
				}

			}
		}
	}

	/**
	 * Unlike insertRecipe, every element is keyed on the recepeId argument, not on its own
	 * RecipeId. Example: with two elements and no stored row, the first is inserted under recepeId
	 * and the second then finds that row and only overwrites likeNo, CommentNo and shareNo with
	 * its own values.
	 */
	public void updateRecipe(Vector<RecipesDO> vecRecipes, String recepeId) {
		synchronized (MyApplication.object) {
			int Unique_Id = getUniqueId();

			SQLiteDatabase sqLiteDatabase = null;
			SQLiteStatement stmlInsert = null;
			SQLiteStatement stmtSel = null;
			SQLiteStatement stmtUpdate = null;

			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				sqLiteDatabase = helper.openDataBase();

				stmtSel = sqLiteDatabase
						.compileStatement("SELECT COUNT(*) from tblRecepies WHERE RecipeId = ?");

				stmlInsert = sqLiteDatabase
						.compileStatement("INSERT INTO tblRecepies (RecpieName,PreprationTime,CookTime,Yield,Ingredients,Method,Imagename,uniqueNumber,likeNo,CommentNo,shareNo,RecipeId) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");

				// Existing rows get only their three counters refreshed; the descriptive columns
				// are left as stored.
				stmtUpdate = sqLiteDatabase
						.compileStatement("UPDATE tblRecepies SET likeNo = ?,CommentNo = ?,shareNo = ? WHERE RecipeId = ?");

				for (int i = 0; i < vecRecipes.size(); i++) {
					RecipesDO objRecipes = vecRecipes.get(i);

					// 1.RecpieName
					// 2.PreprationTime
					// 3.CookTime
					// 4.Yield
					// 5.Ingredients
					// 6.Method
					// 7.Imagename
					// 8.uniqueNumber
					// 9.likeNo
					// 10.CommentNo
					// 11.shareNo
					// 12.RecipeId
					//
					stmtSel.bindString(1, recepeId);
					long l = stmtSel.simpleQueryForLong();

					if (l != 0) {

						stmtUpdate.bindString(1, objRecipes.LikeNo);
						stmtUpdate.bindString(2, objRecipes.CommentNo);
						stmtUpdate.bindString(3, objRecipes.ShareNo);
						stmtUpdate.bindString(4, recepeId);
						stmtUpdate.execute();
					} else {

						stmlInsert.bindString(1, objRecipes.Title);
						stmlInsert.bindString(2, objRecipes.PreparationTime);
						stmlInsert.bindString(3, objRecipes.CookTime);
						stmlInsert.bindString(4, objRecipes.Yield);
						stmlInsert.bindString(5, objRecipes.Ingredients);
						stmlInsert.bindString(6, objRecipes.Method);
						stmlInsert.bindString(7, objRecipes.RecipeImage);
						// This value carries a leading space; getUniqueId trims before parsing, so
						// it still counts toward the next number.
						stmlInsert.bindString(8, " " + Unique_Id++);
						stmlInsert.bindString(9, objRecipes.LikeNo);
						stmlInsert.bindString(10, objRecipes.CommentNo);
						stmlInsert.bindString(11, objRecipes.ShareNo);
						stmlInsert.bindString(12, recepeId);
						stmlInsert.execute();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stmlInsert != null) {
					stmlInsert.close();
				}
				if (stmtSel != null) {
					stmtSel.close();
				}

				if (stmtUpdate != null) {
					stmtUpdate.close();
				}
				if (sqLiteDatabase != null) {

					sqLiteDatabase.close();
				}

			}
		}
	}

	/**
	 * Reads every recipe with its comment count and detail rows, then sorts numerically by
	 * RecipeId and drops repeated ids.
	 */
	public Vector<RecipesDO> getAllRecipes() {
		synchronized (MyApplication.object) {
			Vector<RecipesDO> vecRecipes = null;
			SQLiteDatabase sqLiteDatabase = null;
			Cursor cur = null;
			try {
				vecRecipes = new Vector<RecipesDO>();

				DatabaseHelper helper = new DatabaseHelper(context);
				sqLiteDatabase = helper.openDataBase();
				// The LEFT OUTER JOIN keeps recipes with no comments; COUNT(TC.RecipeId) skips the
				// null join values, so such recipes get 0 in column 13.
				String str = "SELECT TR.RecpieName,TR.PreprationTime,TR.CookTime,TR.Yield,TR.Ingredients,TR.Method,TR.Imagename,TR.uniqueNumber,TR.RecipeId,TR.CustomerId,TR.LikeNo,TR.CommentNo,TR.ShareNo,COUNT(TC.RecipeId) "
						+ "FROM tblRecepies TR LEFT OUTER JOIN tblComments TC ON TR.RecipeId = TC.RecipeId Group BY TR.RecipeId ORDER BY TR.RecipeId";

				cur = sqLiteDatabase.rawQuery(str, null);

				// On any exception inside the loop, for example a null image name reaching
				// endsWith, reading stops and the recipes gathered so far are still sorted and
				// returned.
				if (cur.getCount() > 0 && cur.moveToFirst()) {
					do {
						RecipesDO obj = new RecipesDO();

						obj.Title = cur.getString(0);
						obj.PreparationTime = cur.getString(1);
						obj.CookTime = cur.getString(2);
						obj.Yield = cur.getString(3);
						obj.Ingredients = cur.getString(4);
						obj.Method = cur.getString(5);
						obj.RecipeImage = cur.getString(6);

						// Only for the one title named here, a stored image name lacking ".png" is
						// replaced by a fixed image path.
						if (!obj.RecipeImage.endsWith(".png")) {
							if (obj.Title.equalsIgnoreCase("Robinson Cool Peach"))
								obj.RecipeImage = "../Data/CustomerRecipeImage/1427466521.png";
						}

						obj.uniqueNumber = cur.getString(7);
						obj.RecipeId = cur
								.getString(cur.getColumnIndex("RecipeId"));

						obj.LikeNo = cur.getString(10);
						obj.ShareNo = cur.getString(12);
						// CommentNo comes from the joined count of tblComments rows, not from the
						// stored CommentNo column at index 11.
						obj.CommentNo = cur.getString(13);

						// -- Recipe Details --
						obj.vecCustomerRecipeDetailsDo = new Vector<CustomerRecipeDetailsDO>();
						// Detail rows are loaded while the cursor is still open; that call also
						// sets obj.LikeStatus for the current customer site.
						obj.vecCustomerRecipeDetailsDo = getRecipeDetails(
								sqLiteDatabase, obj);

						vecRecipes.add(obj);

						obj = null;

					} while (cur.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cur != null) {
					cur.close();
				}
				if (sqLiteDatabase != null) {

					sqLiteDatabase.close();
				}

			}

			// Runs outside the try, so a RecipeId that Integer.parseInt cannot read throws
			// NumberFormatException to the caller.
			Collections.sort(vecRecipes, new RecipeCompare());
			return removeDuplicates(vecRecipes);
		}
	}

	/**
	 * Compares ids as integers, so "9" sorts before "10", where text ordering would put "10"
	 * first.
	 */
	class RecipeCompare implements Comparator<RecipesDO> {

		@Override
		public int compare(RecipesDO lhs, RecipesDO rhs) {
			Integer lh = Integer.parseInt(lhs.RecipeId);
			Integer rh = Integer.parseInt(rhs.RecipeId);

			return lh.compareTo(rh);
		}
	}

	/**
	 * Keeps only the last element of each group of RecipeIds that match ignoring case, preserving
	 * order. Example: ids 3, 3, 5 keep the elements at indexes 1 and 2. Each element is compared
	 * with all later ones, so cost grows with the square of the size, and a null RecipeId throws
	 * once that element is compared with a later one.
	 */
	public static Vector<RecipesDO> removeDuplicates(Vector<RecipesDO> s) {

		Vector<RecipesDO> vecRecipesDO = new Vector<RecipesDO>();
		for (int i = 0; i < s.size(); i++) {

			boolean duplicates = false;
			for (int j = i + 1; j < s.size(); j++) {
				// if any later item has the same RecipeId,
				// don't add the current item

				if ((s.get(i).RecipeId).equalsIgnoreCase(s.get(j).RecipeId)) {
					duplicates = true;
				}

			}
			if (!duplicates) {
				vecRecipesDO.addElement(s.elementAt(i));
			}
		}
		return vecRecipesDO;
	}

	/**
	 * Loads the detail rows of one recipe and, as a side effect, sets recipesDO.LikeStatus to
	 * IsLike of the row whose CustomerSite matches the stored customer site id; the last matching
	 * row wins, and with no match LikeStatus is left unchanged. The query itself goes through the
	 * static DatabaseHelper.get. Returns an empty vector when get yields null, and null only if
	 * get itself throws.
	 */
	public Vector<CustomerRecipeDetailsDO> getRecipeDetails(
			SQLiteDatabase sqLiteDatabase, RecipesDO recipesDO) {

		synchronized (MyApplication.object) {
			Vector<CustomerRecipeDetailsDO> vecCustomerRecipeDetailsDO = null;
			// Single quotes in the id are doubled so the value stays inside the SQL string
			// literal; a null id becomes the text "null" through String.valueOf.
			try {
				/**
				 * 1.RecipeId 2.CustomerSite 3.IsLike 4.SiteName
				 */
				DictionaryEntry[][] data = DatabaseHelper
						.get("SELECT RecipeId,CustomerSite,IsLike,SiteName FROM tblRecepieDetail WHERE RecipeId = '"
								+ String.valueOf(recipesDO.RecipeId).replace("'", "''") + "'");
				vecCustomerRecipeDetailsDO = new Vector<CustomerRecipeDetailsDO>();
				CustomerRecipeDetailsDO obj_cus = null;

				if (data != null) {
					for (int j = 0; j < data.length; j++) {
						obj_cus = new CustomerRecipeDetailsDO();
						// A null column value throws here; the catch then returns the vector
						// holding the rows read before it.
						obj_cus.RecipeId = data[j][0].value.toString();
						obj_cus.CustomerSite = data[j][1].value.toString();
						obj_cus.IsLike = data[j][2].value.toString();
						obj_cus.SITE_NAME = data[j][3].value.toString();
						vecCustomerRecipeDetailsDO.add(obj_cus);

						if (obj_cus.CustomerSite
								.equalsIgnoreCase(MasafiPreferences
										.getCustomerSiteId(context)))
							recipesDO.LikeStatus = obj_cus.IsLike;

						obj_cus = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vecCustomerRecipeDetailsDO;
		}
	}

	/**
	 * Returns the first matching row as a RecipesDO with its detail rows and LikeStatus, or null
	 * when get yields null or fails before the object is created. If get returns an array with no
	 * rows, reading data[0] throws after the object was created, so a blank RecipesDO is returned.
	 */
	public RecipesDO getRecipesAsPerReciepeId(String reciepeId) {
		synchronized (MyApplication.object) {
			SQLiteDatabase sqLiteDatabase = null;
			RecipesDO objRecipesDO = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				sqLiteDatabase = helper.openDataBase();

				/**
				 * 1.RecpieName 2.PreprationTime 3.CookTime 4.Yield 5.Ingredients
				 * 6.Method 7.Imagename 8.uniqueNumber 9.RecipeId 10.CustomerId
				 * 11.LikeNo 12.CommentNo 13.ShareNo
				 */

				DictionaryEntry[][] data = DatabaseHelper.get(
						"SELECT RecpieName,PreprationTime,CookTime,Yield,Ingredients,Method,Imagename,uniqueNumber,RecipeId,CustomerId,LikeNo,CommentNo,ShareNo FROM tblRecepies WHERE RecipeId = '"
								+ String.valueOf(reciepeId).replace("'", "''") + "'");

				if (data != null) {

					objRecipesDO = new RecipesDO();
					objRecipesDO.Title = data[0][0].value.toString();
					objRecipesDO.PreparationTime = data[0][1].value.toString();
					objRecipesDO.CookTime = data[0][2].value.toString();
					objRecipesDO.Yield = data[0][3].value.toString();
					objRecipesDO.Ingredients = data[0][4].value.toString();
					objRecipesDO.Method = data[0][5].value.toString();
					objRecipesDO.RecipeImage = data[0][6].value.toString();
					objRecipesDO.uniqueNumber = data[0][7].value.toString();
					objRecipesDO.RecipeId = data[0][8].value.toString();

					// Index 9 (CustomerId) is skipped; the remaining indexes follow the column
					// list above.
					objRecipesDO.LikeNo = data[0][10].value.toString();
					objRecipesDO.CommentNo = data[0][11].value.toString();
					objRecipesDO.ShareNo = data[0][12].value.toString();
					objRecipesDO.vecCustomerRecipeDetailsDo = new Vector<CustomerRecipeDetailsDO>();
					objRecipesDO.vecCustomerRecipeDetailsDo = getRecipeDetails(
							sqLiteDatabase, objRecipesDO);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqLiteDatabase != null) {
					sqLiteDatabase.close();
				}
			}
			return objRecipesDO;
		}
	}

	/**
	 * Returns one more than the largest numeric uniqueNumber in tblRecepies. Example: stored
	 * values "3", " 7" and "" give 7, so 8 is returned; with no rows, or if the query fails, the
	 * result is 1.
	 */
	public int getUniqueId() {

		synchronized (MyApplication.object) {
			SQLiteDatabase sqLiteDatabase = null;
			int i = 0;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				sqLiteDatabase = helper.openDataBase();

				DictionaryEntry[][] data = DatabaseHelper
						.get("SELECT uniqueNumber FROM tblRecepies");

				if (data != null) {
					for (int j = 0; j < data.length; j++) {
						// Empty values are skipped before parsing; trimming lets numbers stored
						// with surrounding spaces, such as those from updateRecipe, be parsed.
						if (!(data[j][0].value.toString()).equals("")) {
							int tmp = StringUtils.str2Int((data[j][0].value.toString()).trim());
							if (tmp > i) {
								i = tmp;
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (sqLiteDatabase != null) {

					sqLiteDatabase.close();
				}

			}
			return ++i;
		}
	}

	/**
	 * Upserts a single recipe: an existing row only gets its like, comment and share counters
	 * refreshed, while a missing one is inserted in full. It then records objRecipes.LikeStatus
	 * for the current customer site through UpdateRecipeDetail, which opens a second connection
	 * while this one is still open.
	 */
	public void updateRecipeObject(RecipesDO objRecipes) {

		synchronized (MyApplication.object) {

			// Recipes obj get.

			// 1.RecpieName
			// 2.PreprationTime
			// 3.CookTime
			// 4.Yield
			// 5.Ingredients
			// 6.Method
			// 7.Imagename
			// 8.uniqueNumber
			// 9.likeNo
			// 10.CommentNo
			// 11.shareNo
			// 12.RecipeId

			SQLiteDatabase sqLiteDatabase = null;
			SQLiteStatement stmtSel = null;
			SQLiteStatement stmlInsert = null;
			SQLiteStatement stmtUpdate = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				sqLiteDatabase = helper.openDataBase();
				stmtSel = sqLiteDatabase
						.compileStatement("SELECT COUNT(*) from tblRecepies WHERE RecipeId = ?");

				stmlInsert = sqLiteDatabase
						.compileStatement("INSERT INTO tblRecepies (RecpieName,PreprationTime,CookTime,Yield,Ingredients,Method,Imagename,uniqueNumber,likeNo,CommentNo,shareNo,RecipeId) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");

				stmtUpdate = sqLiteDatabase
						.compileStatement("UPDATE tblRecepies SET likeNo = ?,CommentNo = ?,shareNo = ? WHERE RecipeId = ?");

				stmtSel.bindString(1, objRecipes.RecipeId);
				long l = stmtSel.simpleQueryForLong();

				if (l != 0) {

					stmtUpdate.bindString(1, objRecipes.LikeNo);
					stmtUpdate.bindString(2, objRecipes.CommentNo);
					stmtUpdate.bindString(3, objRecipes.ShareNo);
					stmtUpdate.bindString(4, objRecipes.RecipeId);
					stmtUpdate.execute();

				} else {

					stmlInsert.bindString(1, objRecipes.Title);
					stmlInsert.bindString(2, objRecipes.PreparationTime);
					stmlInsert.bindString(3, objRecipes.CookTime);
					stmlInsert.bindString(4, objRecipes.Yield);
					stmlInsert.bindString(5, objRecipes.Ingredients);
					stmlInsert.bindString(6, objRecipes.Method);
					stmlInsert.bindString(7, objRecipes.RecipeImage);
					// getUniqueId is called with this connection open and the monitor already
					// held; the lock is re-entered and the number is computed from rows stored
					// before this insert.
					stmlInsert.bindString(8, "" + getUniqueId());
					stmlInsert.bindString(9, objRecipes.LikeNo);
					stmlInsert.bindString(10, objRecipes.CommentNo);
					stmlInsert.bindString(11, objRecipes.ShareNo);
					stmlInsert.bindString(12, objRecipes.RecipeId);
					stmlInsert.execute();
				}

				// Runs only when the recipe write did not throw; it catches its own errors.
				UpdateRecipeDetail(objRecipes.RecipeId, objRecipes.LikeStatus);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stmlInsert != null) {
					stmlInsert.close();
				}
				if (stmtSel != null) {
					stmtSel.close();
				}
				if (stmtUpdate != null) {
					stmtUpdate.close();
				}
				if (sqLiteDatabase != null) {
					sqLiteDatabase.close();
				}
			}

		}
	}

	/**
	 * Upserts every detail row of obj keyed on RecipeId and CustomerSite, using the caller's
	 * connection, which it never closes. obj.RecipeId is used as the key, not the RecipeId on each
	 * detail object. A null vecCustomerRecipeDetailsDo, or a null field on a detail, ends the loop
	 * through the catch without reaching the caller.
	 */
	public void InsertRecipeDetail(SQLiteDatabase sqLiteDatabase, RecipesDO obj) {

		synchronized (MyApplication.object) {

			SQLiteStatement stmtSel = null;
			SQLiteStatement stmlInsert = null;
			SQLiteStatement stmtUpdate = null;
			try {

				stmtSel = sqLiteDatabase
						.compileStatement("SELECT COUNT(*) from tblRecepieDetail WHERE RecipeId = ? AND CustomerSite = ?");

				stmlInsert = sqLiteDatabase
						.compileStatement("INSERT INTO tblRecepieDetail (RecipeId,CustomerSite,IsLike,SiteName) VALUES(?,?,?,?)");

				stmtUpdate = sqLiteDatabase
						.compileStatement("UPDATE tblRecepieDetail SET IsLike = ?,SiteName = ? where  RecipeId = ? AND CustomerSite = ?");

				for (int i = 0; i < obj.vecCustomerRecipeDetailsDo.size(); i++) {

					CustomerRecipeDetailsDO objRecipes = obj.vecCustomerRecipeDetailsDo
							.get(i);
					/**
					 * 1.RecipeId 2.CustomerSite
					 */

					stmtSel.bindString(1, obj.RecipeId);
					stmtSel.bindString(2, objRecipes.CustomerSite);
					long l = stmtSel.simpleQueryForLong();

					if (l != 0) {
						// 1.IsLike
						// 2.SiteName

						stmtUpdate.bindString(1, objRecipes.IsLike);
						stmtUpdate.bindString(2, objRecipes.SITE_NAME);
						stmtUpdate.bindString(3, obj.RecipeId);
						stmtUpdate.bindString(4, objRecipes.CustomerSite);
						stmtUpdate.execute();

						// Both branches log the site through LogUtils.error.
						LogUtils.error("Details Update", ""
								+ objRecipes.CustomerSite);
					} else {
						// 1.RecipeId
						// 2.CustomerSite
						// 3.IsLike
						// 4.SiteName

						stmlInsert.bindString(1, obj.RecipeId);
						stmlInsert.bindString(2, objRecipes.CustomerSite);
						stmlInsert.bindString(3, objRecipes.IsLike);
						stmlInsert.bindString(4, objRecipes.SITE_NAME);
						stmlInsert.execute();

						LogUtils.error("Details Insert", ""
								+ objRecipes.CustomerSite);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stmlInsert != null) {
					stmlInsert.close();
				}
				if (stmtSel != null) {
					stmtSel.close();
				}

				if (stmtUpdate != null) {
					stmtUpdate.close();
				}
			}
		}
	}

	/**
	 * Same query and mapping as the two-argument overload, but on its own connection and without
	 * touching any LikeStatus.
	 */
	public Vector<CustomerRecipeDetailsDO> getRecipeDetails(String reciepeId) {

		synchronized (MyApplication.object) {
			SQLiteDatabase sqLiteDatabase = null;
			Vector<CustomerRecipeDetailsDO> vecCustomerRecipeDetailsDO = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				sqLiteDatabase = helper.openDataBase();

				/**
				 * 1.RecipeId 2.CustomerSite 3.IsLike 4.SiteName
				 */
				DictionaryEntry[][] data = DatabaseHelper
						.get("SELECT RecipeId,CustomerSite,IsLike,SiteName FROM tblRecepieDetail WHERE RecipeId = '"
								+ String.valueOf(reciepeId).replace("'", "''") + "'");
				vecCustomerRecipeDetailsDO = new Vector<CustomerRecipeDetailsDO>();
				RecipesDO obj = new RecipesDO();
				CustomerRecipeDetailsDO obj_cus = null;

				if (data != null) {
					for (int j = 0; j < data.length; j++) {
						obj_cus = new CustomerRecipeDetailsDO();
						obj_cus.RecipeId = data[j][0].value.toString();
						obj_cus.CustomerSite = data[j][1].value.toString();
						obj_cus.IsLike = data[j][2].value.toString();
						obj_cus.SITE_NAME = data[j][3].value.toString();
						vecCustomerRecipeDetailsDO.add(obj_cus);
						obj_cus = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (sqLiteDatabase != null) {

					sqLiteDatabase.close();
				}

			}
			return vecCustomerRecipeDetailsDO;
		}
	}

	/**
	 * Records one like status for the current customer site on recipe id, storing the preference
	 * user name as SiteName. The insert lists CustomerSite before RecipeId, so its bind order
	 * differs from the select and update statements.
	 */
	public void UpdateRecipeDetail(String id, String LikeStatus) {

		synchronized (MyApplication.object) {

			SQLiteDatabase sqLiteDatabase = null;
			SQLiteStatement stmtSel = null;
			SQLiteStatement stmlInsert = null;
			SQLiteStatement stmtUpdate = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				sqLiteDatabase = helper.openDataBase();
				stmtSel = sqLiteDatabase
						.compileStatement("SELECT COUNT(*) from tblRecepieDetail WHERE RecipeId = ? AND CustomerSite = ?");

				stmlInsert = sqLiteDatabase
						.compileStatement("INSERT INTO tblRecepieDetail (CustomerSite,RecipeId,IsLike,SiteName) VALUES(?,?,?,?)");

				stmtUpdate = sqLiteDatabase
						.compileStatement("UPDATE tblRecepieDetail SET IsLike = ?,SiteName = ? where RecipeId = ? AND CustomerSite = ?");

				/**
				 * 1.RecipeId 2.CustomerSite
				 */

				stmtSel.bindString(1, id);
				// Site id and user name are read from MasafiPreferences at each bind; if either
				// returns null, bindString throws and the catch absorbs it, leaving the table
				// unchanged.
				stmtSel.bindString(2, MasafiPreferences.getCustomerSiteId(context));

				long l = stmtSel.simpleQueryForLong();

				if (l != 0) {
					// 1.IsLike
					// 2.SiteName
					// 3.RecipeId
					// 4.CustomerSite

					stmtUpdate.bindString(1, LikeStatus);
					stmtUpdate.bindString(2, MasafiPreferences.getuserName(context));
					stmtUpdate.bindString(3, id);
					stmtUpdate.bindString(4, MasafiPreferences.getCustomerSiteId(context));
					stmtUpdate.execute();

				} else {
					// 1.CustomerSite
					// 2.RecipeId
					// 3.IsLike
					// 4.SiteName

					stmlInsert.bindString(1, MasafiPreferences.getCustomerSiteId(context));
					stmlInsert.bindString(2, id);
					stmlInsert.bindString(3, LikeStatus);
					stmlInsert.bindString(4, MasafiPreferences.getuserName(context));
					stmlInsert.execute();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stmlInsert != null) {
					stmlInsert.close();
				}
				if (stmtSel != null) {
					stmtSel.close();
				}
				if (stmtUpdate != null) {
					stmtUpdate.close();
				}

				if (sqLiteDatabase != null) {

					sqLiteDatabase.close();
				}

			}
		}

	}

	/**
	 * Overwrites CommentNo for one recipe inside a transaction; if execute fails,
	 * setTransactionSuccessful is skipped and endTransaction in finally rolls the change back.
	 * Updating an id with no row changes nothing.
	 */
	public void updateComments(String commentscount, String RecipeId) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
				SQLiteStatement stmtUpdateCurr;
				objSqliteDB.beginTransaction();

				stmtUpdateCurr = objSqliteDB
						.compileStatement("UPDATE tblRecepies SET  CommentNo = ? where RecipeId = ?");

				stmtUpdateCurr.bindString(1, commentscount);
				stmtUpdateCurr.bindString(2, RecipeId);

				stmtUpdateCurr.execute();

				objSqliteDB.setTransactionSuccessful();

				stmtUpdateCurr.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					// endTransaction runs before close and only when the connection was opened; if
					// openDataBase threw, objSqliteDB is still null and both are skipped.
					objSqliteDB.endTransaction();
					objSqliteDB.close();
				}
			}
		}

	}

}
