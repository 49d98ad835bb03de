// Stand-in for the InMobi SDK's interstitial listener.
package app.core;

import java.util.Map;

public interface AdEventCallback {
	void onClosed(AdEvent ad);

	void onExpired(AdEvent ad);

	void onFailed(AdEvent ad, BannerError error);

	void onClicked(AdEvent ad, Map<String, String> params);

	void onOpened(AdEvent ad);

	void onLoaded(AdEvent ad);
}
