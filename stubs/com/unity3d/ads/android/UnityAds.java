// Stand-in for the Unity Ads SDK's facade: no campaigns, no ad ever shown.
package com.unity3d.ads.android;

import android.app.Dialog;
import com.unity3d.ads.android.view.UnityAdsMainView;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

public class UnityAds {
	public static UnityAdsMainView mainview;
	public static UnityAdsWebData webdata = new UnityAdsWebData();

	// the app's ads listener
	public interface Listener {
		void onHide();

		void onFetchCompleted();
	}

	// whether the ad view is already closed (nothing to close)
	public static boolean isAdViewClosed() {
		return true;
	}

	// marks the ad view as closing
	public static void setAdViewClosing() {
	}

	// hides the ad activity
	public static void hideAdActivity() {
	}

	// the registered ads listener (none)
	public static Listener getListener() {
		return null;
	}

	// resets state after the ad view closed
	public static void resetAfterClose() {
	}

	// whether an ad is showing
	public static boolean isShowingAd() {
		return false;
	}

	// refreshes the ad plan after the current ad
	public static void refreshAfterCurrentAd() {
	}

	// called once campaigns are loaded
	public static void onCampaignsLoaded() {
	}

	// the alert dialog being shown (none)
	public static Dialog getAlertDialog() {
		return null;
	}

	// whether "ready" was already reported
	public static boolean isReadyReported() {
		return true;
	}

	// marks "ready" as reported
	public static void setReadyReported() {
	}
}
