/*
 * Stores hydration log entries in the local SQLite table tblHydrationLog and reads or deletes
 * them. Each public method opens a fresh database through DatabaseHelper, does one task and closes
 * it in a finally block. Every method holds the MyApplication.object lock for its whole run, so
 * these calls are serialized against each other and against any other code that locks the same
 * object. Exceptions are printed and swallowed, so callers get an empty vector, an unchanged table
 * or the input id instead of an error. A row is identified by the pair CustomerId and
 * HydrationLogId.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.HydrationLogDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

public class HydrationLogBusinessLayer {

	private Context context;
	/**
	 * Only used as the label in log messages; the SQL strings spell the table name themselves.
	 */
	private final String tblName="tblHydrationLog";
	public HydrationLogBusinessLayer(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Upsert: counts rows with the same CustomerId and HydrationLogId, then updates the time and
	 * amount if any exist, otherwise inserts a new row. Returns obj.HydrationId whether or not the
	 * write succeeded.
	 */
	public String insertHydration(HydrationLogDO obj)
	{
		synchronized(MyApplication.object) {
			SQLiteStatement stmtSelectRec = null, stmtInsert = null, stmtUpdate = null;
			SQLiteDatabase objSqliteDB = null;
			
			try {
				DatabaseHelper helper = new DatabaseHelper(this.context);			
				objSqliteDB = helper.openDataBase();
				
				String selectQuery="SELECT COUNT(*) from tblHydrationLog WHERE CustomerId = ? AND HydrationLogId = ?";
				
				String insertQuery="INSERT INTO tblHydrationLog(CustomerId, ConsumedTime, AmountConsumed, HydrationLogId) VALUES(?,?,?,?)";
				String updateQuery="UPDATE tblHydrationLog SET ConsumedTime = ?,AmountConsumed = ? WHERE CustomerId = ? AND HydrationLogId = ?";
				
				
				// All three statements are compiled before the count is known, so one finally
				// block can close whichever were created; if compiling fails part way, the ones
				// still null are skipped.
				stmtSelectRec = objSqliteDB.compileStatement(selectQuery);
				stmtInsert = objSqliteDB.compileStatement(insertQuery);
				stmtUpdate = objSqliteDB.compileStatement(updateQuery);			

				// The object's HydrationId field is what goes into the CustomerId column, here and
				// in the insert and update. A null field makes bindString throw
				// IllegalArgumentException, so nothing is written.
				stmtSelectRec.bindString(1,obj.HydrationId);
				stmtSelectRec.bindString(2,obj.HydrationLogId);
				
				
				long rec = stmtSelectRec.simpleQueryForLong();
				
					// Any count above zero, for example 2 for duplicate keys, takes the update
					// path, which rewrites every matching row.
					if(rec!=0)
					{
						// Parameter order follows the SQL text: the two SET values first, then the
						// two WHERE keys.
						stmtUpdate.bindString(1,obj.ConsumedTime);
						stmtUpdate.bindString(2,obj.AmountConsumed);
						stmtUpdate.bindString(3,obj.HydrationId);
						stmtUpdate.bindString(4,obj.HydrationLogId);
						
						stmtUpdate.execute();
						
						LogUtils.info("Update", tblName );
					}else{
						
						stmtInsert.bindString(1,obj.HydrationId);
						stmtInsert.bindString(2,obj.ConsumedTime);
						stmtInsert.bindString(3,obj.AmountConsumed);
						stmtInsert.bindString(4,obj.HydrationLogId);
						
						stmtInsert.executeInsert();
						LogUtils.info("Insert", tblName );
					}
					
					// The statements are closed in the finally block.
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			finally{	
				if(stmtSelectRec != null)
					stmtSelectRec.close();
				if(stmtInsert != null)
					stmtInsert.close();
				if(stmtUpdate != null)
					stmtUpdate.close();
				if(objSqliteDB != null)
					objSqliteDB.close();
			}
			return obj.HydrationId;
		}
	}
	
	/**
	 * Reads every row of the table regardless of customer and maps each to a HydrationLogDO.
	 * Returns an empty vector when the query yields null. If something throws part way, the vector
	 * keeps the rows read so far.
	 */
	public Vector<HydrationLogDO> syncHydrationLogsToServer()
	{
		synchronized(MyApplication.object) {
			
		
			SQLiteDatabase objSqliteDB = null;
			Vector<HydrationLogDO> vec =new Vector<HydrationLogDO>();
			DictionaryEntry[][] data ;
			try {
				DatabaseHelper helper = new DatabaseHelper(this.context);			
				objSqliteDB = helper.openDataBase();
				
				
				String query = "SELECT CustomerId, HydrationLogId, ConsumedTime, AmountConsumed FROM tblHydrationLog" ;
				
				data = DatabaseHelper.get(query);			
				
				if(data != null) 
				{		
					for (int i = 0; i < data.length; i++) 
					{
						HydrationLogDO obj = new HydrationLogDO();		
						// Columns are read by index in SELECT order: 0 CustomerId into
						// HydrationId, 1 HydrationLogId, 2 ConsumedTime, 3 AmountConsumed. A null
						// cell value throws here and ends the loop.
						obj.HydrationId = data[i][0].value.toString();
						obj.HydrationLogId = data[i][1].value.toString();						
						obj.ConsumedTime = data[i][2].value.toString();
						obj.AmountConsumed = data[i][3].value.toString();
						vec.add(obj);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			finally{	
				if(objSqliteDB != null)
					objSqliteDB.close();
			}
			return vec;
		}	
		}
	
	/**
	 * Same mapping as the method above, limited to rows whose CustomerId equals the argument.
	 */
	public Vector<HydrationLogDO> syncHydrationLogsToServerByHydrationId(String HydrationId)
	{
		synchronized(MyApplication.object) {
			
		
			SQLiteDatabase objSqliteDB = null;
			Vector<HydrationLogDO> vec =new Vector<HydrationLogDO>();
			DictionaryEntry[][] data ;
			try {
				DatabaseHelper helper = new DatabaseHelper(this.context);			
				objSqliteDB = helper.openDataBase();
				
				// quotes are doubled so the id stays inside the SQL literal
				String query = "SELECT CustomerId, HydrationLogId, ConsumedTime, AmountConsumed FROM tblHydrationLog" +
						" WHERE CustomerId = '"+(HydrationId == null ? null : HydrationId.replace("'", "''"))+"'";
				
				data = DatabaseHelper.get(query);			
				if(data != null) 
				{		
					for (int i = 0; i < data.length; i++) 
					{
						HydrationLogDO obj = new HydrationLogDO();		
						obj.HydrationId = data[i][0].value.toString();
						obj.HydrationLogId = data[i][1].value.toString();						
						obj.ConsumedTime = data[i][2].value.toString();
						obj.AmountConsumed = data[i][3].value.toString();
						vec.add(obj);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			finally{	
				if(objSqliteDB != null)
					objSqliteDB.close();
			}
			return vec;
		}	
		}
	
	
	/**
	 * Removes the rows matching both keys. The values are passed as bind arguments, so no quoting
	 * is needed, and a key pair with no match leaves the table unchanged.
	 */
	public void deleteHydration(String CustomerId, String HydrationLogId)
	{
		synchronized(MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			
			try 
			{
				DatabaseHelper helper = new DatabaseHelper(this.context);
				
				objSqliteDB = helper.openDataBase();
				objSqliteDB.execSQL("DELETE FROM tblHydrationLog WHERE CustomerId = ? AND HydrationLogId = ?", new Object[]{CustomerId, HydrationLogId});
				
				LogUtils.info("DELETE Hydration Log", tblName + "--"+CustomerId+"--"+HydrationLogId);
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(objSqliteDB != null)
					objSqliteDB.close();			
			}
		}
	}
	
	/**
	 * Clears the whole table in one statement.
	 */
	public void deleteAllHydration()
	{
		synchronized(MyApplication.object) {
			SQLiteDatabase objSqliteDB = null;
			
			try 
			{
				DatabaseHelper helper = new DatabaseHelper(this.context);
				
				objSqliteDB = helper.openDataBase();
				objSqliteDB.execSQL("DELETE FROM tblHydrationLog");
				
				LogUtils.info("DELETE Hydration Log",tblName);
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(objSqliteDB != null)
					objSqliteDB.close();			
			}
		}
	}
	
}
