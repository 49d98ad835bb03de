/*
 * Opens the local SQLite database newwave.db at schema version 1, and creates its folder table and
 * thumbnail table on first open.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	public DatabaseHelper(Context context)
	{
		super(context, "newwave.db", null, 1);
	}
	
	/**
	 * SQLiteOpenHelper runs this only when the database file does not yet exist; the primary keys
	 * make folderName and filePath unique, so inserting either one a second time fails.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		//Folder table stores the folder names where picture and videos are kept
		db.execSQL("CREATE TABLE folderTable(folderName TEXT PRIMARY KEY, count INTEGER);");
		
		//Table for thumbnails
		db.execSQL("CREATE TABLE thumbnailTable" +
                "(filePath TEXT PRIMARY KEY, " +
                "id TEXT, " +
                "folderName TEXT, " +
                "isvideo INTEGER, " +
                "hiddenFileName TEXT,"
                + "thumbnail BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
