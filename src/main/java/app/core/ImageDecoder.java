package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageDecoder {

	// Halves the sample size while the width stays above maxWidth, so the result is at least
	// maxWidth wide (or the image's own width) and under twice that.
	public static Bitmap decodeBitmap(String path, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int scale = 1;
		while (width / 2 > maxWidth) {
			width /= 2;
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(path, options);
	}
}
