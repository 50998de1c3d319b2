/*
 * Keeps a dictionary SQLite file at a fixed external-storage path, filled from the bundled asset
 * named by the constructor argument. The constructor copies the asset when that file will not
 * open, and onUpgrade copies it again whenever the framework's stored version is below VERSION.
 * openAndGetDataBase hands out connections to the file and keeps the latest one in a static field,
 * which close() shuts before closing the framework's own database. copyDataBase reads assets
 * through the context stored by the most recent constructor.
 */
package com.pelvolia.alllang.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.pelvolia.alllang.new_layout_controller.SharedPrefSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Basic class to handle the database between Pelvolia and Android, typically
 * should be the child of SQLiteOpenHelper
 *
 */
public class DBHelper extends SQLiteOpenHelper {

	static Context ctx;
	private final String LOG_TAG = "DBHelper";
	private String DB_NAME = "";
	@SuppressLint("SdCardPath")
	private final String DB_BASE_PATH = "/data/data/";
	private final String DB_PATH_PREFIX;
	private final String DB_FULL_PATH;
	private static SQLiteDatabase db;

	/**
	 * Given to the framework as the schema version, so raising it makes the next
	 * getWritableDatabase call run onUpgrade; the same value is saved as db_version after every
	 * copy.
	 */
	private static int VERSION = 7;

	public DBHelper(Context context, String databaseName)
    {
		super(context, databaseName, null, VERSION);
		DB_NAME = databaseName;
		DB_PATH_PREFIX = DB_BASE_PATH + context.getPackageName();

        DB_FULL_PATH = Environment.getExternalStorageDirectory().toString() + "/almaanyalllang";

        ctx = context;
		try {
            Log.e("DB_FULL_PATH", context.getPackageName());
			createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "Constructor Error");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("onCreate", "Called by the Framework");

	}

	/**
	 * Overwrites the external file with the asset, losing any rows written into it since the last
	 * copy; a failed copy is only logged, so the upgrade still counts as done.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            try
            {
                copyDataBase();

            }
            catch(IOException mIOException)
            {
                mIOException.printStackTrace();
                Log.d(LOG_TAG, "Error upgrading the database");
            }

	}

	/**
	 * Create the database by copying it if it is missing
	 *
	 * @throws IOException
	 */
	public void createDataBase() throws IOException
    {
		boolean dbExist = checkDataBase();

		if (dbExist)
	    {
			Log.d(LOG_TAG, "DB Exist");
		}
		else
		{
			Log.d(LOG_TAG, "DB don't Exist");
			// Opening the framework database named databaseName first lets SQLiteOpenHelper run
			// onCreate or onUpgrade before the asset is copied.
			getWritableDatabase();

			try
			{
				copyDataBase();
			}
			catch (Exception e)
			{
				Log.d(LOG_TAG, e.toString());
				throw new IOException("Error copying database");
			}
		}
	}

	/**
	 * Open the database
	 */
	public SQLiteDatabase openAndGetDataBase() throws SQLException
    {

		db = SQLiteDatabase.openDatabase(DB_FULL_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
		Log.d("openAndGetDataBase", String.valueOf(db.isOpen()));
		Log.d("openAndGetDataBase", String.valueOf(db.getMaximumSize()));
		return db;
	}

	@Override
	public synchronized void close()
    {
		if (db != null)
			db.close();
		super.close();
	}

	/**
	 * Check if the database exists on the device
	 */
	private boolean checkDataBase() {
		// A missing file, an unreadable one and any other open error all return false, which makes
		// createDataBase copy the asset.
		SQLiteDatabase checkDB = null;
		try {

			checkDB = SQLiteDatabase.openDatabase(DB_FULL_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);
			Log.d(LOG_TAG, "here");

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "checkDB, exception checking on DB");
		}

		if (checkDB != null) {
			checkDB.close();
			Log.d(LOG_TAG, "checkDB, DB exists");
			return true;
		} else {
			Log.d(LOG_TAG, "checkDB, DB doesn't exist");
			return false;
		}
	}

	private boolean copyDataBase() throws IOException {

		Log.d(LOG_TAG, "DBNAME to open is " + DB_NAME);
		InputStream myInput = ctx.getAssets().open(DB_NAME);
		Log.d(LOG_TAG, "DB input file is " + myInput + ", with "
				+ myInput.available());

		String outFileName = DB_FULL_PATH;

		File outputFile = new File(outFileName);
		// createNewFile leaves an existing file alone, but FileOutputStream truncates it, so every
		// copy starts from an empty file.
		outputFile.createNewFile();

		OutputStream myOutput = new FileOutputStream(outputFile);
		Log.d(LOG_TAG, "OutputFile is " + myOutput + ", with property of  "
				+ myOutput.toString());

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream; a 3000-byte asset is written in chunks of 1024, 1024
		// and 952 bytes.
		while ((length = myInput.read(buffer)) > 0) {
			Log.d(LOG_TAG, "in while with length = " + length
					+ "and buffer = " + buffer.toString());
			myOutput.write(buffer, 0, length);
			Log.d(LOG_TAG, "in while with " + buffer);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();

		SharedPrefSingleton.getInstance().getPrefs().edit().putInt("db_version", VERSION).apply();

		return true;
	}

	/**
	 * Returns the installed package's versionCode, or 1 when the package cannot be found; it is
	 * separate from the database VERSION.
	 */
	public static int getVersion(Context ctx){
		int v = 1;

		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					ctx.getPackageName(), 0);
			v = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
		}
		return v;
	}
}
