/*
 * Finds the stored image path for a catalogue item code in tblProductImages, using the same lock,
 * open and close pattern as the classes above.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;

public class ProductCatalogueImageBusinessLayer {
	
	Context context;

	public ProductCatalogueImageBusinessLayer(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the ImagePath of the first row only, or null when the query yields null, the cell is
	 * null, or anything throws.
	 */
	public String getProductCatalogueImageDetails(String itemcode) {

		SQLiteDatabase objSqliteDB = null;
		synchronized(MyApplication.object) {
		String imageName = null;
		
		try {
			DatabaseHelper helper = new DatabaseHelper(this.context);
			objSqliteDB = helper.openDataBase();
			// quotes are doubled so the item code stays inside the SQL literal
			String query = "SELECT ImagePath FROM tblProductImages WHERE ItemCode = '"+(itemcode == null ? null : itemcode.replace("'", "''"))+"'";
			
			DictionaryEntry[][] data = DatabaseHelper.get(query);

			// If data is non-null but has no rows, data[0] throws ArrayIndexOutOfBoundsException;
			// the catch absorbs it and imageName stays null.
			if(data != null && data[0][0].value != null)
				imageName = data[0][0].value.toString();
			} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (objSqliteDB != null)
				objSqliteDB.close();
		}
		return imageName;
	}}
}
