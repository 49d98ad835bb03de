/*
 * Keeps decoded bitmaps in memory keyed by ImageVideoInfo, bounded by total pixel bytes rather
 * than entry count. put adds the new bitmap's size to a running total and, once the total passes
 * the limit, evicts from the least recently used end until it fits again.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class BitmapMemoryCache {
    /**
     * The third argument, true, orders iteration from least to most recently accessed, which is
     * the order trimToSize evicts in.
     */
    private Map<ImageVideoInfo, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<ImageVideoInfo, Bitmap>(10, 1.5f, true));
    private long currentSize = 0;
    private long maxSize = 1000000;

    public BitmapMemoryCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The limit is a quarter of the heap the runtime may use, e.g. a 256 MB maximum heap gives
        // a 64 MB budget.
        setMaxSize(maxMemory / 4);
    }

    public void setMaxSize(long newSize) {
        maxSize = newSize;
    }

    public Bitmap get(ImageVideoInfo p_id) {
        try {
            if (cache.containsKey(p_id))
                return cache.get(p_id);
            else
                return null;
        } catch (NullPointerException NPE) {
            NPE.printStackTrace();
            return null;
        }
    }

    public void put(ImageVideoInfo p_id, Bitmap p_bitmap) {
        try {
            // Subtracts the size of the bitmap being replaced, so overwriting a key is not counted
            // twice.
            if (cache.containsKey(p_id))
                currentSize -= sizeOf(cache.get(p_id));
            cache.put(p_id, p_bitmap);
            currentSize += sizeOf(p_bitmap);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void trimToSize() {
        if (currentSize > maxSize) {
            Iterator<Map.Entry<ImageVideoInfo, Bitmap>> iter = cache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ImageVideoInfo, Bitmap> entry = iter.next();
                currentSize -= sizeOf(entry.getValue());
                iter.remove();
                if (currentSize <= maxSize)
                    break;
            }
        }
    }

    /**
     * Row stride in bytes times height, with null counted as zero.
     */
    long sizeOf(Bitmap p_bitmap) {
        if (p_bitmap == null)
            return 0;
        return p_bitmap.getRowBytes() * p_bitmap.getHeight();
    }
}
