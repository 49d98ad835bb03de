package app.core;

import android.app.Activity;

import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.data.UnityAdsAdvertisingId;

public final class AdsInitTask implements Runnable {

    final Activity activity;

    public AdsInitTask(final Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The advertising id is initialised before campaigns. onCampaignsLoaded runs only when initCampaigns
        // returns true.
        UnityAdsAdvertisingId.init(activity);

        if(UnityAds.webdata.initCampaigns()) {
            UnityAds.onCampaignsLoaded();
        }
    }
}
