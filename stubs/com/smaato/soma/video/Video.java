// Stand-in for the Smaato SOMA SDK's video ad: every load answers "no ad".
package com.smaato.soma.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.smaato.soma.AdSettings;

public class Video {
	private final AdSettings settings = new AdSettings();
	private VASTAdListener listener;

	public Video(Activity activity) {
	}

	public void setVastAdListener(VASTAdListener listener) {
		this.listener = listener;
	}

	public AdSettings getAdSettings() {
		return settings;
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onFailedToLoadAd(); });
	}
}
