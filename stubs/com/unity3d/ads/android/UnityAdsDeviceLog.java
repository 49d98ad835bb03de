// Stand-in for the Unity Ads SDK's logger: writes to logcat.
package com.unity3d.ads.android;

import android.util.Log;

public class UnityAdsDeviceLog {
	public enum UnityAdsLogLevel { INFO, DEBUG, WARNING, ERROR }

	public static void debug(String msg) {
		Log.d("UnityAds", msg);
	}

	public static void error(String msg) {
		Log.e("UnityAds", msg);
	}

	public static void entered() {
	}
}
