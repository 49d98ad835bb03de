package app.core;

import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.UnityAdsDeviceLog;

public final class UnityAdsReadyNotifier implements Runnable {
    @Override
    public final void run() {
        // The log and fetch-completed callback run only when UnityAds.isReadyReported() returns false.
        if (!UnityAds.isReadyReported()) {
            UnityAdsDeviceLog.debug("Unity Ads ready.");
            UnityAds.getListener().onFetchCompleted();
            UnityAds.setReadyReported();
        }
    }
}
