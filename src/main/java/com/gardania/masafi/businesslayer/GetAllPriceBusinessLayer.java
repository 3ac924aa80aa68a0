/*
 * Keeps the price list in tblAllPriceWithSync. insertPriceDetails upserts each PriceDO by ITEMCODE
 * while holding the MyApplication.object lock, opening and closing a database connection per
 * entry. deletePriceDetails clears the table under the same lock. Because rows are matched on item
 * code alone, inserting never adds a second row for an item code that is already present, whatever
 * pricing key is current.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.dataobjects.PriceDO;
import com.gardania.masafi.utils.MasafiPreferences;

import java.util.Vector;

public class GetAllPriceBusinessLayer{
	
	/**
	 * Used to open DatabaseHelper and to read the price-class preference for each row.
	 */
	Context context;

	public GetAllPriceBusinessLayer(Context context) {

		this.context = context;
	}

	public void insertPriceDetails(Vector<PriceDO> vecPrice) {
		
		// An empty vector takes the lock but opens no database.
		synchronized (MyApplication.object) {
			SQLiteDatabase database = null;
			// Each price is written with its own connection; a failure skips only that entry
			for (int pCnt = 0; pCnt < vecPrice.size(); pCnt++) {
				try {
					PriceDO priceDO = vecPrice.get(pCnt);
					DatabaseHelper databaseHelper = new DatabaseHelper(context);
					database = databaseHelper.openDataBase();
					SQLiteStatement select = database
							.compileStatement("SELECT COUNT(*) from tblAllPriceWithSync WHERE ITEMCODE = ?");
					SQLiteStatement insert = database
							.compileStatement("INSERT INTO tblAllPriceWithSync (ITEMCODE,CUSTOMERPRICINGKEY,PRICECASES,ENDDATE,STARTDATE,DISCOUNT,IsExpired) VALUES(?,?,?,?,?,?,?)");
					SQLiteStatement update = database
							.compileStatement("UPDATE tblAllPriceWithSync SET ITEMCODE = ?,CUSTOMERPRICINGKEY = ?,PRICECASES = ?,ENDDATE = ?,STARTDATE = ?,DISCOUNT = ?,IsExpired = ? WHERE ItemCode = ?");

					// bindString rejects null, so a PriceDO with a null field throws here or
					// further down, is logged by the catch, and is skipped.
					select.bindString(1, priceDO.ITEMCODE);

					// A nonzero count routes the entry to UPDATE, which rewrites every row with
					// that item code. A count of zero inserts a new row. For example, an item code
					// stored once gives a count of 1 and takes the update path.
					if (select.simpleQueryForLong() != 0) {
						update.bindString(1, priceDO.ITEMCODE);
						// CUSTOMERPRICINGKEY comes from the stored price-class preference, not
						// from priceDO. Every row written, by insert or update, takes the
						// preference value read at that moment.
						update.bindString(2, MasafiPreferences.getCUSTPRICECLASS(context));
						update.bindString(3, priceDO.PRICECASES);
						update.bindString(4, priceDO.ENDDATE);
						update.bindString(5, priceDO.STARTDATE);
						update.bindString(6, priceDO.DISCOUNT);
						update.bindString(7, priceDO.IsExpired);
						// Slot 8 is the WHERE key. SQLite compares column names
						// case-insensitively, so ItemCode here matches the ITEMCODE column.
						update.bindString(8, priceDO.ITEMCODE);
						update.execute();
					} else {
						insert.bindString(1, priceDO.ITEMCODE);
						insert.bindString(2, MasafiPreferences.getCUSTPRICECLASS(context));
						insert.bindString(3, priceDO.PRICECASES);
						insert.bindString(4, priceDO.ENDDATE);
						insert.bindString(5, priceDO.STARTDATE);
						insert.bindString(6, priceDO.DISCOUNT);
						insert.bindString(7, priceDO.IsExpired);
						insert.execute();
					}
					insert.close();
					select.close();
					update.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (database != null) {
						database.close();
					}
				}
			}
		}
	}
	
	/**
	 * Removes every row of tblAllPriceWithSync under the same lock. A failure is only logged, and
	 * the database is still closed.
	 */
	public void deletePriceDetails() {
		
			synchronized (MyApplication.object) {
				SQLiteDatabase database = null;
				try {
					DatabaseHelper databaseHelper = new DatabaseHelper(context);
					database = databaseHelper.openDataBase();
					database.execSQL("DELETE FROM tblAllPriceWithSync");
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (database != null) {
						database.close();
					}
				}
			}
	}
}
