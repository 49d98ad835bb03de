/*
 * Chooses a directory for cached image files and names each file after the ImageVideoInfo hash
 * code. It uses a LazyList folder on external storage when that storage is mounted, and the app's
 * internal cache directory otherwise.
 */
package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        // Find outside cache dir
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "LazyList"); else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getCacheFile(ImageVideoInfo imageInfo) {
        String filename = String.valueOf(imageInfo.hashCode());
        File f = new File(cacheDir, filename);
        return f;
    }
}
