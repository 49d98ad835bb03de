/*
 * Loads bitmaps for callers through ImageLoadCallback, from app assets or from a URL. For URLs,
 * load derives a file name and tries three sources in turn: the in-memory LRU cache, a file in
 * AdConfig.imageDir, then a download via HttpRequests.getAsync. A successful download is put in
 * the memory cache and written to disk so later calls stop earlier. One shared instance holds the
 * memory cache; reset drops it so the next getInstance builds an empty one.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class AdImageLoader
{
	/**
	 * Created lazily by getInstance and cleared by reset.
	 */
	private static AdImageLoader instance;
	
	private HashMap<String, byte[]> byteCache;
	
	LruCache<String, Bitmap> memoryCache;
	
	private AdImageLoader()
	{
		// The budget is in bytes because sizeOf returns bytes: 3 * 1024 * 1024 = 3,145,728, so
		// exactly three 512x512 bitmaps (1,048,576 each) fit before the least recently used one is
		// evicted.
		memoryCache = new LruCache<String, Bitmap>(3 * 1024 * 1024)
		{
			@Override
			protected final int sizeOf(String key, Bitmap value)
            {
                // Charges four bytes per pixel whatever the bitmap's actual pixel config is.
                return value.getWidth() * 4 * value.getHeight();
            }
		};
		byteCache = new HashMap<String, byte[]>();		
	}
	
	public static AdImageLoader getInstance()
	{
		if (instance == null)
		{
			instance = new AdImageLoader();
		}
		return instance;
	}
		
	/**
	 * Runs on the caller's thread, so the callback fires synchronously before this returns. Only
	 * the memory cache is consulted; the decoded asset is not stored in it.
	 */
	public final void loadFromAssets(final Context context, final ImageLoadCallback callback, String fileName)
	{
		// The literal "null" is rejected too, since that is what fileNameOf returns on failure.
		if (fileName == null || fileName.equals("") || fileName.equalsIgnoreCase("null"))
		{
			if (callback != null)
			{
				callback.onLoadError("Image : <" + fileName + "> Not Exist");
			}
			return;
		}
		
		Bitmap b = null;
		
		if(memoryCache != null)
		{
			b = memoryCache.get(fileName);
		}
		
		if(b != null)
		{
			if (callback != null)
	        {
	            callback.onBitmapLoaded(b);
	        }
			return;
		}
		
		InputStream stream;
		try
		{
			stream = context.getAssets().open(fileName);
		}catch(IOException e)
		{
			if (callback != null)
	        {
	            callback.onLoadError(e.getMessage());
	        }
			return;
		}
		
		b = BitmapFactory.decodeStream(stream);
		// A close failure is ignored because the bitmap has already been decoded.
		try
		{
			stream.close();
		}catch(IOException e)
		{
		}
		if(b != null)
		{
			if (callback != null)
	        {
	            callback.onBitmapLoaded(b);
	        }
			return;
		}
	}
	
	
	/**
	 * Every outcome, even a cache hit, is posted to the main looper, so callbacks always run on
	 * the main thread after this method has returned.
	 */
	public final void load(final Context context, final ImageLoadCallback callback, final String url)
	{
		final Handler handler = new Handler(context.getMainLooper());
		
		if (url == null || url.equals("") || url.equalsIgnoreCase("null"))
		{
			if (callback != null)
			{
				handler.post(new Runnable()
				{
					public void run()
					{
						callback.onLoadError("Url : <" + url + "> Not Valid");
					}
				});
			}
			return;
		}
		
		// Strips the path and extension, e.g. "a/b/banner.png" gives "banner", which is the key
		// for both the memory cache and the disk file.
		final String fileName = fileNameOf(url);
		
		// fileNameOf yields "null" when parsing throws and "" when nothing lies between the last
		// slash and the last dot.
		if (fileName == null || fileName.equals("") || fileName.equalsIgnoreCase("null"))
		{
			if (callback != null)
			{
				handler.post(new Runnable()
				{
					public void run()
					{
						callback.onLoadError("Image Name : <" + fileName + "> Not Valid");
					}
				});
			}
			return;
		}
		
		Bitmap b = null;
		if(memoryCache != null)
		{
			b = memoryCache.get(fileName);
		}
		if(b != null)
        {
			if (callback != null)
	        {
	            final Bitmap cachedBitmap = b;
	            handler.post(new Runnable()
	            {
	                public void run()
	                {
	                    callback.onBitmapLoaded(cachedBitmap);
	                }
	            });
	        }
			return;
        }

		final File file = new File(AdConfig.imageDir, fileName);

		if(file.exists())
        {
            // decodeFile also puts a successful decode into the memory cache. If decoding fails,
            // control falls through to the download, whose result overwrites the file.
            final Bitmap decode = decodeFile(file, fileName);
            if(decode != null)
            {
                if (callback != null)
                {
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            callback.onBitmapLoaded(decode);
                        }
                    });
                }
                return;
            }
        }

		// Network fallback; the handler carries each result back to the main thread whatever
		// thread invokes these methods.
		HttpRequests.getAsync(new DownloadCallback()
		{
			@Override
			public void onFailure(final String error)
			{
				if (callback != null)
				{
					handler.post(new Runnable()
					{
						public void run()
						{
							callback.onLoadError(error);
						}
					});
				}
			}

            @Override
			public void onSuccess(byte[] result)
			{
                // onBitmapLoaded is posted even when this decode returns null, so callers can
                // receive a null bitmap.
                final Bitmap decode = BitmapFactory.decodeByteArray(result,  0, result.length);
                if (callback != null)
                {
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            callback.onBitmapLoaded(decode);
                        }
                    });
                }
                // Only bytes that decode to a bitmap are cached and saved to disk.
                if(decode == null) return;
				if(memoryCache != null)
				{
					memoryCache.put(fileName, decode);
				}
                FileIO.writeBytes(file, result);
			}
		}, url);
	}

	/**
	 * Only warms the disk cache: it does nothing when the file already exists, ignores failures,
	 * and never touches the memory cache or the shared instance.
	 */
	public static void preload(final String url)
	{
		if (url == null || url.equals("") || url.equalsIgnoreCase("null"))
		{
			return;
		}
		
		final String fileName = fileNameOf(url);
		
		if (fileName == null || fileName.equals("") || fileName.equalsIgnoreCase("null"))
		{
			return;
		}

		final File file = new File(AdConfig.imageDir, fileName);

		if(file.exists())
		{
			return;
		}

		HttpRequests.getAsync(new DownloadCallback()
		{
			@Override
			public void onFailure(String error)
			{

			}

            @Override
			public void onSuccess(byte[] result)
			{
                final Bitmap decode = BitmapFactory.decodeByteArray(result,  0, result.length);
                if(decode == null) return;
                FileIO.writeBytes(file, result);
            }

		}, url);
	}
	
	/**
	 * Returns null on an IOException or when the stream does not decode, and caches only a
	 * non-null result.
	 */
	private Bitmap decodeFile(File file, String fileName)
	{
		try {
			FileInputStream in = new FileInputStream(file);
			Bitmap decode = BitmapFactory.decodeStream(in);
			in.close();
			if(memoryCache != null && decode != null)
			{
				memoryCache.put(fileName, decode);
			}
		    return decode;
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Takes the text between the last '/' and the last '.'. With no dot, or with the dot before
	 * the last slash (as in "img/a.b/pic", where the start 8 exceeds the end 5), substring throws
	 * and "null" is returned.
	 */
	public static String fileNameOf(String url)
	{	
		try
		{
			String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			return fileName;
		}catch(Exception e)
		{
			return "null";
		}
	}
	

	/**
	 * Code still holding the old instance keeps using its cache; only later getInstance calls see
	 * a new one.
	 */
	public static void reset()
	{
		instance = null;
	}
	
}
