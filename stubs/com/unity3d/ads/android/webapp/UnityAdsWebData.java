// Stand-in for the Unity Ads SDK's campaign data loader: loads nothing.
package com.unity3d.ads.android.webapp;

import app.core.DataLoadTask;

public class UnityAdsWebData {
	public enum UnityAdsVideoPosition { Start, FirstQuartile, MidPoint, ThirdQuartile, End }

	// fetches campaigns; false = none
	public boolean initCampaigns() {
		return false;
	}

	// queues a request
	public static void queueRequest(UnityAdsWebData data, DataLoadTask task) {
	}

	// starts the next queued request
	public static void startNextRequest(UnityAdsWebData data) {
	}
}
