// Stand-in for the Smaato SOMA SDK's interstitial: every load answers "no ad".
package com.smaato.soma.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.smaato.soma.AdSettings;

public class Interstitial {
	private final AdSettings settings = new AdSettings();
	private InterstitialAdListener listener;

	public Interstitial(Activity activity) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public AdSettings getAdSettings() {
		return settings;
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onFailedToLoadAd(); });
	}

	/**
	 * Never true here, unlike the SDK after a load succeeds.
	 */
	public boolean isInterstitialReady() {
		return false;
	}

	public void show() {
	}
}
