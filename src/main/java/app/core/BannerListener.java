/*
 * Callbacks through which a caller hears about an IMBanner loading, loading with a string map,
 * failing with a BannerError, being clicked, dismissed or expanded.
 */
package app.core;

import com.inmobi.monetization.IMBanner;

import java.util.Map;

public interface BannerListener
{
	public void onBannerLoaded(IMBanner banner);
	public void onBannerLoadedWithParams(IMBanner banner,Map<String, String> params);
	public void onBannerFailed(IMBanner banner,BannerError error);
	public void onBannerClicked(IMBanner banner);
	public void onBannerDismissed(IMBanner banner);
	public void onBannerExpanded(IMBanner banner);
}
