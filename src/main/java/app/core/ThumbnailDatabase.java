package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

/**
 * Stores one row per hidden file in thumbnailTable, holding its path, media type, folder, hidden
 * name and thumbnail bytes.
 */
public class ThumbnailDatabase {
    private static ThumbnailDatabase instance;
    private DatabaseHelper dbHelper;

    private ThumbnailDatabase(Context context) {
        super();
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Created lazily. The context given on the first call is the one the helper keeps for the life
     * of the process.
     */
    public static ThumbnailDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailDatabase(context);
        }
        return instance;
    }

    /**
     * Closes the shared connection. Later calls through the helper open it again.
     */
    public void close() {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
            sQLiteDatabase.close();
        }
    }

    /**
     * Returns false when insertOrThrow rejects the row, for example on a constraint violation. The
     * id column gets the file's modified time whether or not a thumbnail is given.
     */
    public synchronized boolean insertThumbnail(ImageVideoInfo imageVideoInfo, String string, byte[] arrby) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("filePath", imageVideoInfo.getPath());
        contentValues.put("isvideo", Integer.valueOf(imageVideoInfo.getMediaType()));
        contentValues.put("folderName", string);
        if (arrby != null && arrby.length > 0) {
            contentValues.put("id", Long.valueOf(imageVideoInfo.getMediaId()));
        } else {
            contentValues.put("id", Long.valueOf(imageVideoInfo.getMediaId()));
        }
        // A null or empty thumbnail is stored as given.
        contentValues.put("thumbnail", arrby);
        try {
            sQLiteDatabase.insertOrThrow("thumbnailTable", null, contentValues);
            return true;
        }
        catch (Exception e) {
            System.out.println("CopyOfDatabaseStruct.insertThumbnail() exception");
            return false;
        }
    }

    /**
     * Sets the hidden name on every row whose filePath matches. Returns true when at least one row
     * changed.
     */
    public synchronized boolean updateHiddenFileName(String string, String string2) {
        int n;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("hiddenFileName", string2);
        if (sQLiteDatabase.update("thumbnailTable", contentValues, "filePath = ?", new String[]{string}) > 0) {
            n = 1;
            return n != 0;
        }
        n = 0;
        return n != 0;
    }

    /**
     * Renames the folder only for rows of media type n. Rows of the other type keep the old folder
     * name.
     */
    public synchronized boolean updateFolderName(String string, String string2, int n) {
        int n2;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("folderName", string2);

        if (sQLiteDatabase.update("thumbnailTable",
                    contentValues, "folderName = ? AND isvideo = ?",
                new String[]{string, "" + n}) > 0) {
            n2 = 1;
            return n2 != 0;
        }
        n2 = 0;
        return n2 != 0;
    }

    public synchronized boolean deleteByFilePath(String string) {
        int n;
        if (this.dbHelper.getWritableDatabase().delete("thumbnailTable",
                    "filePath"
 + " = ?", new String[]{string
        }) > 0) {
            n = 1;
            return n != 0;
        }
        n = 0;
        return n != 0;
    }

    /**
     * Returns false when no rows of that folder and type existed.
     */
    public synchronized boolean deleteByFolderAndType(String string, int n) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        String string2 = "thumbnailTable";
        String string3 = "folderName = ? AND isvideo = ?";
        String[] arrstring = new String[]{string, "" + n};
        int n2 = sQLiteDatabase.delete(string2, string3, arrstring);
        return n2 > 0;
    }

    /**
     * Returns null when no row matches or the blob cannot be read. If several rows match, the
     * first one wins.
     */
    public synchronized byte[] getThumbnail(String string) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        byte[] arrby = null;

        cursor = sQLiteDatabase.query("thumbnailTable", new String[]{"thumbnail"} , "filePath = ?", new String[]{string} , null, null, null);

        if (cursor != null) {
            int n = cursor.getColumnIndex("thumbnail");
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    arrby = cursor.getBlob(n);
                }
                catch (Exception e) {
                    System.out.println("DatabaseStruct.read() exception " + e.getMessage());
                }
            }
            cursor.close();
        }

        return arrby;
    }

    public synchronized ArrayList<ImageVideoInfo> getFileInfos(String string, int n) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        ArrayList<ImageVideoInfo> arrayList = new ArrayList<ImageVideoInfo>();
        cursor = sQLiteDatabase.query("thumbnailTable",
                new String[]{"filePath", "isvideo"},
                "folderName = ? AND isvideo = ?",
                new String[]{string , n + ""},
                null, null, null);

        if (cursor != null) {
            int n2 = cursor.getColumnIndex("filePath");
            int n3 = cursor.getColumnIndex("isvideo");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Only path and type are filled in. A row that fails to read is skipped
                        // and the loop goes on.
                        arrayList.add(new ImageVideoInfo(null, cursor.getString(n2), -1L, cursor.getInt(n3)));
                    }
                    catch (Exception e) {
                        System.out.println("DatabaseStruct.read() exception " + e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    public  synchronized ArrayList<String> getFolderNames() {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        ArrayList<String> arrayList = new ArrayList<String>();
        // distinct = true, so each folder name appears once, whatever its media type.
        cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"folderName"},
                null,null,null,null,null,null);

        if (cursor != null) {

            int n = cursor.getColumnIndex("folderName");

            if (cursor.moveToFirst()) {
                do {
                    try {
                        arrayList.add(cursor.getString(n));
                    }
                    catch (Exception e) {
                        System.out.println("DatabaseStruct.read() exception " + e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Same as getFolderNames, but limited to folders holding files of media type n.
     */
    public synchronized ArrayList<String> getFolderNamesByType(int n) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        ArrayList<String> arrayList = new ArrayList<String>();
        cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"folderName"},
                "isvideo = ?",
                new String[]{n + ""},
                null,null,null,null);

        int n2;
        if (cursor != null) {
            n2 = cursor.getColumnIndex("folderName");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        arrayList.add(cursor.getString(n2));
                    }
                    catch (Exception e) {
                        System.out.println("DatabaseStruct.read() exception " + e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Distinct hidden names in one folder for one media type. A row with no hidden name yet yields
     * a null entry.
     */
    public synchronized ArrayList<String> getHiddenFileNames(String string, int n) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        ArrayList<String> arrayList = new ArrayList<String>();
        cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"hiddenFileName"},
                "folderName = ? AND isvideo = ?",
                new String[]{string, n + ""},
                null, null,null,null);

        int n2;
        if (cursor != null) {
            n2 = cursor.getColumnIndex("hiddenFileName");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        arrayList.add(cursor.getString(n2));
                    }
                    catch (Exception e) {
                        System.out.println("DatabaseStruct.read() exception " + e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns null when the path is unknown or its hidden name has not been set.
     */
    public synchronized String getHiddenFileName(String string) {
        String string2;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        String str = null;
        Cursor cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"hiddenFileName"},
                "filePath = ?",
                new String[]{string} ,
                null, null, null, null);
        string2 = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                string2 = cursor.getString(cursor.getColumnIndex("hiddenFileName"));
            }
            cursor.close();
            str = string2;
        }
        return str;
    }

    /**
     * Reverse lookup from hidden name to original path. Returns null when nothing matches.
     */
    public synchronized String getFilePath(String string) {
        String string2;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        String str = null;
        Cursor cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"filePath"},
                 "hiddenFileName"
                + " = ?",
                new String[]{string}, null, null, null, null);
        string2 = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                string2 = cursor.getString(cursor.getColumnIndex("filePath"));
            }
            cursor.close();
            str = string2;
        }
        return str;
    }
}
