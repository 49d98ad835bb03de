/*
 * Runnable that cancels a DataLoadTask when it runs, logging any exception the cancel throws.
 */
package app.core;

import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

final class UrlLoaderCanceller implements Runnable {
    final UnityAdsWebData webData;
    private DataLoadTask loader = null;

    public UrlLoaderCanceller(UnityAdsWebData webData, DataLoadTask loader) {        
        this.webData = webData;
        this.loader = loader;
    }

    @Override
    public final void run() {
        try {
            // Any exception, including one from a null loader, is logged through UnityAdsDeviceLog
            // instead of propagating to the thread running this task.
            this.loader.cancel(true);
        } catch (Exception e) {
            String errorMsg = "Cancelling urlLoader got exception: " + e.getMessage();
            UnityAdsDeviceLog.error(errorMsg);
        }
    }
}
