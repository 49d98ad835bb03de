// Stand-in for the Unity Ads SDK's ad screen.
package com.unity3d.ads.android.view;

import org.json.JSONObject;

public class UnityAdsMainView {
	public enum UnityAdsMainViewAction { BackButtonPressed, VideoStart, VideoEnd, VideoSkipped, RequestRetryVideoPlay }

	public UnityAdsWebView webview;

	public void closeAds(JSONObject data) {
	}

	// the ad screen's web app
	public static class UnityAdsWebView {
		public void setWebViewCurrentView(String view, JSONObject data) {
		}
	}
}
