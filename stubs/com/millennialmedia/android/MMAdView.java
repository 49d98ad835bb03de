// Stand-in for the Millennial Media SDK's banner: an empty view whose requests answer "no ad".
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd {
	private RequestListener listener;

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void getAd() {
		new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.requestFailed(this, new MMException("no ad")); });
	}
}
