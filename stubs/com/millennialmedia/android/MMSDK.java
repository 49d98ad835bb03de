// Stand-in for the Millennial Media SDK setup call.
package com.millennialmedia.android;

import android.app.Activity;

public class MMSDK {
	public static void initialize(Activity activity) {
	}
}
