// Stand-in for the InMobi SDK's interstitial listener.
package app.core;

import java.util.Map;

public interface InMobiInterstitialListener {
	void onClosed(InMobiInterstitial ad);

	void onExpired(InMobiInterstitial ad);

	void onFailed(InMobiInterstitial ad, BannerError error);

	void onClicked(InMobiInterstitial ad, Map<String, String> params);

	void onOpened(InMobiInterstitial ad);

	void onLoaded(InMobiInterstitial ad);
}
