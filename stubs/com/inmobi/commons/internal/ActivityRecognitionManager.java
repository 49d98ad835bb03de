// Stand-in for the InMobi SDK's activity recognition: the activity is always unknown.
package com.inmobi.commons.internal;

public class ActivityRecognitionManager {
	// current detected activity type, -1 = unknown
	public static int ˊ() {
		return -1;
	}
}
