/*
 * Keeps a SQLite store of rows in thumbnailTable, reached through one lazily created shared
 * instance. Each row ties a media file path to thumbnail bytes, a media type, a folder name, an id
 * and a hidden file name. Rows are added with insertThumbnail and later given a hidden name,
 * renamed or deleted by folder and type. They are read back by path, by hidden name, or as lists
 * per folder and type. Every data method is synchronized on the instance, so calls from different
 * threads run one at a time, and each method asks DatabaseHelper for a database on every call.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class ThumbnailDatabase {
    private static ThumbnailDatabase instance;
    private DatabaseHelper dbHelper;

    private ThumbnailDatabase(Context context) {
        super();
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Only the context passed on the first call builds the helper; later calls ignore their
     * argument and get the same instance.
     */
    public static ThumbnailDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailDatabase(context);
        }
        return instance;
    }

    public void close() {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        // The null and isOpen checks mean nothing is closed when the helper has no open handle to
        // return.
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
            sQLiteDatabase.close();
        }
    }

    public synchronized boolean insertThumbnail(ImageVideoInfo imageVideoInfo, String folderName, byte[] thumbnail) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The media type goes into the isvideo column, which is the column the folder and type
        // filters below match against.
        contentValues.put("filePath", imageVideoInfo.getPath());
        contentValues.put("isvideo", Integer.valueOf(imageVideoInfo.getMediaType()));
        contentValues.put("folderName", folderName);
        contentValues.put("id", Long.valueOf(imageVideoInfo.getMediaId()));
        contentValues.put("thumbnail", thumbnail);
        try {
            // insertOrThrow raises any insert failure as an exception, which is caught and
            // reported only as false. hiddenFileName is not part of this insert;
            // updateHiddenFileName sets it later.
            sQLiteDatabase.insertOrThrow("thumbnailTable", null, contentValues);
            return true;
        }
        catch (Exception e) {
            System.out.println("CopyOfDatabaseStruct.insertThumbnail() exception");
            return false;
        }
    }

    public synchronized boolean updateHiddenFileName(String filePath, String hiddenFileName) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("hiddenFileName", hiddenFileName);
        // Matches rows by exact filePath and returns true if at least one row was updated, so
        // false means no stored row has that path.
        return sQLiteDatabase.update("thumbnailTable", contentValues, "filePath = ?", new String[]{filePath}) > 0;
    }

    /**
     * Renames the folder only for rows of mediaType. Rows of the other type keep the old folder
     * name.
     */
    public synchronized boolean updateFolderName(String folderName, String newFolderName, int mediaType) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("folderName", newFolderName);

        // mediaType is bound as its decimal text, e.g. 0 becomes "0"; false means no row had both
        // that folder and that type.
        return sQLiteDatabase.update("thumbnailTable",
                    contentValues, "folderName = ? AND isvideo = ?",
                new String[]{folderName, "" + mediaType}) > 0;
    }

    public synchronized boolean deleteByFilePath(String filePath) {
        // Returns true when at least one row was removed; the path is a bound argument, not
        // spliced into the SQL text.
        return this.dbHelper.getWritableDatabase().delete("thumbnailTable",
                    "filePath"
 + " = ?", new String[]{filePath
        }) > 0;
    }

    public synchronized boolean deleteByFolderAndType(String folderName, int mediaType) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getWritableDatabase();
        // Removes every row of one folder and type at once; rows of the same folder with another
        // type stay.
        return sQLiteDatabase.delete("thumbnailTable", "folderName = ? AND isvideo = ?", new String[]{folderName, "" + mediaType}) > 0;
    }

    public synchronized byte[] getThumbnail(String filePath) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        byte[] thumbnail = null;

        // Fetches only the thumbnail column; if several rows share the path, the first row the
        // cursor returns wins.
        cursor = sQLiteDatabase.query("thumbnailTable", new String[]{"thumbnail"} , "filePath = ?", new String[]{filePath} , null, null, null);

        if (cursor != null) {
            int column = cursor.getColumnIndex("thumbnail");
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    // The result stays null when no row matches, when this read throws, or when
                    // the stored blob is itself null.
                    thumbnail = cursor.getBlob(column);
                }
                catch (Exception e) {
                    System.out.println("DatabaseStruct.read() exception " + e.getMessage());
                }
            }
            cursor.close();
        }

        return thumbnail;
    }

    public synchronized ArrayList<ImageVideoInfo> getFileInfos(String folderName, int mediaType) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        ArrayList<ImageVideoInfo> arrayList = new ArrayList<ImageVideoInfo>();
        cursor = sQLiteDatabase.query("thumbnailTable",
                new String[]{"filePath", "isvideo"},
                "folderName = ? AND isvideo = ?",
                new String[]{folderName , mediaType + ""},
                null, null, null);

        if (cursor != null) {
            int pathColumn = cursor.getColumnIndex("filePath");
            int typeColumn = cursor.getColumnIndex("isvideo");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Only the path and the type come from the row; the first and third
                        // constructor arguments are always null and -1L here. A row whose read
                        // throws is skipped, and the rest are still collected.
                        arrayList.add(new ImageVideoInfo(null, cursor.getString(pathColumn), -1L, cursor.getInt(typeColumn)));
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
        // The leading true makes this a SELECT DISTINCT, so a folder with many rows appears once;
        // there is no ORDER BY, so the order is whatever SQLite returns.
        cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"folderName"},
                null,null,null,null,null,null);

        if (cursor != null) {

            int column = cursor.getColumnIndex("folderName");

            if (cursor.moveToFirst()) {
                do {
                    try {
                        arrayList.add(cursor.getString(column));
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
     * Same as getFolderNames, but limited to folders holding files of mediaType.
     */
    public synchronized ArrayList<String> getFolderNamesByType(int mediaType) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        ArrayList<String> arrayList = new ArrayList<String>();
        cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"folderName"},
                "isvideo = ?",
                new String[]{mediaType + ""},
                null,null,null,null);

        int column;
        if (cursor != null) {
            column = cursor.getColumnIndex("folderName");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        arrayList.add(cursor.getString(column));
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

    public synchronized ArrayList<String> getHiddenFileNames(String folderName, int mediaType) {
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        ArrayList<String> arrayList = new ArrayList<String>();
        // DISTINCT folds rows that share a hidden name into one entry, including rows that have no
        // hidden name yet. The list can therefore be shorter than the number of files, and it may
        // contain null.
        cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"hiddenFileName"},
                "folderName = ? AND isvideo = ?",
                new String[]{folderName, mediaType + ""},
                null, null,null,null);

        int column;
        if (cursor != null) {
            column = cursor.getColumnIndex("hiddenFileName");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        arrayList.add(cursor.getString(column));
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

    public synchronized String getHiddenFileName(String filePath) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        String hiddenFileName = null;
        Cursor cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"hiddenFileName"},
                "filePath = ?",
                new String[]{filePath} ,
                null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Reads the first matching row only; the result is null if the path is unknown or
                // its hidden name was never set.
                hiddenFileName = cursor.getString(cursor.getColumnIndex("hiddenFileName"));
            }
            cursor.close();
        }
        return hiddenFileName;
    }

    public synchronized String getFilePath(String hiddenFileName) {
        SQLiteDatabase sQLiteDatabase = this.dbHelper.getReadableDatabase();
        String filePath = null;
        Cursor cursor = sQLiteDatabase.query(true,
                "thumbnailTable",
                new String[]{"filePath"},
                 "hiddenFileName"
                + " = ?",
                new String[]{hiddenFileName}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The reverse of getHiddenFileName: it finds the stored path for a hidden name,
                // and gives null when no row has that name.
                filePath = cursor.getString(cursor.getColumnIndex("filePath"));
            }
            cursor.close();
        }
        return filePath;
    }
}
