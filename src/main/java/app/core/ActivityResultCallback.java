/*
 * Declares a single hook that receives a request code and the Intent carrying the result data.
 */
package app.core;

import android.content.Intent;

public interface ActivityResultCallback {
	public void onResult(int requestCode, Intent data);
}
