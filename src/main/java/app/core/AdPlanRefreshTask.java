/*
 * Timer job that reloads the ad plan at once when no ad is showing, or defers the reload until the
 * current ad ends.
 */
package app.core;

import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.UnityAdsDeviceLog;

import java.util.TimerTask;

public final class AdPlanRefreshTask extends TimerTask
{
    //Class methods
    @Override
    public final void run()
    {
        // No reload starts while an ad plays; UnityAds is asked to refresh after the current ad
        // instead.
        if(UnityAds.isShowingAd() == false)
        {
            UnityAdsDeviceLog.debug("Refreshing ad plan to get new data");
            UnityAds.webdata.initCampaigns();
        }
        else
        {
            UnityAdsDeviceLog.debug("Refreshing ad plan after current ad");
            UnityAds.refreshAfterCurrentAd();
        }
    }
}
