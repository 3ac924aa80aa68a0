/*
 * Looks up one information text by its type in tblMasafiInfo, holding the MyApplication.object
 * lock and opening and closing a DatabaseHelper database around a single query.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.MasafiInfoDO;

public class MasafiInfoBusinessLayer{
	
	public String tblName = "tblMasafiInfo";
	Context context;

	public MasafiInfoBusinessLayer(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when no row matches, the query yields null, or an exception is caught. If
	 * several rows share the type, each pass replaces the object, so the last row returned wins.
	 */
	public MasafiInfoDO getInfoDetails(String InfoType) {

		SQLiteDatabase sqLiteDatabase = null;
		synchronized(MyApplication.object) {
		MasafiInfoDO objMasafiDO = null;
		try {
			DatabaseHelper helper;
			helper = new DatabaseHelper(this.context);
			sqLiteDatabase = helper.openDataBase();

			// quotes are doubled so the info type stays inside the SQL literal
			String query = "SELECT M.InfoType, M.InfoDetail from tblMasafiInfo M WHERE M.InfoType =" + "'"+ (InfoType == null ? null : InfoType.replace("'", "''")) +"'";

			DictionaryEntry[][] data = DatabaseHelper.get(query);

			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					objMasafiDO = new MasafiInfoDO();
					objMasafiDO.InfoType = data[i][0].value.toString();
					objMasafiDO.InfoDetail = data[i][1].value.toString();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return objMasafiDO;
	}}

}
