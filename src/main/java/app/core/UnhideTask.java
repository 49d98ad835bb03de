/*
 * Restores hidden media on a background thread. For each item it looks up the hidden file name in
 * ThumbnailDatabase and copies the vault file back to the item's original path without its header;
 * it then deletes the vault file and the database row and publishes the item. On the UI thread,
 * published items are removed from a FileGridAdapter and rescanned. If copying to the original
 * path throws, the data is written to a fallback folder under a timestamped name instead, and an
 * optional progress dialog spans the whole run.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.HiddenFilesActivity;
import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class UnhideTask extends AsyncTask<ArrayList<ImageVideoInfo>, ImageVideoInfo, Void> implements AlarmIntentActions
{
	public interface UnhideListener
	{
		public void onItemUnhidden( ImageVideoInfo info );
		public void onUnhideFinished();
	};
	
	private UnhideListener listener;
	private Context context;
	private BaseAdapter adapter;
	private ThumbnailDatabase vault;
	/**
	 * True while doUnhide runs; cleared on cancellation or when finishUnhide runs.
	 */
	public boolean running;
	private ProgressDialog progressDialog;
	private boolean showProgress;
	
	public UnhideTask(Context context, ThumbnailDatabase vault, BaseAdapter adapter, boolean showProgress, UnhideListener listener)
	{
		this.context = context;
		this.vault = vault;
		this.adapter = adapter;
		this.listener = listener;
		this.showProgress = showProgress;
		
		// The dialog is built in the constructor, so the task must be created on a thread with a
		// Looper. requestFeature has to run before the dialog is shown.
		progressDialog = new ProgressDialog(context);
		progressDialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		
		progressDialog.setMessage("Unhiding...");
		progressDialog.setCancelable(false);
	}
	
	@Override
	protected void onPreExecute()
	{
		if(showProgress)
		{
			progressDialog.show();
		}
		
	}
	
	@Override
	protected Void doInBackground(ArrayList<ImageVideoInfo>... params)
	{
		return doUnhide( params );
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		finishUnhide( result );
	}
	
	@Override
	protected void onProgressUpdate(ImageVideoInfo... values)
	{
		notifyItemUnhidden( values );
	}
	
	protected Void doUnhide(ArrayList<ImageVideoInfo>... items)
	{
		running = true;
		// Only the first list passed to execute is processed; any further lists are ignored.
		for(int i = 0; i < items[0].size(); i++)
		{
			if(isCancelled())
			{
				running = false;
				return null;
			}
			
			ImageVideoInfo item = items[0].get(i);
			
			if( listener != null )
			{
				// Called on the background thread and before the copy is tried, so it fires even
				// for items that then fail to restore.
				listener.onItemUnhidden( item );
			}
			
			String filePath = item.getPath();
			String encFileName = vault.getHiddenFileName( filePath );
			
			// The vault copy lives at VAULT_DIR/<hidden name>.glfx.
			String path = ImageHideTask.VAULT_DIR + File.separator + encFileName + ".glfx";
			
			// On failure, the row and the vault file are kept and nothing is published, so the
			// item stays hidden and stays in the grid.
			if (copyToPath(path, filePath, item.getMediaType()))
			{
				vault.deleteByFilePath(item.getPath());
				File file = new File(path);
				file.delete();
				publishProgress(item);
			}
			
		}
		if(isCancelled())
		{
			running = false;
		}
		return null;
	}
	
	protected void notifyItemUnhidden(ImageVideoInfo... values)
	{
		// Only a FileGridAdapter loses the item; other adapters are left unchanged, but the media
		// rescan still runs.
		if(adapter != null && adapter instanceof HiddenFilesActivity.FileGridAdapter)
		{
			((HiddenFilesActivity.FileGridAdapter)adapter).removeItem(values[0]);
		}		
		refreshMediaStore( new File(values[0].getPath()).getAbsolutePath(), values[0].getMediaType());
	}
	
	private void refreshMediaStore(String path, int type)
	{
		// Media type 0 scans with the last MediaScanHelper flag set to true; every other type
		// passes false.
		if(type == 0 )
		{
			MediaScanHelper.scanFiles(context, new String[]{path}, true, true);
		}
		else
		{
			MediaScanHelper.scanFiles(context, new String[]{path}, true, false);
		}
	}
	
	@Override
	protected void onCancelled()
	{
		if(showProgress)
		{
			progressDialog.dismiss();
		}
	}
	
	protected void finishUnhide(Void result)
	{
		// When the task is cancelled, AsyncTask skips onPostExecute, so this never runs; the
		// listener is left as it is and onCancelled closes the dialog.
		running = false;
		if(listener != null )
		{
			listener.onUnhideFinished(); 
		}
		if(showProgress)
		{
			progressDialog.dismiss();
		}
	}
	
	private boolean copyToPath(String path, String filePath, int mediaType)
	{
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		try 
		{
			File inFile = new File(path);
			inStream = new FileInputStream(inFile);
			File outFile = new File(filePath);

			if(!outFile.getParentFile().exists())
			{
				outFile.getParentFile().mkdirs();
			}

			outStream = new FileOutputStream(outFile);

			// skip the 5-byte header of the hidden file
			inStream.read(new byte[5], 0, 5);
			byte[] buf = new byte[1024];
			int length = 0;
			while ((length = inStream.read(buf)) != -1) 
			{
				if(isCancelled())
				{
					outFile.delete();
					return false;
				}
				
				outStream.write(buf, 0, length);
			}
			outStream.flush();
			outStream.close();

		} catch (Exception e) 
		{
			e.printStackTrace();
			
			// An exception anywhere in the copy falls back to the other folder, and that copy's
			// result becomes this method's result. A cancellation instead removes the partial
			// output and returns false.
			return copyToUnhideFolder(path, filePath, mediaType);
		}
		finally
		{
			// Both streams are closed on every way out; closing one twice does nothing.
			try
			{
				if(inStream != null) inStream.close();
				if(outStream != null) outStream.close();
			} catch (Exception e)
			{
			}
		}

		return true;
	}

	
	
	/**
	 * Here filePath is the vault file and fileName is the original target path, as passed by
	 * copyToPath; only the target's extension is reused.
	 */
	private boolean copyToUnhideFolder(String filePath, String fileName, int mediaType)
	{
		// The new name is the current time in milliseconds plus the text after the last dot, so
		// "/a/b/pic.jpg" gives "<millis>.jpg". A name with no dot is used whole as the suffix,
		// because lastIndexOf returns -1.
		String path = "" + System.currentTimeMillis() + "." + fileName.substring(fileName.lastIndexOf( "." ) + 1, fileName.length() );
		
		String newFilePath = null;
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		
		try 
		{
			File inFile = new File(filePath);
			inStream = new FileInputStream(inFile);
			File outFile = new File("/sdcard/Gallery_Lock_Media/GalleryLock_Unhide" + File.separator + path);

			if(!outFile.getParentFile().exists())
			{
				outFile.getParentFile().mkdirs();
			}
			
			newFilePath = outFile.getAbsolutePath();

			outStream = new FileOutputStream(outFile);

			inStream.read(new byte[5], 0, 5);
			byte[] buf = new byte[1024];
			int length = 0;
			while ((length = inStream.read(buf)) != -1) 
			{
				if(isCancelled())
				{
					outFile.delete();
					return false;
				}
				
				outStream.write(buf, 0, length);
			}
			outStream.flush();
			outStream.close();

		} catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Both streams are closed on every way out; closing one twice does nothing.
			try
			{
				if(inStream != null) inStream.close();
				if(outStream != null) outStream.close();
			} catch (Exception e)
			{
			}
		}
		
		// The fallback file is rescanned here because notifyItemUnhidden scans the original path,
		// not this one.
		refreshMediaStore(newFilePath, mediaType);

		return true;
	}

	
}
