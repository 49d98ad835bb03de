// Stand-in for the Millennial Media SDK's interstitial: every fetch answers "no ad".
package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MMInterstitial implements MMAd {
	private RequestListener listener;

	public MMInterstitial(Activity activity) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void setApid(String apid) {
	}

	public void fetch() {
		new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.requestFailed(this, new MMException("no ad")); });
	}

	/**
	 * Never true here, unlike the SDK once a fetched ad is cached.
	 */
	public boolean isAdAvailable() {
		return false;
	}

	public void display() {
	}
}
