/*
 * Gives the app one shared SQLite connection to a database file kept in internal files storage.
 * Each constructor call stores the app's version code in DB_VERSION, sets DATABASE_PATH and
 * deletes a found database whose saved version differs. copyDataBase fills the file from the
 * packaged asset, opens it and saves the version. openDataBase and the static get reuse one static
 * connection, and get turns each query row into column/value pairs.
 */
package com.gardania.masafi.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gardania.masafi.common.AppConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The files-dir path plus DB_NAME; every constructor sets it, so static callers depend on a
	 * helper having been built first.
	 */
	public static String DATABASE_PATH;
	private static final String DB_NAME = "Masafi.sqlite";
	private static final String DB_KEY = "db_key";
	/**
	 * The constructor overwrites this with the package version code, so it follows the installed
	 * build rather than staying 2.
	 */
	private static int DB_VERSION = 2;
	/**
	 * The single connection that openDataBase, get and closedatabase share across all instances.
	 */
	private static SQLiteDatabase sqliteDatabase;

	private static Context myContext;
	private SharedPreferences sharedPreference;
	private SharedPreferences.Editor editor;

	public DatabaseHelper(Context context) {
		// The assignment inside the super call stores the version code in DB_VERSION before
		// SQLiteOpenHelper receives it.
		super(context, DB_NAME, null, DB_VERSION = getVersionCode(context));
		DatabaseHelper.myContext = context;
		DatabaseHelper.DATABASE_PATH = myContext.getFilesDir().toString() + "/" + DB_NAME;
		sharedPreference = PreferenceManager.getDefaultSharedPreferences(myContext);
		Log.e(DatabaseHelper.class.getSimpleName(), DATABASE_PATH);
		initDB();
	}

	private void initDB() {
		if (isDbExists()) {
			// With no saved version, getVersion yields 2, so a found database is deleted unless
			// DB_VERSION is also 2.
			if (getVersion() != DB_VERSION) {
				myContext.deleteDatabase(DATABASE_PATH);
			}
		}
	}

	private int getVersion() {
		return sharedPreference.getInt(DB_KEY, 2);
	}

	private void saveVersion() {
		editor = sharedPreference.edit();
		editor.putInt(DB_KEY, DB_VERSION);
		// commit writes synchronously, so the version is stored before copyDataBase returns.
		editor.commit();
	}

	public static boolean isDbExists() {
		SQLiteDatabase checkDB = null;
		// An open failure throws SQLiteException, which is taken to mean the file is absent; a
		// successful open is closed at once.
		try {
			String myPath = AppConstants.DATABASE_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// database don't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		// closedatabase closes the connection but keeps the reference, so the isOpen check is what
		// triggers a reopen here.
		if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
			sqliteDatabase = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
		}
		return sqliteDatabase;
	}

	public static synchronized void closedatabase() {
		if (sqliteDatabase != null) {
			sqliteDatabase.close();
		}

	}

	/**
	 * Copies the bundled database from the package's assets into files storage, then opens it.
	 * Failures are printed and the partly written file is removed; the version is saved only
	 * after a successful copy.
	 */
	public void copyDataBase() {
		try {
			boolean getit = false;
			ZipFile zipFile = null;
			ZipEntry entry = null;

			// keep trying to open the installed package until the bundled database entry is reached
			int c = 0;
			// getit becomes true once the ZipFile constructor and getEntry both return without
			// throwing; otherwise the same package path is tried again.
			while (getit != true) {

				String cStr = "";
				if (c != 0)
					cStr = "-" + c;

				String zipname = myContext.getPackageCodePath();
				try {
					zipFile = new ZipFile(zipname);
					entry = zipFile.getEntry("assets/" + DB_NAME);
					getit = true;
				} catch (Exception e) {
					getit = false;
				}
				c++;
			}

			InputStream myInput = null;
			OutputStream myOutput = null;
			try {
				myInput = zipFile.getInputStream(entry);
				myOutput = myContext
						.openFileOutput(DB_NAME, Context.MODE_PRIVATE);

				// transfer bytes from the input file to the output file
				byte[] buffer = new byte[4096];
				int length;
				// read returns -1 at end of stream, which ends the loop; a 0-byte read writes
				// nothing.
				while ((length = myInput.read(buffer)) >= 0) {
					myOutput.write(buffer, 0, length);
				}
			} finally {
				// Close the streams
				try {
					if (myInput != null)
						myInput.close();
					if (myOutput != null)
						myOutput.close();
				} finally {
					zipFile.close();
				}
			}
			// Opening before saveVersion means a copied file that cannot be opened reaches the
			// catch, is deleted and gets no saved version.
			openDataBase();
			saveVersion();
		} catch (Exception e) {
			e.printStackTrace();
			myContext.deleteFile(DB_NAME);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static int getVersionCode(Context context) {
		// Stays -1 if the package lookup throws NameNotFoundException.
		int versionCode = -1;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionCode;
	}

	public static synchronized DictionaryEntry[][] get(String query_str) {
		DictionaryEntry[][] data_arr;
		data_arr = null;

		Cursor c;
		// A new helper refreshes the paths and openDataBase fills the static connection; this
		// relies on myContext from an earlier constructor call.
		if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
			DatabaseHelper dbHelper = new DatabaseHelper(myContext);
			dbHelper.openDataBase();
		}
		if (sqliteDatabase != null) {
			try {
				c = sqliteDatabase.rawQuery(query_str, null);

				if (c.moveToFirst()) {
					// One outer slot per row; for example, 2 rows of 3 columns yield a 2x3 array.
					data_arr = new DictionaryEntry[c.getCount()][];

					int i = 0;
					do {
						DictionaryEntry dir;

						String[] columns = c.getColumnNames();
						DictionaryEntry[] row_obj = new DictionaryEntry[columns.length];
						for (int j = 0; j < columns.length; j++) {
							dir = new DictionaryEntry();
							dir.key = columns[j];
							int index = c.getColumnIndex(dir.key);
							// Every value is read with getString, so numbers come back as text.
							dir.value = c.getString(index);
							row_obj[j] = dir;
						}

						data_arr[i] = row_obj;
						i++;
					} while (c.moveToNext());
				}
				c.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null when the query returns no rows, when there is no connection, or when the query
		// throws.
		return data_arr;
	}
}
