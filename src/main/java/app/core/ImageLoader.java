/*
 * Loads thumbnails into ImageViews asynchronously on a pool of five threads. A bitmap already in
 * memory is shown at once; otherwise a default picture is shown while a worker runs. The worker
 * tries a file from FileCache, then the thumbnail database or ThumbnailLoader, stores the result
 * in BitmapMemoryCache, and posts it to the Handler's thread. A weak map from each view to the
 * latest ImageVideoInfo requested for it lets every stage drop work for a view that has since been
 * given another item.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class ImageLoader {
    BitmapMemoryCache memoryCache = new BitmapMemoryCache();
    FileCache fileCache;
    /**
     * Synchronized because worker threads read it in isViewReused. Weak keys let a view be
     * collected without being removed here.
     */
    private Map<ImageView, ImageVideoInfo> imageInfoByView = Collections.synchronizedMap(new WeakHashMap<ImageView, ImageVideoInfo>());
    ExecutorService executor;
    private static int thumbnailSize;
    /**
     * The Handler binds to the constructing thread's Looper, so the loader must be built on a
     * thread that has one, and DisplayBitmapTask runs on that thread.
     */
    Handler handler = new Handler();
    private ThumbnailDatabase database;

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
        fileCache = new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
        database = ThumbnailDatabase.getInstance(context);
        // This is 100 dp in pixels, e.g. 300 px at density 3.0. Being static, the most recently
        // constructed loader sets it for all instances.
        thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
    }

    public void displayImage(ImageVideoInfo imageInfo, ImageView imageView) {
        // Recorded before anything else, so a load already in flight for this view sees that it is
        // stale.
        imageInfoByView.put(imageView, imageInfo);
        Bitmap bmp = memoryCache.get(imageInfo);
        if (bmp != null)
            imageView.setImageBitmap(bmp);
        else {
            queueLoad(imageInfo, imageView);
            imageView.setImageBitmap(AppUtils.getDefaultPicture(context));
        }
    }

    private void queueLoad(ImageVideoInfo imageInfo, ImageView imageView) {
        ImageTask p = new ImageTask(imageInfo, imageView);
        executor.submit(new LoadImageTask(p));
    }

    private Bitmap getBitmap(ImageVideoInfo imageInfo) {
        File f = fileCache.getCacheFile(imageInfo);

        //from SD cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        //from database
        b = fetchBitmap(imageInfo);
        return b;
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f) {
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves both sides while each half stays at least 70 px. e.g. 600x400 becomes 300x200
            // and then 150x100, and stops there because 75x50 is under 70, giving scale 4.
            while (true) {
                if (width_tmp / 2 < 70 || height_tmp / 2 < 70)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        // A missing file or a read error yields null, so getBitmap falls back to fetchBitmap.
        return null;
    }

    private Bitmap fetchBitmap(ImageVideoInfo info) {
        Bitmap bitmap;
        //from database
        if (info.getMediaId() == -1) {
            // A media id of -1 means the item is addressed by path: stored thumbnail bytes are
            // used if any exist, otherwise ThumbnailLoader builds a thumbnail from the path. Other
            // items load by media id.
            byte[] data = database.getThumbnail(info.getPath());
            if (data == null || data.length <= 0) {
                bitmap = ThumbnailLoader.getInstance(context).loadPathThumbnail(info.getPath(), info.getMediaType(), thumbnailSize);
                return bitmap;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        }
        bitmap = ThumbnailLoader.getInstance(context).loadMediaThumbnail(info.getMediaId(), info.getMediaType(), thumbnailSize);
        return bitmap;
    }

    /**
     * True when the view has been given a different item, or none, since the task was queued. The
     * comparison uses ImageVideoInfo.equals.
     */
    boolean isViewReused(ImageTask task) {
        ImageVideoInfo imageInfo = imageInfoByView.get(task.imageView);
        return imageInfo == null || !imageInfo.equals(task.imageInfo);
    }


    class LoadImageTask implements Runnable {
        ImageTask task;

        LoadImageTask(ImageTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // Skips the fetch if the view was rebound while the task waited in the queue.
                if (isViewReused(task))
                    return;
                Bitmap bitmap = getBitmap(task.imageInfo);
                memoryCache.put(task.imageInfo, bitmap);
                // Checked again after the fetch, because the view may be rebound while the bitmap
                // loads. The result stays cached either way.
                if (isViewReused(task))
                    return;
                DisplayBitmapTask bmpTask = new DisplayBitmapTask(bitmap, task);
                // The view is updated on the Handler's thread, not on the worker.
                handler.post(bmpTask);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    class ImageTask {
        public ImageVideoInfo imageInfo;
        public ImageView imageView;

        public ImageTask(ImageVideoInfo imageInfo, ImageView imageView) {
            this.imageInfo = imageInfo;
            this.imageView = imageView;
        }
    }

    class DisplayBitmapTask implements Runnable {
        Bitmap bitmap;
        ImageTask task;

        public DisplayBitmapTask(Bitmap b, ImageTask p) {
            bitmap = b;
            task = p;
        }

        @Override
        public void run() {
            // Checked a third time, on the display thread, since the view could be rebound between
            // posting and running.
            if (isViewReused(task))
                return;
            if (bitmap != null)
                task.imageView.setImageBitmap(bitmap);
            else {
                task.imageView.setImageBitmap(AppUtils.getDefaultPicture(context));

            }
        }
    }
}
