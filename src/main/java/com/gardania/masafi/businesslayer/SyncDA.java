/*
 * Keeps a sync log in tblSyncLog, holding a timestamp per modulename plus an isSync text flag used
 * by the ICash methods. Writers upsert by counting the module's rows first, and getLastSyncTime
 * reads the timestamp back with any '+' offset cut off. insertSyncLogForICash writes the flag as
 * 'False', and updateSyncLogForICash sets it to 'True' on existing rows without touching the
 * timestamp. Each method locks MyApplication.object, opens its own database handle, closes its
 * statements and the database in finally, and swallows exceptions.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;

public class SyncDA {

	Context context;

	public SyncDA(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Records serverTime for the module. It inserts a row when the count is zero, and otherwise
	 * overwrites the timestamp on every row with that modulename, leaving isSync unchanged.
	 */
	public void insertSyncLog(String methodName, String serverTime) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			SQLiteStatement sqlSelect = null, sqlInsert = null, sqlUpdate = null;

			DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
			try {
				objSqliteDB = objDatabaseHelper.openDataBase();

				sqlSelect = objSqliteDB.compileStatement("select count(*) from tblSyncLog where modulename = ?");
				sqlSelect.bindString(1, methodName);
				sqlInsert = objSqliteDB.compileStatement("insert into tblSyncLog (modulename,timestamp) values(?,?)");
				sqlUpdate = objSqliteDB.compileStatement("update tblSyncLog set timestamp=? where modulename = ?");

				// The count is taken before either write, so only the branch chosen here executes.
				// Both statements are compiled anyway, and the finally block closes them.
				if (sqlSelect.simpleQueryForLong() == 0) {
					sqlInsert.bindString(1, methodName);
					sqlInsert.bindString(2, serverTime);
					sqlInsert.execute();
				} else {
					sqlUpdate.bindString(1, serverTime);
					sqlUpdate.bindString(2, methodName);
					sqlUpdate.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqlUpdate != null) {
					sqlUpdate.close();
				}
				if (sqlInsert != null) {
					sqlInsert.close();
				}
				if (sqlSelect != null) {
					sqlSelect.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}

	/**
	 * Returns the stored timestamp for the module, or an empty string when no row exists or the
	 * read fails. The null check below also covers a null value read from the cursor.
	 */
	public String getLastSyncTime(String methodName) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			SQLiteStatement sqlSelect = null;
			String strlastSync = "";
			Cursor cursor = null;

			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();

				cursor = objSqliteDB.rawQuery("select timestamp from tblSyncLog where modulename = ?", new String[] { methodName });
				if (cursor.moveToFirst()) {
					strlastSync = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (sqlSelect != null) {
					sqlSelect.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			// Drop the time zone offset from the stored timestamp
			if(null != strlastSync && strlastSync.contains("+")) {
				// Cuts at the last '+', so "10:15:00+04:00" becomes "10:15:00". A value with no
				// '+' is returned as stored.
				strlastSync = strlastSync.substring(0,strlastSync.lastIndexOf("+"));
			}
			return strlastSync;
		}
	}

	/**
	 * Same upsert as insertSyncLog, but both the insert and the update also write isSync as the
	 * text 'False'.
	 */
	public void insertSyncLogForICash(String methodName, String serverTime) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			SQLiteStatement sqlSelect = null, sqlInsert = null, sqlUpdate = null;

			DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
			try {
				objSqliteDB = objDatabaseHelper.openDataBase();

				sqlSelect = objSqliteDB.compileStatement("select count(*) from tblSyncLog where modulename = ?");
				sqlSelect.bindString(1, methodName);
				sqlInsert = objSqliteDB.compileStatement("insert into tblSyncLog (modulename,timestamp,isSync) values(?,?,'False')");
				sqlUpdate = objSqliteDB.compileStatement("update tblSyncLog set timestamp=?, isSync='False' where modulename = ?");

				if (sqlSelect.simpleQueryForLong() == 0) {
					sqlInsert.bindString(1, methodName);
					sqlInsert.bindString(2, serverTime);
					sqlInsert.execute();
				} else {
					sqlUpdate.bindString(1, serverTime);
					sqlUpdate.bindString(2, methodName);
					sqlUpdate.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqlUpdate != null) {
					sqlUpdate.close();
				}
				if (sqlInsert != null) {
					sqlInsert.close();
				}
				if (sqlSelect != null) {
					sqlSelect.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}

	/**
	 * Sets isSync to 'True' on the module's rows and leaves the timestamp alone. If the module has
	 * no row, the update changes nothing and raises no error.
	 */
	public void updateSyncLogForICash(String methodName) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			SQLiteStatement sqlUpdate = null;

			DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
			try {
				objSqliteDB = objDatabaseHelper.openDataBase();

				sqlUpdate = objSqliteDB.compileStatement("update tblSyncLog set isSync='True' where modulename = ?");

				sqlUpdate.bindString(1, methodName);
				sqlUpdate.execute();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqlUpdate != null) {
					sqlUpdate.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}
	
}
