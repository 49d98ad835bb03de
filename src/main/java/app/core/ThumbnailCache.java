package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Vector;

/**
 * An in memory thumbnail cache of the thumbnail images.
 *
 */
public final class ThumbnailCache {
	/**
	 * Cache singleton instance.
	 */
	private static ThumbnailCache instance;

	/**
	 * Cached bitmaps.
	 */
	HashMap bitmaps;

	/**
	 * This list contains all the pending request of thumbnail cache instance
	 * which has no corresponding bitmap in the cache hashmap.
	 */
	Vector pending;

	/**
	 * Lock for sync between the calling thread and worker thread of
	 * {@link #pending}.
	 */
	Object lock;

	/**
	 * Package manager.
	 */
	PackageManager packageManager;

	/**
	 * Thumbnail size.
	 */
	int thumbSize;
	/**
	 * Determines if worker thread is running.
	 */
	boolean running;

	BitmapSource source;

	private ThumbnailCache(Context context) {
		Log.e("Share", "**************************** ShareCache ******************************");
		source = BitmapSource.getInstance();
		Resources resources = context.getResources();

		int screenOrientation = resources.getConfiguration().orientation;
		// One eighth of the screen width in portrait and one twelfth otherwise, e.g. 1080 px
		// portrait gives 135.
		this.thumbSize = resources.getDisplayMetrics().widthPixels / ((screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? 8: 12);

		this.packageManager = context.getPackageManager();
		this.bitmaps = new HashMap();
		this.lock = new Object();
		this.pending = new Vector();
		// Set before the worker starts so the worker sees it from its first check.
		this.running = true;
		new ThumbnailWorker(this).start();
	}

	public static ThumbnailCache getInstance(Context context)
	{
		// Not synchronized; the first caller's context builds the cache.
		if(instance == null)
			instance = new ThumbnailCache(context);
		return instance;
	}

	/**
	 * notify must hold the lock; it wakes at most one waiting worker.
	 */
	private void notifyWorker()
	{	synchronized(this.lock)
		{	try
			{	lock.notify();
			}catch(Exception e)
			{	e.printStackTrace();
			}
		}
	}

	/**
	 * Blocks the calling worker thread until it is notified.
	 */
	static void waitForWork(ThumbnailCache cache)
	{	synchronized(cache.lock)
		{	try
			{	cache.lock.wait();
			}catch(InterruptedException e)
			{	e.printStackTrace();
			}
		}
	}

	public final int getThumbSize()
	{	return this.thumbSize;
	}

	public synchronized final Bitmap getBitmap(LinearLayout itemLayout)
	{
		// Keyed by the item layout. A miss queues the layout, wakes the worker and returns null
		// for now.
		Bitmap bmp = (Bitmap) this.bitmaps.get(itemLayout);
		if(bmp == null)	{
			// The same layout can be queued again if it is requested before its bitmap arrives.
			this.pending.add(itemLayout);
			notifyWorker();	
		}	
		return bmp;
	}

	/**
	 * Puts a bitmap into the hashmap.
	 */
    synchronized final void putBitmap(LinearLayout info,Bitmap bmp) {
		// Replacing an entry recycles the old bitmap, so a previously returned bitmap must not be
		// drawn afterwards.
		Bitmap prev = (Bitmap) this.bitmaps.put(info, bmp);
		if(prev != null && !prev.isRecycled()) {
			prev.recycle();
        }
	}

    final void stop() {
		// Clears the flag first, then wakes the worker so it can see it.
		this.running = false;
		this.notifyWorker();
		new ThumbnailCleaner(this).start();
		// Dropping the instance makes the next getInstance build a new cache and worker.
		instance = null;
	}
}
