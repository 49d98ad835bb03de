/*
 * Lazily created singleton that renders an app's icon into a new square ARGB_8888 bitmap of the
 * requested size.
 */
package app.core;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws an app's icon into a square bitmap of the thumbnail size.
 */
public final class BitmapSource {
    private static BitmapSource instance;

    public static synchronized BitmapSource getInstance() {
        if (instance == null) {
            instance = new BitmapSource();
        }
        return instance;
    }

    public Bitmap loadIcon(PackageManager packageManager, ResolveInfo info, int size) {
        Drawable icon = info.loadIcon(packageManager);
        // At four bytes per pixel, a size of 48 costs 48 * 48 * 4 = 9,216 bytes.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The icon is stretched to fill the whole square, whatever its own size or aspect.
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
