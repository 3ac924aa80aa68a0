/*
 * Stores, counts, reads back and clears tracking records in the tblTrackActivity table of the app
 * database. Every public method holds the shared MyApplication.object lock for its whole run, so
 * it never overlaps other code that locks on the same object. Each method opens its own database
 * through DatabaseHelper, does one job, and closes what it opened in a finally block. Exceptions
 * are printed or logged and swallowed, so on failure a caller gets an empty or partial list, a
 * zero count or no change, never an exception.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.cep.TrackDO;
import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.utils.LogUtils;

import java.util.ArrayList;

public class CEPTrackDA {
	
	/**
	 * Tag that getTouchPointsCount passes to LogUtils when its count query fails.
	 */
	private String TAG = "CEPTrackDA";
	
	/**
	 * Every query in this class targets this table.
	 */
	private String tableTrack = "tblTrackActivity";
	Context context;

	public CEPTrackDA(Context context) {
		this.context = context;
	}

	/**
	 * Inserts one row per TrackDO by rebinding one compiled statement. Null or empty input inserts
	 * nothing. There is no transaction, so if a record fails, the rows before it stay stored and
	 * the rest are skipped. A null field makes bindString throw, and the catch below ends the loop
	 * at that record.
	 */
	public void insertCEPTrackPoints(ArrayList<TrackDO> arrCepTrackDOs) {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			SQLiteStatement stmtSelectRec = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				String InsertCommand = "Insert into " + tableTrack
						+ " (strScreenName, strTouchPointName, strAttributeName1, strAttributeName2, "
						+ "strAttributeValue1, strAttributeValue2, strTrackTime, epoch_time) VALUES(?,?,?,?,?,?,?,?)";

				// Compiled once, outside the loop; its eight placeholders follow the column list
				// above, so the bind indexes 1–8 must keep that order.
				stmtSelectRec = objSqliteDB
						.compileStatement(InsertCommand);

				if (arrCepTrackDOs != null && arrCepTrackDOs.size() > 0) {
					for (TrackDO cepTrackDO : arrCepTrackDOs) {
						stmtSelectRec.bindString(1, cepTrackDO.screenName);
						stmtSelectRec.bindString(2, cepTrackDO.touchPointName);
						stmtSelectRec.bindString(3, cepTrackDO.attbName1);
						stmtSelectRec.bindString(4, cepTrackDO.attbName2);
						stmtSelectRec.bindString(5, cepTrackDO.attbValue1);
						stmtSelectRec.bindString(6, cepTrackDO.attbValue2);
						stmtSelectRec.bindString(7, cepTrackDO.trackTime);
						stmtSelectRec.bindString(8, cepTrackDO.epochTime);
						stmtSelectRec.execute();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The statement is closed before the database it was compiled against.
				if (stmtSelectRec != null) {
					stmtSelectRec.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}

	/**
	 * Returns a new list with every row of the table, in the order the query yields them. On an
	 * empty table the list is empty; after an error it holds only the rows read before the
	 * failure.
	 */
	public ArrayList<TrackDO> getCEPTrackPoints() {
		synchronized (MyApplication.object) {
			ArrayList<TrackDO> alCEPDO = new ArrayList<TrackDO>();
	
			String sSQL = "";
			SQLiteDatabase objSqliteDB = null;
			Cursor cursor = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
	
				sSQL = "select * from " + tableTrack;
				cursor = objSqliteDB.rawQuery(sSQL, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						TrackDO cepTrackDO = new TrackDO();
						// Columns are read by position from select *, so the table's first eight
						// columns must be in the same order as the insert's column list.
						cepTrackDO.screenName = cursor.getString(0);
						cepTrackDO.touchPointName = cursor.getString(1);
						cepTrackDO.attbName1 = cursor.getString(2);
						cepTrackDO.attbName2 = cursor.getString(3);
						cepTrackDO.attbValue1 = cursor.getString(4);
						cepTrackDO.attbValue2 = cursor.getString(5);
						cepTrackDO.trackTime = cursor.getString(6);
						cepTrackDO.epochTime = cursor.getString(7);
						
						alCEPDO.add(cepTrackDO);
						
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
	
				// The cursor stays null if the database failed to open, so it is only closed when
				// it exists and is still open.
				if (!(cursor == null) && !cursor.isClosed()) {
					cursor.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return alCEPDO;
		}
	}

	/**
	 * A null where clause makes delete remove every row of the table. Nothing is returned, and
	 * errors are only printed.
	 */
	public void deleteTrackPointsFromDB() {
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
	
				objSqliteDB.delete(tableTrack, null, null);
	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
	}

	/**
	 * count(epoch_time) skips rows whose epoch_time is null, so it can be lower than the total row
	 * count. Returns 0 on an empty table or on any error.
	 */
	public int getTouchPointsCount(){
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			int count=0;
			Cursor cursor = null;
			try {
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
	
				String sSQL = "SELECT count(epoch_time) FROM "+tableTrack;
				cursor = objSqliteDB.rawQuery(sSQL, null);
				if(cursor!=null){
					if  (cursor.moveToFirst()) {		         
					   count= cursor.getInt(0);
					}
					// On the normal path the cursor is closed here; the isClosed check in finally
					// stops a second close.
					cursor.close();
				}
				
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage()+"===");
			} finally {
				if (!(cursor == null) && !cursor.isClosed()) {
					cursor.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}	
		    }
			return count;
		}
	}
}
