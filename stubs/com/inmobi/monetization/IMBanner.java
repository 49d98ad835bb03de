// Stand-in for the InMobi SDK's banner: an empty view whose loads answer "no ad".
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import app.core.BannerError;
import app.core.BannerListener;

public class IMBanner extends FrameLayout {
	private BannerListener listener;

	public IMBanner(Activity activity, String appId, int sizeId) {
		super(activity);
	}

	public void setIMBannerListener(BannerListener listener) {
		this.listener = listener;
	}

	// reports onBannerFailed
	public void loadBanner() {
		new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onBannerFailed(this, BannerError.NO_FILL); });
	}

	public void setRefreshInterval(int seconds) {
	}
}
