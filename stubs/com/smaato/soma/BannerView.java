// Stand-in for the Smaato SOMA SDK's banner: an empty view that never loads an ad.
package com.smaato.soma;

import android.content.Context;

public class BannerView extends BaseView {
	private final AdSettings settings = new AdSettings();

	public BannerView(Context context) {
		super(context);
	}

	public void setBannerStateListener(BannerStateListener listener) {
	}

	public AdSettings getAdSettings() {
		return settings;
	}

	public void asyncLoadNewBanner() {
	}

	public void setAutoReloadFrequency(int seconds) {
	}
}
