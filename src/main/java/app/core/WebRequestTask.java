/*
 * A Runnable that wraps its request arguments into a DataLoadTask and logs its URL. It queues the
 * task only while the retry count is at most 5, then starts the next queued request either way.
 */
package app.core;

import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

public final class WebRequestTask implements Runnable {
    final UnityAdsWebData webData;

	private String requestUrl = null;
	private String requestBody = null;
	private String requestTag = null;
	private AdsEventType callback = null;
	private int retryCount = 0;

	public WebRequestTask (UnityAdsWebData data, String url, String body, String tag, AdsEventType eventType, int retries) {
		super();
		webData = data;
		requestUrl = url;
		requestBody = body;
		requestTag = tag;
		callback = eventType;
		retryCount = retries;
	}

	public void run() {
		DataLoadTask task = new DataLoadTask(webData, requestUrl, requestBody, requestTag, callback, retryCount);
		UnityAdsDeviceLog.debug("URL: " + task.getUrl());
		// A retry count of 5 is still queued, but 6 or more is dropped.
		if(retryCount <= 5) {
            UnityAdsWebData.queueRequest(webData, task);
		}
        // Runs whether or not this task was queued.
        UnityAdsWebData.startNextRequest(webData);
	}
}
