/*
 * Upserts category records into the local tblCategories table, keyed by Code.
 * insertCategoryDetails holds the MyApplication.object lock for the whole batch, so it never
 * interleaves with other code that locks on the same object, such as the price writer. For each
 * entry it counts the rows with that code, then runs UPDATE if any exist and INSERT if none do.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.dataobjects.CategoryDO;

import java.util.Vector;

public class GetAllCategoryBusinessLayer{
	
	/**
	 * Held only so DatabaseHelper can be created for each entry's write.
	 */
	Context context;

	public GetAllCategoryBusinessLayer(Context context) {

		this.context = context;
	}

	public void insertCategoryDetails(Vector<CategoryDO> vecCategory) {
		
		// With an empty vector the lock is taken but no database is opened.
		synchronized (MyApplication.object) {
			SQLiteDatabase database = null;
			// Each category is written with its own connection; a failure skips only that entry
			for (int pCnt = 0; pCnt < vecCategory.size(); pCnt++) {
				SQLiteStatement select = null, insert = null, update = null;
				try {
					CategoryDO categoryDO = vecCategory.get(pCnt);
					DatabaseHelper databaseHelper = new DatabaseHelper(context);
					database = databaseHelper.openDataBase();
					select = database
							.compileStatement("SELECT COUNT(*) from tblCategories WHERE Code = ?");
					insert = database
							.compileStatement("INSERT INTO tblCategories (Name,Code,IconImage,Type) VALUES(?,?,?,?)");
					update = database
							.compileStatement("UPDATE tblCategories SET Name = ?,Code = ?,IconImage = ?,Type = ? WHERE Code = ?");

					// bindString rejects null, so a category with a null code, name, icon or type
					// throws. The catch logs it and that entry is not written.
					select.bindString(1, categoryDO.CODE);

					// A count above zero means the code is already stored. If one vector holds the
					// same code twice, the first entry inserts and the second overwrites it, so
					// the last one wins.
					if (select.simpleQueryForLong() != 0) {
						update.bindString(1, categoryDO.NAME);
						update.bindString(2, categoryDO.CODE);
						update.bindString(3, categoryDO.Icon);
						update.bindString(4, categoryDO.Type);
						// Slot 5 is the WHERE key. Code is also rewritten in slot 2 with the same
						// value, so the row keeps its key.
						update.bindString(5, categoryDO.CODE);
						update.execute();
					} else {
						insert.bindString(1, categoryDO.NAME);
						insert.bindString(2, categoryDO.CODE);
						insert.bindString(3, categoryDO.Icon);
						insert.bindString(4, categoryDO.Type);
						insert.execute();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (insert != null) {
						insert.close();
					}
					if (select != null) {
						select.close();
					}
					if (update != null) {
						update.close();
					}
					if (database != null) {
						database.close();
					}
				}
			}
		}
	}
}
