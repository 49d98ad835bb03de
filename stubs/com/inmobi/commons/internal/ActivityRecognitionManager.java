// Stand-in for the InMobi SDK's activity recognition: the activity is always unknown.
package com.inmobi.commons.internal;

public class ActivityRecognitionManager {
	// -1 = unknown
	public static int getDetectedActivity() {
		return -1;
	}
}
