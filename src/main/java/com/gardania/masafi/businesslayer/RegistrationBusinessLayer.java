/*
 * Stores a customer's registration details keyed by email address, and looks up a visit day by
 * location and landmark. Both methods lock MyApplication.object, open a new database handle and
 * close it in finally, and they print and swallow any exception.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.CustomerLoginDO;

public class RegistrationBusinessLayer {
	Context context;

	public RegistrationBusinessLayer(Context context) {
		super();
		this.context = context;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Upserts Tbl_Registration by email: a COUNT on emailId picks the path. The email comes from
	 * the parameter, not from objLoginDO, in both branches.
	 */
	public void insertDetails(CustomerLoginDO objLoginDO,String email){
		SQLiteDatabase objSqliteDB=null;
		synchronized (MyApplication.object) {
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				objSqliteDB = objDatabaseHelper.openDataBase();

				String strSelectRec = "SELECT COUNT(*) from Tbl_Registration WHERE emailId = ?";
				SQLiteStatement stmtSelectRec = objSqliteDB.compileStatement(strSelectRec);
				SQLiteStatement stmtInst = objSqliteDB.compileStatement("INSERT INTO Tbl_Registration (username,emailId,mobile,shipingAddress,billingAddress,Imagepath) VALUES(?,?,?,?,?,?)");
				SQLiteStatement stmtUpdate = objSqliteDB.compileStatement("UPDATE Tbl_Registration SET username = ?,mobile = ?,shipingAddress = ?,billingAddress = ?,Imagepath= ? WHERE emailId = ?");

				stmtSelectRec.bindString(1, email);
				// Any non-zero count, including several rows with the same email, takes the update
				// path. That path rewrites name, mobile, both addresses and image path on every
				// matching row.
				if (stmtSelectRec.simpleQueryForLong() != 0) {
					stmtUpdate.bindString(1, objLoginDO.CustomerName);
					stmtUpdate.bindString(2, objLoginDO.MOBILENO1);
					stmtUpdate.bindString(3, objLoginDO.Address1);
					stmtUpdate.bindString(4, objLoginDO.Address2);
					stmtUpdate.bindString(5, objLoginDO.ImagePath);
					stmtUpdate.bindString(6, email);
					stmtUpdate.execute();
				}
				else {			
					stmtInst.bindString(1, objLoginDO.CustomerSiteId);
					stmtInst.bindString(2, email);
					stmtInst.bindString(3, objLoginDO.MOBILENO1);
					stmtInst.bindString(4, objLoginDO.Address1);
					stmtInst.bindString(5, objLoginDO.Address2);
					stmtInst.bindString(6, objLoginDO.ImagePath);
					stmtInst.execute();
				}

				stmtInst.close();
				stmtSelectRec.close();
				stmtUpdate.close();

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
	 * Returns VisitDay from the first row whose locationid equals region_code and whose LandmarkId
	 * equals region_description. The result starts as an empty string. If the query returns an
	 * empty array, indexing row 0 throws, the catch prints it, and the empty string is returned.
	 */
	public String getVisitDay(String region_code,String region_description){
		SQLiteDatabase objSqliteDB = null;
		synchronized (MyApplication.object) {
			String visitday = "";
			try {
				DatabaseHelper objDatabaseHelper = new DatabaseHelper(context);
				
				objSqliteDB = objDatabaseHelper.openDataBase();
				String query = "SELECT VisitDay FROM tblSalesmanLandMark where locationid='"+ escapeSql(region_code) + "' and LandmarkId='"+escapeSql(region_description)+"'";
				DictionaryEntry[][] resultDB1 = DatabaseHelper.get(query);
				if (resultDB1 != null) {
					visitday = resultDB1[0][0].value.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objSqliteDB != null) {
					objSqliteDB.close();
				}
			}
			return visitday;
		}
	}
}
