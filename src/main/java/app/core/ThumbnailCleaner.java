/*
 * Background thread that, while holding the cache's monitor, recycles each cached bitmap and
 * empties the bitmap map and the pending queue.
 */
package app.core;

import android.graphics.Bitmap;

/**
 * Recycles and drops the bitmaps and pending requests of a stopped ThumbnailCache.
 */
final class ThumbnailCleaner extends Thread {
    final ThumbnailCache cache;

    ThumbnailCleaner(ThumbnailCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        synchronized (cache) {
            for (Object bitmap : cache.bitmaps.values()) {
                // The null and isRecycled checks keep an entry from being recycled twice.
                if (bitmap != null && !((Bitmap) bitmap).isRecycled()) {
                    ((Bitmap) bitmap).recycle();
                }
            }
            cache.bitmaps.clear();
            cache.pending.clear();
        }
    }
}
