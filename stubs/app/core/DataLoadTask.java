// Stand-in for the Unity Ads SDK's web request task: never sent.
package app.core;

import com.unity3d.ads.android.webapp.UnityAdsWebData;

public class DataLoadTask {
	private final String url;

	public DataLoadTask(UnityAdsWebData data, String url, String body, String tag, AdsEventType type, int retries) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void cancel(boolean mayInterrupt) {
	}
}
