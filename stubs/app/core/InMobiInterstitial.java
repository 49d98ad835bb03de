// Stand-in for the InMobi SDK's interstitial: every load answers "no ad", it is never READY.
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InMobiInterstitial {
	public enum AdState { INIT, READY }

	private InMobiInterstitialListener listener;

	public InMobiInterstitial(Activity activity, String propertyId) {
	}

	public void setListener(InMobiInterstitialListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onFailed(this, BannerError.NO_FILL); });
	}

	public AdState getState() {
		return AdState.INIT;
	}

	public void show() {
	}
}
