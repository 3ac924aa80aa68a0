/*
 * Keeps one hydration record per customer and day in the SQLite table tblHydration, and reads it
 * back for the daily view, history, reminder setting and server sync. Each method except
 * insertSyncHydration and getAlarmTimeAfterSync locks MyApplication.object, opens its own database
 * through DatabaseHelper and closes it in finally, so these calls run one at a time with other
 * code that locks the same object. A row is found by CustomerId plus a date matched with LIKE, and
 * most methods turn an empty customer id into "0", the guest id. Uploads read rows with isSync '0'
 * through syncHydrationToServer and then mark them with updateIsSync; downloads go through
 * syncHydration, which inserts or updates rows and schedules the recurring alarm. Exceptions are
 * printed and swallowed, so callers get defaults, empty results or null instead of errors.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.HydrationNewDO;
import com.gardania.masafi.services.AlaramManager;
import com.gardania.masafi.utils.LogUtils;

import java.util.ArrayList;
import java.util.Vector;

public class HydrationBusinessLayerOld {

	/**
	 * Used only as the tag in log calls; every SQL string names tblHydration directly, so changing
	 * this value does not change which table is queried.
	 */
	private final String tblName = "tblHydration";
	/**
	 * Passed to each new DatabaseHelper and to AlaramManager, so it must stay valid for as long as
	 * this object is used.
	 */
	private Context context;

	public HydrationBusinessLayerOld(Context context) {
		this.context = context;
	}

	/**
	 * Bulk Insertion
	 * 
	 * @param vecHydration
	 *            -HydrationNewDO list
	 */
	public String insertHydration(Vector<HydrationNewDO> vecHydration) {

		// Holds the customer id of the last item handled; it stays "" when the vector is empty or
		// the first item fails before this is set.
		String CustomerSiteId = "";
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			SQLiteStatement stmtSelectRec = null, stmtInsert = null, stmtUpdate = null;
			DatabaseHelper helper = new DatabaseHelper(context);
			try {

				objSqliteDB = helper.openDataBase();
				// The date is wrapped in % on both sides, so a stored value matches when it
				// contains the given day anywhere, such as a day string D matching D followed by a
				// "T" time part.
				stmtSelectRec = objSqliteDB.compileStatement("SELECT COUNT(*) from tblHydration WHERE CustomerId = ? AND date LIKE ?");

				stmtInsert = objSqliteDB.compileStatement("INSERT INTO tblHydration(uniqueID,date,Target,consumedWater,glassvalue,targetactive,notification,CustomerId,isSync) VALUES(?,?,?,?,?,?,?,?,?)");

				stmtUpdate = objSqliteDB.compileStatement("UPDATE tblHydration SET uniqueID = ?,Target = ?,consumedWater = ?,glassvalue = ?,targetactive = ?,notification = ?,isSync=? WHERE CustomerId = ? AND date LIKE ?");
				// Each item checks for an existing row before writing, so two items with the same
				// customer and day give one insert followed by an update of that same row.
				for (int i = 0; i < vecHydration.size(); i++) {
					HydrationNewDO  obj = vecHydration.get(i);

					// Writes "0" back into the caller's object, so an empty id becomes the guest
					// id both in the table and in the object the caller holds.
					if (obj.CustomerSiteId.equalsIgnoreCase("")) {
						obj.CustomerSiteId = "0";
					}

					CustomerSiteId = obj.CustomerSiteId;
					String AddedDate = obj.AddedDate;

					stmtSelectRec.bindString(1, obj.CustomerSiteId);
					stmtSelectRec.bindString(2, "%" + obj.AddedDate + "%");
					// The count decides between update and insert; the update uses the same
					// customer and date pattern, so it changes every row that was counted.
					long RowCount = stmtSelectRec.simpleQueryForLong();

					if (RowCount > 0)// update
					{
						// Fields map to columns by position: TimeStamp to uniqueID, Consumed to
						// consumedWater, ServingSize to glassvalue, Units to targetactive,
						// Notification to notification.
						stmtUpdate.bindString(1, obj.TimeStamp);
						stmtUpdate.bindString(2, obj.Target);
						stmtUpdate.bindString(3, obj.Consumed);
						stmtUpdate.bindString(4, obj.ServingSize);
						stmtUpdate.bindString(5, obj.Units);
						stmtUpdate.bindString(6, obj.Notification);
						// isSync is bound as a number, while syncHydrationToServer compares it
						// with the text '0'.
						stmtUpdate.bindDouble(7, obj.isSync);
						stmtUpdate.bindString(8, CustomerSiteId);
						stmtUpdate.bindString(9, "%" + AddedDate + "%");
						stmtUpdate.execute();
					} else {
						stmtInsert.bindString(1, obj.TimeStamp);
						stmtInsert.bindString(2, obj.AddedDate);
						stmtInsert.bindString(3, obj.Target);
						stmtInsert.bindString(4, obj.Consumed);
						stmtInsert.bindString(5, obj.ServingSize);
						stmtInsert.bindString(6, obj.Units);
						stmtInsert.bindString(7, obj.Notification);
						stmtInsert.bindString(8, obj.CustomerSiteId);
						stmtInsert.bindDouble(9, obj.isSync);
						stmtInsert.executeInsert();
					}
				}
				// Setting the statements to null after closing them stops the finally block from
				// closing them again; if an exception is thrown first, the finally block closes
				// whatever was compiled.
				stmtSelectRec.close();
				stmtInsert.close();
				stmtUpdate.close();
				stmtSelectRec = null;
				stmtInsert = null;
				stmtUpdate = null;

			} catch (Exception e) {
				// No transaction is opened here, so after an exception the items already written
				// stay in the table and the rest are skipped.
				e.printStackTrace();
			} finally {
				if (stmtSelectRec != null) {
					stmtSelectRec.close();
				}
				if (stmtInsert != null) {
					stmtInsert.close();
				}
				if (stmtUpdate != null) {
					stmtUpdate.close();
				}
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
		// Returns the id of the last item, after the empty-to-"0" mapping.
		return CustomerSiteId;
	}


	/**
	 * Single Insertion
	 * 
	 * @param obj
	 *            -HydrationNewDO
	 */
	public String insertHydration(HydrationNewDO obj) {
		// Performs the same insert-or-update as the bulk version, but for one object and with the
		// date matched only as a prefix.
		synchronized (MyApplication.object) {

			SQLiteDatabase objSqliteDB = null;
			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
				SQLiteStatement stmtSelectRec = objSqliteDB.compileStatement("SELECT COUNT(*) from tblHydration WHERE CustomerId = ? AND date like ?");

				// This insert has no isSync column, so a new row gets whatever default the table
				// defines, while the update branch below writes obj.isSync.
				SQLiteStatement stmtInsert = objSqliteDB.compileStatement("INSERT INTO tblHydration(uniqueID,date,Target,consumedWater,glassvalue,targetactive,notification,CustomerId) VALUES(?,?,?,?,?,?,?,?)");

				SQLiteStatement stmtUpdate = objSqliteDB.compileStatement("UPDATE tblHydration SET uniqueID = ?,Target = ?,consumedWater = ?,glassvalue = ?,targetactive = ?,notification = ?,isSync=? WHERE CustomerId = ? AND date like ?");
			
					if (obj.CustomerSiteId.equalsIgnoreCase("")) {
						obj.CustomerSiteId = "0";
					}

					String CustomerSiteId = obj.CustomerSiteId;
					String AddedDate = obj.AddedDate;

					stmtSelectRec.bindString(1, obj.CustomerSiteId);
					// Prefix match only: a stored value matches when it starts with AddedDate,
					// such as AddedDate followed by a "T" time part.
					stmtSelectRec.bindString(2, obj.AddedDate + '%');
					long RowCount = stmtSelectRec.simpleQueryForLong();

					if (RowCount != 0)// update
					{
						stmtUpdate.bindString(1, obj.TimeStamp);
						stmtUpdate.bindString(2, obj.Target);
						stmtUpdate.bindString(3, obj.Consumed);
						stmtUpdate.bindString(4, obj.ServingSize);
						stmtUpdate.bindString(5, obj.Units);
						stmtUpdate.bindString(6, obj.Notification);
						stmtUpdate.bindDouble(7, obj.isSync);
						stmtUpdate.bindString(8, obj.CustomerSiteId);
						stmtUpdate.bindString(9, obj.AddedDate + '%');
						stmtUpdate.execute();
						LogUtils.info("UPDATED", tblName);


					} else {
						stmtInsert.bindString(1, obj.TimeStamp);
						stmtInsert.bindString(2, obj.AddedDate);
						stmtInsert.bindString(3, obj.Target);
						stmtInsert.bindString(4, obj.Consumed);
						stmtInsert.bindString(5, obj.ServingSize);
						stmtInsert.bindString(6, obj.Units);
						stmtInsert.bindString(7, obj.Notification);
						stmtInsert.bindString(8, obj.CustomerSiteId);
						stmtInsert.executeInsert();
						LogUtils.info("INSERTED ", tblName);
					}
			

				// The statements are closed only when no exception was thrown; the finally block
				// closes just the database.
				stmtSelectRec.close();
				stmtInsert.close();
				stmtUpdate.close();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			// Returns the id after the mapping, so a caller that passed "" gets "0".
			return obj.CustomerSiteId;
		}
	}
	
	/**
	 * Update Sync Status
	 * 
	 * @param CustomerSiteId
	 *            -customer whose rows are marked as synced
	 */
	public void updateIsSync(String CustomerSiteId){
		
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;

			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				// Guest rows are stored under "0", so the same mapping is needed for this update
				// to reach them.
				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}
				// Sets isSync to 1 on every row of the customer, not only those returned by
				// syncHydrationToServer, so a row saved between the fetch and this call is also
				// marked.
				String UPDATE_CURRENT_QUERY = "UPDATE tblHydration SET  isSync = ? where CustomerId = ?";
			
				SQLiteStatement stmtUpdateCurr = objSqliteDB.compileStatement(UPDATE_CURRENT_QUERY);
				
				stmtUpdateCurr.bindDouble(1, 1);
				stmtUpdateCurr.bindString(2, CustomerSiteId);				
				stmtUpdateCurr.execute();
				stmtUpdateCurr.close();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
		
	}
	
	public void updateConsumedQuantity(String CustomerSiteId, String AddedDate,
			String Consumed) {
		
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;

			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				// Changes only consumedWater; target, glass size and isSync keep their stored
				// values.
				String UPDATE_CURRENT_QUERY = "UPDATE tblHydration SET  consumedWater = ? where CustomerId = ? AND date LIKE ?";
				SQLiteStatement stmtUpdateCurr = objSqliteDB.compileStatement(UPDATE_CURRENT_QUERY);

				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}
				stmtUpdateCurr.bindString(1, Consumed);
				stmtUpdateCurr.bindString(2, CustomerSiteId);
				// Prefix match on the date, the same pattern that insertHydration(HydrationNewDO)
				// uses to find the row.
				stmtUpdateCurr.bindString(3, AddedDate + "%");
				stmtUpdateCurr.execute();
				stmtUpdateCurr.close();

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
	 * Fetch Daily Consumption; falls back to the nearest stored day or to defaults
	 * 
	 * @param AddedDate
	 *            -selected date
	 * @param CustomerSiteId
	 *            -customer id, "0" for guest
	 */
	public HydrationNewDO getHydrationDetails(String AddedDate,
			String CustomerSiteId) {
		HydrationNewDO objNew = null;
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;

			try {

				String SEARCH_QUERY = "";
				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}

				// Values are quoted with DatabaseUtils.sqlEscapeString before being joined into
				// the SQL text, because DatabaseHelper.get takes only a finished query string.
				SEARCH_QUERY = "SELECT uniqueID, date, Target, consumedWater, glassvalue, targetactive,notification,CustomerId FROM tblHydration where CustomerId = "
						+ DatabaseUtils.sqlEscapeString(CustomerSiteId) + " AND date like " + DatabaseUtils.sqlEscapeString(AddedDate + "%");
				DictionaryEntry[][] data = DatabaseHelper.get(SEARCH_QUERY);

					HydrationNewDO obj = new HydrationNewDO();
					obj.CustomerSiteId = CustomerSiteId;
					obj.AddedDate = AddedDate;
					// A null result from DatabaseHelper.get counts as no row for that day;
					// otherwise only the first row is read.
					if (data != null) {

						obj.TimeStamp = data[0][0].value.toString();
						obj.AddedDate = data[0][1].value.toString();
						// Keeps only the part before "T", so a stored value of a day, then "T",
						// then a time comes back as just the day.
						if (obj.AddedDate.contains("T")) {
							obj.AddedDate = obj.AddedDate.split("T")[0];
						}
						obj.Target = data[0][2].value.toString();
						obj.Consumed = data[0][3].value.toString();
						obj.ServingSize = data[0][4].value.toString();
						obj.Units = data[0][5].value.toString();
						obj.Notification = data[0][6].value.toString();
						obj.CustomerSiteId = data[0][7].value.toString();
						return obj;
					} else {

						// No row for the requested day: the record is taken from the earliest or
						// latest stored day of the customer, or built from defaults when the
						// customer has none.
						String strMinDate = "", strMaxDate = "";

						SEARCH_QUERY = "SELECT distinct date FROM tblHydration where CustomerId = "
								+ DatabaseUtils.sqlEscapeString(CustomerSiteId) + " order by DATE(date)";
						DictionaryEntry[][] d = DatabaseHelper.get(SEARCH_QUERY);
						if (d != null) {
							// The dates come sorted by DATE(date), so after the loop strMinDate
							// holds the first row and strMaxDate the last; with one stored day
							// both are the same.
							for (int i = 0; i < d.length; i++) {

								strMinDate = d[0][0].value.toString();
								strMaxDate = d[i][0].value.toString();

							}
						}

						objNew = new HydrationNewDO();
						objNew.CustomerSiteId = CustomerSiteId;
						// strMinDate stays "" when the customer has no rows, which leads to the
						// default record below.
						if (AddedDate != null
								&& !AddedDate.equalsIgnoreCase("")
								&& strMinDate != null
								&& !strMinDate.equalsIgnoreCase("")) {
							int diffDays = CalendarUtils
									.getDiffBtwDatesInDays(AddedDate,
											strMinDate); 

							// A positive day difference from CalendarUtils selects the earliest
							// stored day; zero or negative selects the latest.
							if (diffDays > 0) {
								SEARCH_QUERY = "SELECT date,Target, consumedWater, glassvalue, targetactive,notification FROM tblHydration where CustomerId = "
										+ DatabaseUtils.sqlEscapeString(CustomerSiteId)
										+ " AND date LIKE "
										+ DatabaseUtils.sqlEscapeString(strMinDate
										+ "%");
							} else {
								SEARCH_QUERY = "SELECT date,Target, consumedWater, glassvalue, targetactive,notification FROM tblHydration where CustomerId = "
										+ DatabaseUtils.sqlEscapeString(CustomerSiteId)
										+ " AND date LIKE "
										+ DatabaseUtils.sqlEscapeString(strMaxDate + "%");
							}

							// The fallback object never gets a TimeStamp, and AddedDate is the
							// stored day that was found rather than the requested one.
							data = DatabaseHelper.get(SEARCH_QUERY);
							if (data != null) {

								objNew.AddedDate = data[0][0].value.toString();
								if (objNew.AddedDate.contains("T")) {
									objNew.AddedDate = objNew.AddedDate.split("T")[0];
								}
								objNew.Target = data[0][1].value.toString();
								objNew.Consumed = data[0][2].value.toString();
								objNew.ServingSize = data[0][3].value.toString();
								objNew.Units = data[0][4].value.toString();
								objNew.Notification = data[0][5].value.toString();

							} else {

								// Defaults: zero target, zero consumed, zero glass size, unit
								// "Ltr" and notifications "OFF", with the requested date trimmed
								// at "T".
								objNew.AddedDate = AddedDate;
								if (objNew.AddedDate.contains("T")) {
									objNew.AddedDate = objNew.AddedDate.split("T")[0];
								}
								objNew.Target = "0";
								objNew.Consumed = "0";
								objNew.ServingSize = "0";
								objNew.Units = "Ltr";
								objNew.Notification = "OFF";
							}
						} else {

							objNew.AddedDate = AddedDate;
							if (objNew.AddedDate.contains("T")) {
								objNew.AddedDate = objNew.AddedDate.split("T")[0];
							}
							objNew.Target = "0";
							objNew.Consumed = "0";
							objNew.ServingSize = "0";
							objNew.Units = "Ltr";
							objNew.Notification = "OFF";
						}
						return objNew;
					}
				

			} catch (Exception e) {
				// After an exception the method returns objNew, which is null unless the fallback
				// object was already created.
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return objNew;
		}
	}
	
	/**
	 * Fetch Differnce between Last Shared Date & Selected Date
	 * 
	 * @param AddedDate
	 *            -selected date
	 * @param CustomerSiteId
	 *            -customer id, "0" for guest
	 */
	public Integer getHydrationDayDiff(String  AddedDate, String CustomerSiteId) {
		// Stays 0 when the customer has no rows, when AddedDate is null or empty, or when an
		// exception is thrown.
		int diffDays = 0;
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;

			try {

				String SEARCH_QUERY = "";
				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				String strMinDate = "", strMaxDate = "";

				SEARCH_QUERY = "SELECT distinct date FROM tblHydration where CustomerId = "
						+ DatabaseUtils.sqlEscapeString(CustomerSiteId) + " order by DATE(date)";
				DictionaryEntry[][] d = DatabaseHelper.get(SEARCH_QUERY);
				if (d != null) {
					// As in getHydrationDetails, the loop leaves the earliest stored date in
					// strMinDate and the latest in strMaxDate.
					for (int i = 0; i < d.length; i++) {

						strMinDate = d[0][0].value.toString();
						strMaxDate = d[i][0].value.toString();

					}
				}
				if (AddedDate != null && !AddedDate.equalsIgnoreCase("")
						&& strMinDate != null
						&& !strMinDate.equalsIgnoreCase("")) {

					diffDays = CalendarUtils.getDiffBtwDatesInDays(AddedDate,
							strMinDate); 

					// When the difference to the earliest day is negative, the difference to the
					// latest day is used instead.
					if(diffDays<0)
					{
						diffDays = CalendarUtils.getDiffBtwDatesInDays(AddedDate,
								strMaxDate);
					}
					
					// The result is returned with its sign flipped; for example, a difference of 3
					// from CalendarUtils returns -3, and 0 stays 0.
					if(diffDays!=0)
					diffDays = -diffDays;
				}
				return diffDays;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return diffDays;
		}
	}
	
	
	/**
	 * Fetch Availabilty of the Customer or Guest User
	 * 
	 * @param CustomerSiteId
	 *            -customer id, "0" for guest
	 */
	public Integer getHydrationAvailablity(String CustomerSiteId) {
		// Returns 1 when the customer has at least one stored row and 0 when there is none or the
		// query fails.
		int isAvailable = 0;
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;

			try {

				String SEARCH_QUERY = "";

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				// The database is opened before this mapping, so a null id throws after opening
				// and the finally block still closes the database.
				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}

				SEARCH_QUERY = "SELECT distinct date FROM tblHydration where CustomerId = "
						+ DatabaseUtils.sqlEscapeString(CustomerSiteId) + " order by DATE(date)";
				DictionaryEntry[][] d = DatabaseHelper.get(SEARCH_QUERY);

				if (d != null) {
					isAvailable = 1;
				}
				return isAvailable;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return isAvailable;
		}
	}

	/**
	 * Fetch History Dashboard
	 * 
	 * @param CustomerSiteId
	 *            -customer id, "0" for guest
	 */
	public ArrayList<String> getHistory(String CustomerSiteId, String startDate,
			String endDate) {
		// Stays null only when an exception is thrown before the list is created; with no rows an
		// empty list is returned.
		ArrayList<String> arr = null;
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;

			try {

				String SEARCH_QUERY = "";
				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				// endDate is the lower bound and startDate the upper, both compared as text and
				// inclusive; for example, a week view passes the newest day as startDate and the
				// day six days earlier as endDate.
				SEARCH_QUERY = "SELECT consumedWater FROM tblHydration where CustomerId = "
						+ DatabaseUtils.sqlEscapeString(CustomerSiteId)
						+ " AND date >= "
						+ DatabaseUtils.sqlEscapeString(endDate)
						+ "  AND date <= " + DatabaseUtils.sqlEscapeString(startDate);

				DictionaryEntry[][] data = DatabaseHelper.get(SEARCH_QUERY);
				arr = new ArrayList<String>();

				if (data != null) {

					// The query has no ORDER BY, so the order of the values follows whatever order
					// SQLite returns.
					for (int i = 0; i < data.length; i++) {

						if (data != null) {
							String Consumed = data[i][0].value.toString();
							arr.add(Consumed);
						}
					}
					return arr;
				} else {

					return arr;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return arr;
		}
	}
	
	/**
	 * Fetch today's notification setting
	 * 
	 * @param CustomerSiteId
	 *            -customer id, "0" for guest
	 */
	public String getAlarmTime(String CustomerSiteId) {
		// Returns "" when no row matches or the query fails.
		String strAlarm = "";
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
				String SEARCH_QUERY = "";
				if (CustomerSiteId.equalsIgnoreCase("")) {
					CustomerSiteId = "0";
				}

				// Reads only today's row from CalendarUtils.getCurrentDateDB(), and only when its
				// Target is not '0', so a day with no target gives "".
				SEARCH_QUERY = "SELECT notification FROM tblHydration where CustomerId = "
						+ DatabaseUtils.sqlEscapeString(CustomerSiteId)
						+ " AND Target != '0' AND date Like "
						+ DatabaseUtils.sqlEscapeString(CalendarUtils.getCurrentDateDB() + "%");

				DictionaryEntry[][] data = DatabaseHelper.get(SEARCH_QUERY);

				if (data != null) {
					// When several rows match, the value from the last row is the one returned.
					for (int i = 0; i < data.length; i++) {
						if (data != null) {
							strAlarm = data[i][0].value.toString();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
		}
		return strAlarm;
	}
	
	/**
	 * Delete from the hydration for 0th AccountId
	 */
	public void deleteHydrationGuest() {
	
		// Removes only rows stored under "0", the id that empty customer ids are turned into by
		// the other methods.
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
				
				objSqliteDB
						.execSQL("DELETE FROM tblHydration WHERE CustomerId = '0'");
				LogUtils.info("DELETE Guest", tblName);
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
	 * Delete from the hydration for the given customer
	 * 
	 * @param CustomerId
	 *            -customer id
	 */
	public void deleteHydrationByCustomerId( String CustomerId) {
	
		// The id is used as given, with no empty-to-"0" mapping, and bound as a parameter.
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
				
				objSqliteDB
						.execSQL("DELETE FROM tblHydration WHERE CustomerId = ?", new Object[] { CustomerId });
				LogUtils.info("DELETE ", tblName);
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
	 * Delete all rows from the hydration table
	 */
	public void deleteHydrationAll() {
	
		// Clears the table for every customer, guest rows included.
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();
				
				objSqliteDB
						.execSQL("DELETE FROM tblHydration");
				LogUtils.info("DELETE ", tblName);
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
	 * Sync between the Hydration Customers
	 * 
	 * @param vecHydration
	 *            -HydrationNewDO list
	 */
	public void syncHydration(Vector<HydrationNewDO> vecHydration){
		// Holds the lock and the open database for the whole batch, so insertSyncHydration runs
		// under the lock when called through here.
		synchronized (MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			try {

				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				// Errors inside insertSyncHydration are caught there, so the catch below only sees
				// failures from opening the database.
				insertSyncHydration(objSqliteDB, vecHydration);

			} catch (Exception e) {

				e.printStackTrace();

			} finally {

				if (objSqliteDB != null) {
					objSqliteDB.close();

					LogUtils.info("finally SYNC SqliteDB",
							"CLOSED");

				}
			}
			
		}
	}

	/**
	 * Bulk Insertion of Hydration Customer after Sync
	 * 
	 * @param objSqliteDB
	 *            -open database
	 * @param vecHydration
	 *            -HydrationNewDO list
	 */
	public void insertSyncHydration(SQLiteDatabase objSqliteDB,Vector<HydrationNewDO> vecHydration) {

		try {

			
			for (int i = 0; i < vecHydration.size(); i++) {
					HydrationNewDO  obj = vecHydration.get(i);
				// The three statements are compiled again for each item and closed at the end of
				// that item.
				SQLiteStatement stmtSelectRec = objSqliteDB.compileStatement("SELECT COUNT(*) from tblHydration WHERE CustomerId = ? AND date like ?");

				SQLiteStatement stmtInsert = objSqliteDB.compileStatement("INSERT INTO tblHydration(uniqueID,date,Target,consumedWater,glassvalue,targetactive,notification,CustomerId) VALUES(?,?,?,?,?,?,?,?)");

				// Neither the insert nor the update writes isSync, so rows downloaded here keep
				// their current flag or the table default.
				SQLiteStatement stmtUpdate = objSqliteDB.compileStatement("UPDATE tblHydration SET uniqueID = ?,Target = ?,consumedWater = ?,glassvalue = ?,targetactive = ?,notification = ? WHERE CustomerId = ? AND date LIKE ?");
			
					if (obj.CustomerSiteId.equalsIgnoreCase("")) {
						obj.CustomerSiteId = "0";
					}

					String CustomerSiteId = obj.CustomerSiteId;
					String AddedDate = obj.AddedDate;

					stmtSelectRec.bindString(1, obj.CustomerSiteId);
					stmtSelectRec.bindString(2, obj.AddedDate + "%");
					long RowCount = stmtSelectRec.simpleQueryForLong();

					if (RowCount != 0)// update
					{
						stmtUpdate.bindString(1, obj.TimeStamp);
						stmtUpdate.bindString(2, obj.Target);
						stmtUpdate.bindString(3, obj.Consumed);
						stmtUpdate.bindString(4, obj.ServingSize);
						stmtUpdate.bindString(5, obj.Units);
						stmtUpdate.bindString(6, obj.Notification);
						stmtUpdate.bindString(7, CustomerSiteId);
						stmtUpdate.bindString(8, AddedDate + "%");
						stmtUpdate.execute();
						LogUtils.info("UPDATED", tblName);
					
					} else {
						stmtInsert.bindString(1, obj.TimeStamp);
						stmtInsert.bindString(2, obj.AddedDate);
						stmtInsert.bindString(3, obj.Target);
						stmtInsert.bindString(4, obj.Consumed);
						stmtInsert.bindString(5, obj.ServingSize);
						stmtInsert.bindString(6, obj.Units);
						stmtInsert.bindString(7, obj.Notification);
						stmtInsert.bindString(8, obj.CustomerSiteId);
						stmtInsert.executeInsert();
						LogUtils.info("INSERTED ", tblName);
					}
				

				// An exception skips these closes and the rest of the items, because the single
				// catch is outside the loop.
				stmtSelectRec.close();
				stmtInsert.close();
				stmtUpdate.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			// Runs even after an exception: the recurring alarm is set whenever the vector had at
			// least one item, whether or not it was written.
			if (vecHydration != null && vecHydration.size() > 0) {

				
				AlaramManager objAlarmManager;
				objAlarmManager = new AlaramManager(context);
				objAlarmManager.setRecurringAlarm();
			
			}
		}
	}
	
	/**
	 * Fetch today's notification setting using the already open database
	 * 
	 * @param CustomerSiteId
	 *            -customer id, "0" for guest
	 */
	public String getAlarmTimeAfterSync(String CustomerSiteId) {
		// Uses no lock and opens no database of its own, so it relies on its caller for both; the
		// query matches getAlarmTime.
		String strAlarm = "";
		try {

			String SEARCH_QUERY = "";
			if (CustomerSiteId.equalsIgnoreCase("")) {
				CustomerSiteId = "0";
			}

			SEARCH_QUERY = "SELECT notification FROM tblHydration where CustomerId = "
					+ DatabaseUtils.sqlEscapeString(CustomerSiteId)
					+ " AND Target != '0' AND date  Like "
					+ DatabaseUtils.sqlEscapeString(CalendarUtils.getCurrentDateDB() + "%");
			
			DictionaryEntry[][] data = DatabaseHelper.get(SEARCH_QUERY);

			if (data != null) {
				// As in getAlarmTime, the notification value of the last matching row is the one
				// returned.
				for (int i = 0; i < data.length; i++) {
					if (data != null) {
						strAlarm = data[i][0].value.toString();
						LogUtils.info("GETTING notification", strAlarm + "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAlarm;
	}
	
	public Vector<HydrationNewDO> syncHydrationToServer(
			String  currentCustomerSiteID) {
		synchronized (MyApplication.object) {
			
			SQLiteDatabase objSqliteDB = null;
			// Created before the try block, so the method returns an empty vector when there are
			// no rows or the query fails, and never null.
			Vector<HydrationNewDO> vecHydrationNewDOs = new Vector<HydrationNewDO>();
			try {

				if (currentCustomerSiteID.equalsIgnoreCase("")) {
					currentCustomerSiteID = "0";
				}
				DatabaseHelper helper = new DatabaseHelper(context);
				objSqliteDB = helper.openDataBase();

				String SEARCH_QUERY = "";
				if (currentCustomerSiteID.equalsIgnoreCase("")) {
					currentCustomerSiteID = "0";
				}

				// Selects only rows whose isSync is the text '0', the rows not yet marked by
				// updateIsSync.
				SEARCH_QUERY = "SELECT uniqueID, date, Target, consumedWater, glassvalue, targetactive,notification FROM tblHydration where CustomerId = "
						+ DatabaseUtils.sqlEscapeString(currentCustomerSiteID) + " AND isSync = '0'";

				DictionaryEntry[][] data = DatabaseHelper.get(SEARCH_QUERY);

				if (data != null) {

					for (int i = 0; i < data.length; i++) {

						HydrationNewDO obj = new HydrationNewDO();
						// The customer id comes from the argument, after the mapping, because the
						// query does not select the CustomerId column.
						obj.CustomerSiteId = currentCustomerSiteID;
						obj.TimeStamp = data[i][0].value.toString();
						obj.AddedDate = data[i][1].value.toString();
						if (obj.AddedDate.contains("T")) {
							obj.AddedDate = obj.AddedDate.split("T")[0];
						}
						obj.Target = data[i][2].value.toString();
						obj.Consumed = data[i][3].value.toString();
						obj.ServingSize = data[i][4].value.toString();
						obj.Units = data[i][5].value.toString();
						obj.Notification = data[i][6].value.toString();

						vecHydrationNewDOs.add(obj);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return vecHydrationNewDOs;
		}
	}
}
