/*
 * Two independent groups. Setters write single values to the library's private preferences and
 * commit synchronously. File helpers read or write a whole file as UTF-8 text or raw bytes. read
 * returns null when the file is missing or reading fails; the writers swallow any IOException, so
 * callers get no sign of failure.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Key/value settings of the ad library (prefs file "com.libxyz") and whole-file reads/writes.
 */
public final class FileIO {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.libxyz", Context.MODE_PRIVATE);
    }

    public static void setLong(Context context, String key, long value) {
        // commit writes before it returns, so the value is stored once the call ends.
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String read(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding happens only after the whole file is in memory, so a multi-byte character
            // split across 4 KB chunks stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(File file, String data) {
        try {
            writeBytes(file, data.getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    public static void writeBytes(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent folders are created first so the output stream can open; the result
            // of mkdirs is not checked.
            parent.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException ignored) {
        }
    }
}
