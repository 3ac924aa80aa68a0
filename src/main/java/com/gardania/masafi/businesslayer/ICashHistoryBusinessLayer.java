/*
 * Persists iCash transaction log entries in tblIcashHistory and reads them back, keyed by LogId.
 * Both methods lock MyApplication.object, open their own database through DatabaseHelper and close
 * it in finally; errors are printed and swallowed. The writer maps fields named with a Trx prefix
 * onto columns without it, and the reader maps them back by column position.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.ICashLogDCO;

import java.util.Vector;

public class ICashHistoryBusinessLayer {

	/**
	 * Set once by the constructor and used to build each DatabaseHelper.
	 */
	Context context;
	
	public ICashHistoryBusinessLayer(Context context) {
		super();
		this.context = context;
	}

	/*
	 * Inserts each log entry, or updates the row that already has its LogId.
	 * Every entry opens and closes its own database connection, so a failing entry does not stop the rest.
	 */
	public void insertICashHistory(Vector<ICashLogDCO> vecCategory) {
		synchronized(MyApplication.object) {
			// Declared outside the loop and reassigned for each entry; each pass's finally closes
			// the connection that pass opened.
			SQLiteDatabase sqLiteDatabase = null;
					for(int i=0;i<vecCategory.size();i++)
					{
						// Statements are created per entry, so a failure in one entry closes only
						// its own statements before the next entry starts.
						SQLiteStatement stmtSel = null, stmtInst = null, stmtUpdate = null;
						try {
						ICashLogDCO obj = vecCategory.get(i);					
						DatabaseHelper helper = new DatabaseHelper(this.context);
						sqLiteDatabase = helper.openDataBase();
						
						String selectQuery = "SELECT COUNT(*) from tblIcashHistory WHERE LogId = ?";
						String insertQuery = "INSERT INTO tblIcashHistory (LogId,Code,Type,Site,TotalAmount,Bonus,Date,CustomerId) VALUES(?,?,?,?,?,?,?,?)";
						// The update also rewrites LogId with the same value it matches on, so its
						// nine parameters are the eight columns followed by the WHERE key.
						String updateQuery = "UPDATE tblIcashHistory SET LogId=?, Code = ?,Type = ?,Site=?,TotalAmount=?,Bonus=?, Date=?,CustomerId=?" +
								"WHERE LogId = ?";
						
						stmtSel = sqLiteDatabase.compileStatement(selectQuery);
						stmtInst = sqLiteDatabase.compileStatement(insertQuery);
						stmtUpdate = sqLiteDatabase.compileStatement(updateQuery);
						
						stmtSel.bindString(1,obj.TrxLogId);
						
						long recsCount = stmtSel.simpleQueryForLong();
						
						Log.e("DAteINBusinessLayer",obj.TrxDate);
						// Any null field makes bindString throw IllegalArgumentException; the
						// catch then skips just that entry.
						if(recsCount != 0) {
							
							int j=1;
							stmtUpdate.bindString(j++, obj.TrxLogId);
							stmtUpdate.bindString(j++, obj.TrxCode);
							stmtUpdate.bindString(j++, obj.TrxType);
							stmtUpdate.bindString(j++, obj.Site);
							stmtUpdate.bindString(j++, obj.TotalAmount);
							stmtUpdate.bindString(j++, obj.Bonus);
							stmtUpdate.bindString(j++, obj.TrxDate);
							// The CustomerId column is written as an empty string on both paths;
							// ICashLogDCO.CustomerId is not read when writing.
							stmtUpdate.bindString(j++, "");
							stmtUpdate.bindString(j++, obj.TrxLogId);
							stmtUpdate.execute();
						}else{
							
							int i1 = 1;
							stmtInst.bindString(i1++, obj.TrxLogId);
							stmtInst.bindString(i1++, obj.TrxCode);
							stmtInst.bindString(i1++, obj.TrxType);
							stmtInst.bindString(i1++, obj.Site);
							stmtInst.bindString(i1++, obj.TotalAmount);
							stmtInst.bindString(i1++, obj.Bonus);
							stmtInst.bindString(i1++, obj.TrxDate);
							stmtInst.bindString(i1++, "");
							stmtInst.execute();
						}
						}
						catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (stmtInst != null)
								stmtInst.close();
							if (stmtSel != null)
								stmtSel.close();
							if (stmtUpdate != null)
								stmtUpdate.close();
							if (sqLiteDatabase != null)
								sqLiteDatabase.close();
						}
					}
		
		}}
	
	
	/**
	 * Loads every row into ICashLogDCO objects. Returns an empty vector if the query yields null,
	 * or a partial one if a null cell throws part way.
	 */
	public Vector<ICashLogDCO> selectAllRecords() {

		SQLiteDatabase sqLiteDatabase = null;
		synchronized(MyApplication.object) {
		Vector<ICashLogDCO> vecCategory = new Vector<ICashLogDCO>();
		try {
			DatabaseHelper helper;
			helper = new DatabaseHelper(context);

			sqLiteDatabase = helper.openDataBase();

			String query = "SELECT * FROM tblIcashHistory";

			DictionaryEntry[][] data = DatabaseHelper.get(query);

			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					ICashLogDCO objICashLogDCO = new ICashLogDCO();

					// SELECT * is read by position, so this relies on the table's columns being in
					// the order LogId, Code, Type, Site, TotalAmount, Bonus, Date, CustomerId, the
					// same order the insert lists them.
					objICashLogDCO.TrxLogId = data[i][0].value.toString();
					objICashLogDCO.TrxCode = data[i][1].value.toString();
					objICashLogDCO.TrxType = data[i][2].value.toString();
					objICashLogDCO.Site = data[i][3].value.toString();
					objICashLogDCO.TotalAmount = data[i][4].value.toString();
					objICashLogDCO.Bonus = data[i][5].value.toString();
					objICashLogDCO.TrxDate = data[i][6].value.toString();
					objICashLogDCO.CustomerId = data[i][7].value.toString();
					

					vecCategory.add(objICashLogDCO);
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();

		}

		return vecCategory;
	}}
}
