/*
 * Hides selected photos and videos on a worker thread. For each item it stores a thumbnail row,
 * copies the file into a vault folder behind a 5-byte header, and records the hidden name. Then,
 * on the UI thread, it removes the item's media store entry and marks it in the gallery adapter.
 * Items that fail are collected by path, and their count goes to the listener at the end.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class ImageHideTask extends AsyncTask<ArrayList, ImageVideoInfo, Void> implements BackgroundTask {

	public interface HideListener {
		/**
		 * Gets the index of the item about to be processed, and it is called on the worker thread,
		 * not the UI thread.
		 */
		public void onHideProgress(int progress);

		/**
		 * Gets the number of items that could not be hidden.
		 */
		public void onHideFinished(int failed);
	}

	private Context context;
	private ThumbnailDatabase dbHelper;
	private String albumName;
	private BaseAdapter adapter;
	/**
	 * Paths of the items that failed, whether at the database insert or at the copy.
	 */
	private ArrayList<String> failedIds;
	private HideListener listener;
	private byte[] markerBytes, blankBytes, markerHeader;
	private int thumbSize;
	public boolean running;
	public static final String VAULT_DIR = "/sdcard/.com.newwave.gallerylock/.dont_remove/.secure/.files/";
	
	public ImageHideTask(Context context, String albumName,
			BaseAdapter adapter, ThumbnailDatabase dbHelper, HideListener listener) {
		super();
		this.context = context;
		this.albumName = albumName;
		this.adapter = adapter;
		this.dbHelper = dbHelper;
		this.listener = listener;
		failedIds = new ArrayList<String>();
		markerHeader = new byte[5];
		markerHeader[0] = 1;
		markerHeader[1] = 0;
		markerHeader[2] = 0;
		markerHeader[3] = 0;
		markerHeader[4] = 1;
		initMarkerBytes();
		// 100 dp converted to pixels for thumbnail size; on a density-2.0 screen that is 200 px.
		thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
	}

	/**
	 * Two 5-byte headers for files with no known signature: all zeros for images and all ones for
	 * videos.
	 */
	private void initMarkerBytes() {
		int i;
		blankBytes = new byte[5];
		for (i = 0; i < blankBytes.length; i++) {
			blankBytes[i] = 0;
		}

		markerBytes = new byte[5];
		for (i = 0; i < markerBytes.length; i++) {
			markerBytes[i] = 1;
		}
	}

	@Override
	protected Void doInBackground(ArrayList... params) {
		running = true;
		ArrayList<ImageVideoInfo> selectedItems = params[0];
		// The loop checks for cancellation before each item, so items already hidden stay hidden
		// when the task stops.
		for (int i = 0; i < selectedItems.size() && !isCancelled(); i++) {
			if (listener != null)
				listener.onHideProgress(i);
			// A media id of -1 means the item has no media store id, so the thumbnail is built
			// from the file path instead.
			byte[] thumbnail = selectedItems.get(i).getMediaId() == -1 ? ThumbnailLoader.getInstance(context).
					getPathThumbnailBytes(selectedItems.get(i).getPath(), selectedItems.get(i).getMediaType(), thumbSize) :
					ThumbnailLoader.getInstance(context).
					getMediaThumbnailBytes(selectedItems.get(i).getMediaId(), selectedItems.get(i).getMediaType(), thumbSize);
			// The file is copied only after its database row exists, so a vault file always has a
			// row to record its hidden name.
			if (dbHelper.insertThumbnail(selectedItems.get(i), albumName, thumbnail)) {
				String hiddenFileName = copyToVault(selectedItems.get(i).getPath(), selectedItems.get(i).getMediaType());
				if (hiddenFileName != null) {
					dbHelper.updateHiddenFileName(selectedItems.get(i).getPath(), hiddenFileName);
					publishProgress(selectedItems.get(i));
				} else {
					// The copy failed or was cancelled, so the new row is removed to keep no entry
					// that points at no vault file.
					dbHelper.deleteByFilePath(selectedItems.get(i).getPath());
					failedIds.add(selectedItems.get(i).getPath());
				}
			} else
				failedIds.add(selectedItems.get(i).getPath());
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(ImageVideoInfo... values) {
		// Media type 0 is treated as an image and any other value as a video, which matches the
		// naming in copyToVault. Deleting the entry by path hides the item from other gallery
		// apps.
		if (values[0].getMediaType() == 0)
			context.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media.DATA + "=?",
					new String[] { values[0].getPath() });
		else
			context.getContentResolver().delete(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Video.Media.DATA + "=?",
					new String[] { values[0].getPath() });
		if (adapter instanceof GalleryAdapter)
			((GalleryAdapter) adapter).addSelectedItem(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		running = false;
		if (listener != null)
			listener.onHideFinished(failedIds.size());
	}

	/**
	 * Returns the vault file name without its ".glfx" suffix, or null on a failed or cancelled
	 * copy. The vault file holds 5 header bytes followed by the original content.
	 */
	private String copyToVault(String fileName, int mediaType) {
		String extension = "";
		File file = new File(fileName);
		String tempFile = "";
		if (file.exists()) {
			// getName holds no separator, so the split yields the bare name. The extension is the
			// text after the last dot, for example "IMG_1.jpg" gives "jpg". With no dot,
			// lastIndexOf returns -1 and the whole name is kept. A missing file leaves the
			// extension empty.
			String seg[] = file.getName().split("\\/");
			extension = seg[seg.length - 1].substring(seg[seg.length - 1]
					.lastIndexOf(".") + 1, seg[seg.length - 1].length());
		}
		// 5-byte header: the known signature of the extension, or a marker for the media type
		byte[] bytes = FileSignatures.getSignature(extension);
		// With a known signature, the extension is left out of the name. Without one, it is
		// embedded in the name, for example "gli_png_" plus the current millis, and the blank or
		// marker header is used instead.
		if (bytes != null) {
			if (mediaType == 0)
				tempFile = "gli_" + System.currentTimeMillis();
			else
				tempFile = "glv_" + System.currentTimeMillis();
		} else {
			if (mediaType == 0) {
				tempFile = "gli_" + extension + "_"
						+ System.currentTimeMillis();
				bytes = blankBytes;
			} else {
				tempFile = "glv_" + extension + System.currentTimeMillis();
				bytes = markerBytes;
			}
		}
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			File vaultFile = new File(VAULT_DIR,
							tempFile + ".glfx");
			if (!vaultFile.getParentFile().exists())
				vaultFile.getParentFile().mkdirs();
			if (!vaultFile.exists())
				vaultFile.createNewFile();
			fileInputStream = new FileInputStream(fileName);
			fileOutputStream = new FileOutputStream(vaultFile);
			// Exactly 5 header bytes are written, so a signature from FileSignatures must hold at
			// least 5 bytes.
			fileOutputStream.write(bytes, 0, 5);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fileInputStream.read(buffer)) != -1) {
				// Cancellation is checked per 1 KB chunk, and the partial vault file is deleted so
				// no truncated copy is left.
				if (this.isCancelled()) {
					vaultFile.delete();
					return null;
				} else {
					fileOutputStream.write(buffer, 0, len);
				}
			}

			fileOutputStream.flush();
			fileOutputStream.close();
			fileInputStream.close();
			return tempFile;
		} catch (Exception e) {
			System.out
					.println("ImageToHideActivity.HideFiles.storeImageVideo() eroorrr");
			e.printStackTrace();
		} finally {
			// Both streams are closed on every way out; closing one twice does nothing.
			try {
				if (fileInputStream != null)
					fileInputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
}
