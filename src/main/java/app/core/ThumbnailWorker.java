/*
 * Background loop that takes queued grid items from the cache one at a time, loads each item's
 * icon, stores it in the cache and posts it to the item's first child. The queue is read under
 * cache.lock, and the loop waits there while the queue is empty. The loop ends once cache.running
 * turns false.
 */
package app.core;

import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Loads the icons of queued grid items for a ThumbnailCache and shows them; sleeps while the
 * queue is empty.
 */
final class ThumbnailWorker extends Thread {
    final ThumbnailCache cache;

    ThumbnailWorker(ThumbnailCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        while (cache.running) {
            LinearLayout layout = null;
            synchronized (cache.lock) {
                if (cache.pending.isEmpty()) {
                    // After waking, the loop checks cache.running again before looking at the
                    // queue.
                    ThumbnailCache.waitForWork(cache);
                    continue;
                }
                layout = (LinearLayout) cache.pending.remove(0);
            }
            Object tag = layout.getTag();
            if (!(tag instanceof ResolveInfo)) {
                continue;
            }
            // Loading happens outside the lock, so other threads can keep queuing items meanwhile.
            final Bitmap bitmap = cache.source.loadIcon(cache.packageManager, (ResolveInfo) tag, cache.thumbSize);
            // If the cache stopped during the load, the bitmap is neither stored nor shown.
            if (!cache.running) {
                break;
            }
            cache.putBitmap(layout, bitmap);
            final LinearLayout item = layout;
            // Posting to the view runs the image change on the view's UI thread.
            item.post(new Runnable() {
                @Override
                public void run() {
                    ((ImageButton) item.getChildAt(0)).setImageBitmap(bitmap);
                }
            });
        }
    }
}
