/*
 * Reads and writes comment rows in the tblComments SQLite table for recipes. Every method takes
 * the lock on MyApplication.object, opens the database through DatabaseHelper and closes it in a
 * finally block, so calls from different threads run one at a time. Comments arrive in one of two
 * ways. In bulk, they are nested inside recipes and customer details, and each is inserted or
 * updated by recipe, time and site. Singly, a new CommentId is made from the highest stored one
 * plus one. Errors are printed and swallowed, so the method falls back to its default result.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.CustomerRecipeDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;

import java.util.Vector;

public class CommentsBusinessLayer {

	/**
	 * Used only to build a DatabaseHelper inside each method.
	 */
	Context context;

	public CommentsBusinessLayer(Context context) {

		this.context = context;

	}

	/**
	 * Walks recipes, then their customer details, then each detail's comments, and runs the count
	 * query for each comment to choose between update and insert. The three statements are
	 * compiled once and rebound on every pass; every bind index is set again, so no value carries
	 * over from the previous comment.
	 */
	public void insertComments(Vector<RecipesDO> vecRecipes) {

		synchronized (MyApplication.object) {
			SQLiteDatabase sqLiteDatabase = null;
			SQLiteStatement stmtSel = null, stmlInsert = null, stmtUpdate = null;
			try {

				DatabaseHelper dbHelper = new DatabaseHelper(context);
				sqLiteDatabase = dbHelper.openDataBase();

				stmtSel = sqLiteDatabase
						.compileStatement("SELECT COUNT(*) from tblComments WHERE RecipeId = ? and CommentTime = ? and CustomerSite = ?");

				stmlInsert = sqLiteDatabase
						.compileStatement("INSERT INTO tblComments (RecipeId,CustomerSite,SiteName,CommentId,Comments,customerImage,CommentTime) VALUES(?,?,?,?,?,?,?)");
				stmtUpdate = sqLiteDatabase
						.compileStatement("UPDATE tblComments SET CustomerSite = ?, SiteName = ?, Comments = ?,customerImage=?,CommentTime=? WHERE RecipeId = ? and CommentTime = ? and CustomerSite = ?");


				for (int i = 0; i < vecRecipes.size(); i++) {
					RecipesDO objRecipes = vecRecipes.get(i);
					for (CustomerRecipeDetailsDO customerRecipeDetailsDO : objRecipes.vecCustomerRecipeDetailsDo) {

						for (CommentsDO commentsDO : customerRecipeDetailsDO.vecComments) {


							stmtSel.bindString(1, objRecipes.RecipeId);
							stmtSel.bindString(2, commentsDO.currentTime);
							stmtSel.bindString(3, customerRecipeDetailsDO.CustomerSite);
							long cnt = stmtSel.simpleQueryForLong();
							// A row counts as existing when recipe, comment time and site all
							// match. The update below then selects rows by the same three
							// fields.
							if (cnt != 0) {


								// The update leaves the row's existing CommentId as it is; only
								// the insert branch writes CommentId.
								stmtUpdate.bindString(1, customerRecipeDetailsDO.CustomerSite);
								stmtUpdate.bindString(2, customerRecipeDetailsDO.SITE_NAME);
								stmtUpdate.bindString(3, commentsDO.Comments);
								stmtUpdate.bindString(4, commentsDO.customerImage);
								stmtUpdate.bindString(5, commentsDO.currentTime);
								stmtUpdate.bindString(6, objRecipes.RecipeId);
								stmtUpdate.bindString(7, commentsDO.currentTime);
								stmtUpdate.bindString(8, customerRecipeDetailsDO.CustomerSite);


								stmtUpdate.execute();

							} else {

									// Android's bindString rejects null, so a null field here
									// throws. The catch then ends the whole loop, and the comments
									// after it are not stored.
									stmlInsert.bindString(1, objRecipes.RecipeId);
									stmlInsert.bindString(2, customerRecipeDetailsDO.CustomerSite);
									stmlInsert.bindString(3, customerRecipeDetailsDO.SITE_NAME);
									stmlInsert.bindString(4, commentsDO.CommentId);
									stmlInsert.bindString(5, commentsDO.Comments);
									stmlInsert.bindString(6, commentsDO.customerImage);
									stmlInsert.bindString(7, commentsDO.currentTime);




									stmlInsert.execute();
								}


						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Statements are closed before the database they were compiled on.
				if (stmlInsert != null)
					stmlInsert.close();
				if (stmtSel != null)
					stmtSel.close();
				if (stmtUpdate != null)
					stmtUpdate.close();
				if (sqLiteDatabase != null)
					sqLiteDatabase.close();
			}

		}
	}
	/**
	 * Returns the largest CommentId as text, comparing ids as integers so that "10" ranks above
	 * "9". The starting "0" is returned when no data comes back or when any exception is caught.
	 */
	public String getLastRecordCommentId(){

		String value = "0";
		SQLiteDatabase sqLiteDatabase = null;
		synchronized (MyApplication.object) {
			try {
				DatabaseHelper dbHelper = new DatabaseHelper(context);
				sqLiteDatabase = dbHelper.openDataBase();
				DictionaryEntry[][] data = DatabaseHelper
						.get("SELECT max(cast(CommentId as int)) FROM tblComments");
				if (data != null){

					value = data[0][0].value.toString();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqLiteDatabase != null)
					sqLiteDatabase.close();
			}

			return value;
		}
	}
	/**
	 * Returns one recipe's comments, newest first by DATETIME(CommentTime). DISTINCT applies to
	 * the whole selected row, so only fully identical rows collapse into one. The result is an
	 * empty vector when no rows match, but null if an exception occurs before the vector is
	 * created.
	 */
	public Vector<CommentsDO> getCommentsByReciepeId(String recipeId){

		SQLiteDatabase sqLiteDatabase = null;
		Vector<CommentsDO> celVector=null;
		synchronized (MyApplication.object) {
			try {
				DatabaseHelper dbHelper = new DatabaseHelper(context);
				sqLiteDatabase = dbHelper.openDataBase();
				// quotes are doubled so the id stays inside the SQL string literal
				String query = "SELECT distinct CommentTime, RecipeId,CustomerSite,SiteName,CommentId,Comments,customerImage,CommentTime FROM tblComments WHERE RecipeId = '"
						+ String.valueOf(recipeId).replace("'", "''") + "' ORDER BY DATETIME(CommentTime) DESC";
				DictionaryEntry[][] data = DatabaseHelper
						.get(query);
				celVector = new Vector<CommentsDO>();

				if (data != null) {
					for (int iTmp = 0; iTmp < data.length; iTmp++) {

						CommentsDO objCommentsDo = new CommentsDO();
						// Column 0 is the leading CommentTime selected for DISTINCT and is skipped
						// here. The fields start at index 1, and index 7 repeats CommentTime.
						objCommentsDo.receipeId = data[iTmp][1].value
								.toString();
						objCommentsDo.customerSite = data[iTmp][2].value
								.toString();
						objCommentsDo.siteName = data[iTmp][3].value
								.toString();
						objCommentsDo.CommentId = data[iTmp][4].value
								.toString();
						objCommentsDo.Comments = data[iTmp][5].value
								.toString();
						// Image and time may be stored as NULL, so they are read only when present
						// and are otherwise left unset.
						if(data[iTmp][6].value!=null) {
							objCommentsDo.customerImage = data[iTmp][6].value
									.toString();
						}
						if(data[iTmp][7].value!=null) {
							objCommentsDo.currentTime = data[iTmp][7].value
									.toString();
						}

						celVector.add(objCommentsDo);

					}
				}

			}catch(Exception e){
                e.printStackTrace();
            }finally {
                if (sqLiteDatabase != null)
                    sqLiteDatabase.close();
            }


			return celVector;
	}
	}

	/**
	 * Removes every comment row for all recipes at once.
	 */
	public void deleteTotalComments() {

		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();
				objSqliteDB.execSQL("DELETE FROM tblComments");

			} catch(Exception e) {
                e.printStackTrace();
            }finally {
                if (objSqliteDB != null)
                    objSqliteDB.close();
            }
		}
	}

	/**
	 * Counts the rows for one recipe, returning 0 if anything fails. String.valueOf turns a null
	 * id into the text "null", which is then matched literally.
	 */
	public long getTotalNoofComments(String RecipeId) {

		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			long count =0;
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();
				 SQLiteStatement lastInsertRowStatement =
				 objSqliteDB.compileStatement("SELECT count(*) FROM tblComments where recipeid = ?");
				 lastInsertRowStatement.bindString(1, String.valueOf(RecipeId));
				 count = lastInsertRowStatement
				 .simpleQueryForLong();
			} catch(Exception e) {
                e.printStackTrace();
            }finally {
                if (objSqliteDB != null)
                    objSqliteDB.close();
            }
			return count;
		}
	}

	/**
	 * Stores one new comment under the next CommentId. getLastRecordCommentId takes the same lock
	 * again, which Java allows for the thread already holding it, and it opens and closes its own
	 * database before this method opens one.
	 */
	public void insertComment(CommentsDO vecRecipes) {

		synchronized (MyApplication.object) {
			SQLiteDatabase sqLiteDatabase = null;
			SQLiteStatement stmtSel = null, stmlInsert = null, stmtUpdate = null;
			// Example: a stored maximum of 41 gives 42, bound as the text "42". A non-numeric
			// result throws NumberFormatException here, outside the try, so it reaches the caller.
			int commentId = Integer.parseInt(getLastRecordCommentId());

				try {
					commentId = commentId + 1;
					DatabaseHelper dbHelper = new DatabaseHelper(context);
					sqLiteDatabase = dbHelper.openDataBase();

					stmtSel = sqLiteDatabase
							.compileStatement("SELECT COUNT(*) from tblComments WHERE RecipeId = ? and CommentId = ? and CustomerSite = ?");

					stmlInsert = sqLiteDatabase
							.compileStatement("INSERT INTO tblComments (RecipeId,CustomerSite,SiteName,CommentId,Comments,CommentTime,customerImage) VALUES(?,?,?,?,?,?,?)");
					stmtUpdate = sqLiteDatabase
							.compileStatement("UPDATE tblComments SET CustomerSite = ?, SiteName = ?, Comments = ?,CommentTime = ?,customerImage = ? WHERE RecipeId = ? and CommentId = ?");

					stmtSel.simpleQueryForLong();

					stmlInsert.bindString(1, vecRecipes.receipeId);
					stmlInsert.bindString(2, vecRecipes.customerSite);
					stmlInsert.bindString(3, vecRecipes.siteName);
					stmlInsert.bindString(4, commentId + "");
					stmlInsert.bindString(5, vecRecipes.Comments);
					stmlInsert.bindString(6, vecRecipes.currentTime);
					// customerImage is optional, so a missing image is stored as NULL instead of
					// being passed to bindString.
					if (vecRecipes.customerImage != null)
						stmlInsert.bindString(7, vecRecipes.customerImage);
					else
						stmlInsert.bindNull(7);
					stmlInsert.execute();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (stmlInsert != null)
						stmlInsert.close();
					if (stmtSel != null)
						stmtSel.close();
					if (stmtUpdate != null)
						stmtUpdate.close();
					if (sqLiteDatabase != null)
						sqLiteDatabase.close();
				}
		}

	}
}
