/*
 * Receives either a loaded bitmap or an error message when an image load finishes.
 */
package app.core;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	public void onBitmapLoaded(Bitmap bitmap);
	public void onLoadError(String error);
}
