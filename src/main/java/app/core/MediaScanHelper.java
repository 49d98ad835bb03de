/*
 * Added files go to the media scanner in a single call. Deleted files are removed from the image
 * or the video store one row at a time, matched on the file path column.
 */
package app.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Tells the media store about restored (added) or deleted files.
 */
public class MediaScanHelper {

	public static void scanFiles(Context context, String[] paths, boolean added, boolean isImage) {
		if (added) {
			// Null MIME types and a null callback let the scanner infer the types and report
			// nothing back.
			MediaScannerConnection.scanFile(context, paths, null, null);
			return;
		}
		Uri uri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		for (String path : paths) {
			context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });
		}
	}
}
