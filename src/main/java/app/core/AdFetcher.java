/*
 * Lazily created singleton that hands ad requests to the shared AdServer when ConfigMapUtils
 * reports a network, and otherwise answers the listener at once through onFinish with a
 * NETWORK_ERROR AdError. Only one listener is kept, so each fetchAds call replaces the one stored
 * by the previous call.
 */
package app.core;

/**
 * <p> <b>Class description :</b>  Helper class that passes ad fetch requests on to the ad server
 */

class AdFetcher {


    private static AdFetcher instance = null;
    private AdServer adServer;
    private AdRequestListener callback;

    private AdFetcher(){
        adServer = AdServer.getInstance();
    }

    public static AdFetcher getInstance(){
        if (null == instance){
            instance = new AdFetcher();
        }
        return instance;
    }



    public void fetchAds(String adPlacement, AdRequest adRequest, AdRequestListener adRequestListener) {
        callback = adRequestListener;
        if (ConfigMapUtils.isNetworkAvailable(ConfigMapUtils.getContext())) {
            Logger.verbose("[InMobi]-[Monetization]", "Fetching  Ads");
            adServer.fetch(adRequest, adRequestListener);
        } else {
            if (callback != null) {
                AdError adError = new AdError(ErrorCode.NETWORK_ERROR);
                callback.onFinish(adRequest,adError);
            }
        }

    }

}
