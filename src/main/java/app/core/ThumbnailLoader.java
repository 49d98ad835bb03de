/*
 * Produces square thumbnails from a file path or from a MediaStore id, and encodes them as JPEG
 * bytes. Each load picks a video or image source, then center-crops and scales it to length by
 * length with ThumbnailUtils, recycling the source when a new bitmap was made. Exceptions are
 * swallowed and give null, and the byte methods pass null through.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public class ThumbnailLoader implements AlarmIntentActions {
  private int m_ScreenWidth;
  private Context m_Context;
  /**
   * One shared instance holding the Context from the first getInstance call; contexts passed on
   * later calls are ignored.
   */
  private static ThumbnailLoader m_Instance;

  private ThumbnailLoader(Context context) {
	this.m_Context = context;
	// Read once at construction and passed to the image decoder for every image loaded from a
	// path.
	m_ScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
  }
  
  public static ThumbnailLoader getInstance(Context context) {
	if (m_Instance == null) {
	  m_Instance = new ThumbnailLoader(context);
	}
	
	return m_Instance;
  }

  public byte[] getPathThumbnailBytes(String path, int mediaType, int length) {
	return toJpegBytes(loadPathThumbnail(path, mediaType, length));
  }
  
  /**
   * The type mapping differs from loadMediaThumbnail: mediaType 2 is decoded as an image here but
   * fetched as a video there.
   */
  public Bitmap loadPathThumbnail(String path, int mediaType, int length) {
	int targetWidth = length, targetHeight = length;
	Bitmap bitmap = null;
	try {
	  Bitmap source;
	  // media type 1 is video, anything else is decoded as an image
	  if (mediaType == 1) {
		source = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	  } else {
		source = ImageDecoder.decodeBitmap(path, m_ScreenWidth);
	  }
	  
	  if (source != null) {
		bitmap = ThumbnailUtils.extractThumbnail(source, targetWidth, targetHeight);
		// extractThumbnail can hand back the source itself, and recycling it then would leave the
		// caller an unusable bitmap.
		if (!source.equals(bitmap)) {
		  source.recycle();
		}
	  }
	} catch (Exception ex) {
	}
	// At this point bitmap is either null, for which extractThumbnail returns null, or already
	// length by length.
	return ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);
  }
  
  public byte[] getMediaThumbnailBytes(long fileId, int mediaType, int length) {
	return toJpegBytes(loadMediaThumbnail(fileId, mediaType, length));
  }
  
  public Bitmap loadMediaThumbnail(long fileId, int mediaType, int length) {
	Bitmap bitmap = null;
	int targetWidth = length, targetHeight = length; 
	
	try {
	  Bitmap source;
	  // media type 0 is image, anything else is video
	  if (mediaType == 0) { 				
		source = MediaStore.Images.Thumbnails.getThumbnail(m_Context.getContentResolver(),
				fileId, MediaStore.Images.Thumbnails.MINI_KIND, null);
	  } else { 				
		source = MediaStore.Video.Thumbnails.getThumbnail(m_Context.getContentResolver(),
				fileId, MediaStore.Video.Thumbnails.MINI_KIND, null);
	  }
	  
	  if (source != null) {
		bitmap = ThumbnailUtils.extractThumbnail(source, targetWidth, targetHeight);
		if (!source.equals(bitmap)) {
		  source.recycle();
		}
	  }
	} catch (Exception ex) {
	}
	
	return bitmap;
  }
  
  public byte[] toJpegBytes(Bitmap bitmap) { 	
	byte[] bytes = null;
	if (bitmap != null) {
	  ByteArrayOutputStream bos = new ByteArrayOutputStream();
	  // Quality 50 on the 0 to 100 scale trades detail for smaller byte arrays.
	  bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
	  bytes = bos.toByteArray();
	}
	return bytes;
  }
}
