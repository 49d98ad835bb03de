/*
 * Static holder that builds ad units for three slots from a JSON network list in AdConfig, or from
 * manifest meta-data when that list is empty or the text "null". loadFullScreenAds is the entry
 * point: it fills the primary and secondary full-screen units, creates defaultBanner, then calls
 * loadBannerAds and loadVideoAds. adEventListener is handed to every full-screen unit and falls
 * back to the secondary or reloads the primary on its events, while providerListener is handed to
 * the video providers and swaps activeProvider between unityAd and smaatoVideo. All state lives in
 * static fields until release clears most of it.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to set up and manage Ads from all networks
 *
 */
public final class AdManager {
    /**
     * Receives the video state events that providerListener forwards; while it is null those
     * events only drive provider switching.
     */
    private static AdStateListener stateListener;
    /**
     * Video provider whose not-ready events drive the fallback in providerListener; changed
     * through setActiveProvider, which always starts a load, and set to null only by loadVideoAds
     * and release.
     */
    private static AdProvider activeProvider;
    private static UnityAd unityAd;
    private static SmaatoVideoAd smaatoVideo;
    /**
     * Full-screen units tried in this order by getActiveAdType; a failure of primaryAd reported
     * through adEventListener loads secondaryAd.
     */
    private static AdUnit primaryAd, secondaryAd;
    /**
     * On the JSON path each network instance is built only while its field is null, so repeated
     * loads keep the first instance; the meta-data path builds a new one whenever a valid id is
     * found.
     */
    private static SmaatoFullScreenAd smaatoFullScreen;
    private static InMobiFullScreenAd inmobiFullScreen;
    private static MmediaFullScreenAd mmediaFullScreen;
    private static SmaatoBannerAd smaatoBanner;
    private static InMobiBannerAd inmobiBanner;
    private static MmediaBannerAd mmediaBanner;
    /**
     * Holder that getBanner hands out; loadBannerAds resets it to defaultBanner before any network
     * holder can replace it.
     */
    private static BannerAdHolder banner;

    static AdEventListener adEventListener = new AdEventListener() {

        // Each event is counted under the network code of the unit that raised it.
        @Override
        public void onAdRequested(AdUnit adUnit) {
            AdAnalytics.trackRequested(adUnit.getNetworkCode());
        }

        @Override
        public void onAdOpened(AdUnit adUnit) {
            AdAnalytics.trackOpened(adUnit.getNetworkCode());
        }

        @Override
        public void onAdFailed(AdUnit adUnit) {
            AdAnalytics.trackFailed(adUnit.getNetworkCode());
            // Only a failing primary falls back: the secondary is loaded so getActiveAdType can
            // show it, while a failing secondary is only counted.
            if (primaryAd != null && primaryAd == adUnit) {
                refreshAd(secondaryAd);
            }
        }

        @Override
        public void onAdClosed(AdUnit adUnit) {
            // A closed primary is loaded again so the next show has an ad ready; closes are not
            // counted, and closing the secondary does nothing here.
            if (primaryAd == adUnit) {
                refreshAd(primaryAd);
            }
        }

        @Override
        public void onAdClicked(AdUnit adUnit) {
            AdAnalytics.trackClicked(adUnit.getNetworkCode());
        }
    };

    /**
     * Shared by both video providers; forwards every event to stateListener and, on a change to
     * not ready, picks the next provider.
     */
    private static AdStateListener providerListener = new AdStateListener() {

        @Override
        public void onReadyChanged(boolean ready) {
            if (stateListener != null) {
                stateListener.onReadyChanged(ready);
            }
            // If smaatoVideo is active and not yet requested it is loaded; once requested, unityAd
            // takes over; if unityAd is active, smaatoVideo takes over when both exist. For
            // example, with both present, a not-ready report from a requested smaatoVideo switches
            // to unityAd, and a later not-ready from unityAd switches back.
            if (!ready && activeProvider != null) {
                if (activeProvider instanceof SmaatoVideoAd && smaatoVideo != null) {
                    if (!smaatoVideo.isRequested()) {
                        smaatoVideo.load();
                    } else if (unityAd != null) {
                        setActiveProvider(unityAd);
                    }
                } else if (activeProvider instanceof UnityAd && unityAd != null && smaatoVideo
                        != null) {
                    setActiveProvider(smaatoVideo);
                }
            }
        }

        @Override
        public void onShown() {
            if (stateListener != null) {
                stateListener.onShown();
            }
        }

        @Override
        public void onClosed() {
            if (stateListener != null) {
                stateListener.onClosed();
            }
        }
    };

    /**
     * Loads Full Screen Ads from available Ad Networks
     *
     * @param activity Activity
     */
    public static void loadFullScreenAds(Activity activity) {
        // An empty string or the text "null" counts as no remote list and selects the meta-data
        // branch.
        String networkInfo = AdConfig.getFullScreenNetworks();
        if (networkInfo != null && !networkInfo.equals("") && !networkInfo.equalsIgnoreCase
                ("null")) {
            JSONArray array = null;
            // Malformed JSON is swallowed and leaves array null, which skips the full-screen setup
            // and leaves primaryAd and secondaryAd as they were; banners and video are still
            // loaded below.
            try {
                array = new JSONArray(networkInfo);
            } catch (JSONException ignored) {
            }
            if (array != null) {
                // Both slots are cleared so that assignAdAtIndex fills them from this list alone.
                primaryAd = null;
                secondaryAd = null;
                // only the first two configured networks are used
                int count = 2;
                // For example a list of five entries gives count 2, a list of one gives count 1,
                // and an empty list skips the loop.
                if (array.length() < count) {
                    count = array.length();
                }
                for (int i = 0; i < count; i++) {
                    try {
                        JSONObject object = array.getJSONObject(i);
                        // Each entry names its network in "nid": "m" needs "mid", "i" needs "pid"
                        // and "s" needs integer "pubid" and "sid". An id that is empty, the text
                        // "null" or -1 leaves the instance unbuilt.
                        if (object.has("nid")) {
                            String value = object.getString("nid");
                            if (value == null) {
                                continue;
                            }
                            if (value.equals("m")) {
                                //mmedia
                                if (mmediaFullScreen == null && object.has("mid")) {
                                    String id = object.getString("mid");
                                    if (id != null && !id.equals("") && !id.equalsIgnoreCase("null") &&
                                            !id.equals("-1")) {
                                        mmediaFullScreen = new MmediaFullScreenAd(activity,
                                                adEventListener, id);
                                    }
                                }
                                // Called even when no instance was built; assignAdAtIndex ignores
                                // null, so the slot stays open for a later entry.
                                assignAdAtIndex(i, mmediaFullScreen);
                            } else if (value.equals("i")) {
                                //inmob
                                if (inmobiFullScreen == null && object.has("pid")) {
                                    String pid = object.getString("pid");
                                    if (pid != null && !pid.equals("") && !pid.equalsIgnoreCase
                                            ("null") && !pid.equals("-1")) {
                                        inmobiFullScreen = new InMobiFullScreenAd(activity,
                                                adEventListener, pid);
                                    }
                                }
                                assignAdAtIndex(i, inmobiFullScreen);
                            } else if (value.equals("s")) {
                                //smaato
                                if (smaatoFullScreen == null && object.has("pubid") && object.has("sid")) {
                                    // getInt throws when the value is not numeric; the catch below
                                    // then skips only this entry and the loop goes on.
                                    int pub_id = object.getInt("pubid");
                                    int space_id = object.getInt("sid");
                                    if (pub_id != -1 && space_id != -1) {
                                        smaatoFullScreen = new SmaatoFullScreenAd(activity,
                                                adEventListener, pub_id, space_id);
                                    }
                                }
                                assignAdAtIndex(i, smaatoFullScreen);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            //SmaatoFULLSCREEN
            int pub_id = readIntMetaData(activity, "com.libxyz.smaato_full_screen_pub_id");
            // Meta-data branch: units are offered to assignAd in the fixed order smaatoFullScreen,
            // inmobiFullScreen, mmediaFullScreen, so the first usable one becomes primary and is
            // loaded and the next becomes secondary. The slots are not cleared here, so units left
            // from an earlier call keep their places.
            int space_id = readIntMetaData(activity, "com.libxyz.smaato_full_screen_space_id");
            if (pub_id != -1 && space_id != -1) {
                smaatoFullScreen = new SmaatoFullScreenAd(activity, adEventListener, pub_id,
                        space_id);
            }
            assignAd(smaatoFullScreen);
            //InMOb
            String id = AdUtils.getMetaData(activity,
                    "com.libxyz.inmobi_full_screen_property_id");

            if (id != null && !id.equals("") && !id.equalsIgnoreCase("null") && !id.equals("-1")) {
                inmobiFullScreen = new InMobiFullScreenAd(activity, adEventListener, id);
            }
            assignAd(inmobiFullScreen);
            //MmediaFULLSCREEN
            String appid = AdUtils.getMetaData(activity,
                    "com.libxyz.mmedia_full_screen_appid");
            if (appid != null && !appid.equals("") && !appid.equalsIgnoreCase("null") &&
                    !appid.equals("-1")) {
                mmediaFullScreen = new MmediaFullScreenAd(activity, adEventListener, appid);
            }
            assignAd(mmediaFullScreen);
        }

        // Made before loadBannerAds, which starts the banner slot from this default; a new default
        // is created on every call.
        defaultBanner = new DefaultBannerAd(activity);
        loadBannerAds(activity);
        loadVideoAds(activity);
    }

    /**
     * Fills primaryAd first, loading it at once, then secondaryAd; further units are dropped while
     * both are set, and null is ignored.
     */
    private static void assignAd(AdUnit adUnit) {
        if (adUnit == null) {
            return;
        }
        if (primaryAd == null) {
            primaryAd = adUnit;
            refreshAd(primaryAd);
        } else if (secondaryAd == null) {
            secondaryAd = adUnit;
        }
    }

    /**
     * Index 0 always takes the primary slot; index 1 takes the secondary slot only when a primary
     * exists, otherwise it is promoted to primary and loaded. For example, if entry 0 has no
     * usable id, entry 1 becomes primary and secondaryAd stays null.
     */
    private static void assignAdAtIndex(int index, AdUnit adUnit) {
        if (adUnit == null) {
            return;
        }
        if (primaryAd != null && index > 0) {
            secondaryAd = adUnit;
        } else {
            primaryAd = adUnit;
            refreshAd(primaryAd);
        }
    }

    /**
     * Gets the network id currently active ad
     *
     * @return a network id
     */
    public static String getActiveAdType() {
        // Returns the network code of the first unit whose show returns true, or "internal_ad"
        // when neither shows. A primary that fails to show is reloaded before the secondary is
        // tried, so it can be ready on the next call.
        String s;
        if (primaryAd != null && primaryAd.show()) {
            s = getAdTypeCode(primaryAd);
        } else {
            if (primaryAd != null) {
                refreshAd(primaryAd);
            }
            if (secondaryAd != null && secondaryAd.show()) {
                s = getAdTypeCode(secondaryAd);
            } else {
                s = "internal_ad";
            }
        }
        return s;
    }

    /**
     * Loads a unit only when it is not ready and AdUtils reports a network, so repeated calls do
     * not reload a ready ad; a null unit or one without an activity is ignored.
     */
    static void refreshAd(AdUnit adUnit) {
        if (adUnit == null || adUnit.activity == null) {
            return;
        }
        if (!adUnit.isReady()) {
            if (AdUtils.isNetworkAvailable(adUnit.activity)) {
                adUnit.load();
            }
        }
    }

    /**
     * Returns the same codes used as "nid" in the network lists, and "internal_ad" for any other
     * unit type.
     */
    private static String getAdTypeCode(AdUnit adUnit) {
        if (adUnit instanceof MmediaFullScreenAd) {
            return "m";
        } else if (adUnit instanceof InMobiFullScreenAd) {
            return "i";
        } else if (adUnit instanceof SmaatoFullScreenAd) {
            return "s";
        } else {
            return "internal_ad";
        }
    }

    /**
     * Unlike the full-screen list, every entry is read, and the first network holder built wins
     * the slot through replaceDefaultBanner. Malformed JSON returns early, leaving the default
     * banner in place.
     */
    private static void loadBannerAds(Activity activity) {
        banner = defaultBanner;
        String networkInfo = AdConfig.getBannerNetworks();
        if (networkInfo != null && !networkInfo.equals("") && !networkInfo.equalsIgnoreCase
                ("null")) {
            JSONArray array = null;
            try {
                array = new JSONArray(networkInfo);
            } catch (JSONException ignored) {
            }
            if (array == null) {
                return;
            }
            int count = array.length();
            for (int i = 0; i < count; i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("nid")) {
                        String value = object.getString("nid");
                        if (value == null) {
                            continue;
                        }
                        if (value.equals("m")) {

                            //mmedia
                            if (mmediaBanner == null && object.has("mbid")) {
                                String id = object.getString("mbid");
                                if (id != null && !id.equals("") && !id.equalsIgnoreCase("null") &&
                                        !id.equals("-1")) {

                                    // Error is caught as well as Exception, so any throwable from
                                    // this constructor leaves mmediaBanner null and the other
                                    // entries still load.
                                    try {
                                        mmediaBanner = new MmediaBannerAd(activity, id);
                                    } catch (Exception | Error e) {
                                        mmediaBanner = null;
                                    }
                                }
                            }
                            replaceDefaultBanner(mmediaBanner);
                        } else if (value.equals("i")) {
                            //inmob
                            if (inmobiBanner == null && object.has("pid")) {
                                String pid = object.getString("pid");
                                if (pid != null && !pid.equals("") && !pid.equalsIgnoreCase
                                        ("null") && !pid.equals("-1")) {
                                    inmobiBanner = new InMobiBannerAd(activity, pid);
                                }
                            }
                            replaceDefaultBanner(inmobiBanner);
                        } else if (value.equals("s")) {
                            //smaato
                            if (smaatoBanner == null && object.has("pubid") && object.has("sid")) {
                                int pub_id = object.getInt("pubid");
                                int space_id = object.getInt("sid");
                                if (pub_id != -1 && space_id != -1) {
                                    smaatoBanner = new SmaatoBannerAd(activity, pub_id, space_id);
                                }
                            }
                            replaceDefaultBanner(smaatoBanner);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            //SmaatoBANNER
            int pub_id = readIntMetaData(activity, "com.libxyz.smaato_banner_pub_id");
            // Meta-data branch tries the holders in the order smaatoBanner, inmobiBanner,
            // mmediaBanner; the first one built takes the slot.
            int space_id = readIntMetaData(activity, "com.libxyz.smaato_banner_space_id");
            if (pub_id != -1 && space_id != -1) {
                smaatoBanner = new SmaatoBannerAd(activity, pub_id, space_id);
            }
            replaceDefaultBanner(smaatoBanner);
            //InmobiBANNER
            String propId = AdUtils.getMetaData(activity,
                    "com.libxyz.inmobi_banner_property_id");
            if (propId != null && !propId.equals("") && !propId.equalsIgnoreCase("null") && !propId
                    .equals("-1")) {
                inmobiBanner = new InMobiBannerAd(activity, propId);
            }
            replaceDefaultBanner(inmobiBanner);
            //MmediaBANNER
            String appid = AdUtils.getMetaData(activity,
                    "com.libxyz.mmedia_banner_appid");

            if (appid != null && !appid.equals("") && !appid.equalsIgnoreCase("null") && !appid
                    .equals("-1")) {
                try {
                    mmediaBanner = new MmediaBannerAd(activity, appid);
                } catch (Exception | Error e) {
                    mmediaBanner = null;
                }
            }
            replaceDefaultBanner(mmediaBanner);
        }
    }

    private static void replaceDefaultBanner(BannerAdHolder bannerAdHolder) {
        if (bannerAdHolder == null) {
            return;
        }
        // Only a default banner is replaced, so the first network holder to arrive keeps the
        // banner slot.
        if (banner instanceof DefaultBannerAd) {
            banner = bannerAdHolder;
        }
        return;
    }

    /**
     * Gets Banner view to show
     *
     * @param activity Activity
     * @return Renderable Ad or Default Ad
     */
    public static BannerAdHolder getBanner(Activity activity) {
        // Every call starts a load and sets a refresh interval of 10 on the returned banner.
        // Offline, or with no banner, the default banner is returned instead and is created on
        // first need.
        if (banner != null && AdUtils.isNetworkAvailable(activity)) {
            banner.load();
            banner.setRefreshInterval(10);
            return banner;
        }
        if (defaultBanner == null) {
            defaultBanner = new DefaultBannerAd(activity);
        }
        return defaultBanner;
    }

    /**
     * Fallback banner, set by loadFullScreenAds or lazily by getBanner and returned whenever there
     * is no network or no banner.
     */
    private static DefaultBannerAd defaultBanner;

    /**
     * Only "u" and "s" entries are read. activeProvider is reset only once the list parses, so
     * malformed JSON keeps the current provider.
     */
    private static void loadVideoAds(Activity activity) {
        String networkInfo = AdConfig.getVideoNetworks();
        if (networkInfo != null && !networkInfo.equals("") && !networkInfo.equalsIgnoreCase
                ("null")) {
            JSONArray array = null;
            try {
                array = new JSONArray(networkInfo);
            } catch (JSONException ignored) {
            }
            if (array == null) {
                return;
            }
            // The first entry whose provider exists becomes active and is loaded; later providers
            // are only built and wait for providerListener to switch to them.
            activeProvider = null;
            int count = array.length();
            for (int i = 0; i < count; i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("nid")) {
                        String value = object.getString("nid");
                        if (value == null) {
                            continue;
                        }
                        if (value.equals("u")) {
                            //uNITY

                            if (unityAd == null && object.has("uid")) {
                                String id = object.getString("uid");
                                if (id != null && !id.equals("") && !id.equalsIgnoreCase("null") &&
                                        !id.equals("-1")) {
                                    unityAd = new UnityAd(activity, providerListener, id);
                                }
                            }
                            // setActiveProvider ignores null, so when unityAd could not be built
                            // activeProvider stays null and the next entry can claim it.
                            if (activeProvider == null) {
                                setActiveProvider(unityAd);
                            }
                        } else if (value.equals("s")) {
                            //smaato
                            if (smaatoVideo == null && object.has("pubid") && object.has("sid")) {
                                int pub_id = object.getInt("pubid");
                                int space_id = object.getInt("sid");
                                if (pub_id != -1 && space_id != -1) {
                                    smaatoVideo = new SmaatoVideoAd(activity, providerListener,
                                            pub_id, space_id);
                                }
                            }
                            if (activeProvider == null) {
                                setActiveProvider(smaatoVideo);
                            }

                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            //UnityVideo
            String unityAppID = AdUtils.getMetaData(activity, "com.libxyz.unityAppId");
            // Meta-data branch prefers unityAd; smaatoVideo becomes active only when no provider
            // is set yet. activeProvider is not reset in this branch, so a provider kept from an
            // earlier call stays active.
            if (unityAppID != null && !unityAppID.equals("") && !unityAppID.equalsIgnoreCase
                    ("null") && !unityAppID.equals("-1")) {
                unityAd = new UnityAd(activity, providerListener, unityAppID);
            }
            if (activeProvider == null) {
                setActiveProvider(unityAd);
            }
            //SmaatoVideo
            int pub_id = readIntMetaData(activity, "com.libxyz.smaato_video_pub_id");
            int space_id = readIntMetaData(activity, "com.libxyz.smaato_video_space_id");
            if (pub_id != -1 && space_id != -1) {
                smaatoVideo = new SmaatoVideoAd(activity, providerListener, pub_id, space_id);
            }
            if (activeProvider == null) {
                setActiveProvider(smaatoVideo);
            }
        }
    }

    /**
     * Returns -1 for a missing or non-numeric value, the same value callers treat as not
     * configured; for example "123" gives 123 and "abc" gives -1.
     */
    private static int readIntMetaData(Context context, String key) {
        String value = AdUtils.getMetaData(context, key);
        if (value == null) {
            return -1;
        }

        int val = -1;
        try {
            val = Integer.parseInt(value);
        } catch (Exception e) {
            val = -1;
        }
        return val;
    }

    /**
     * A null provider leaves the current one in place; otherwise the new provider replaces it and
     * starts loading at once.
     */
    private static void setActiveProvider(AdProvider provider) {
        if (provider == null) {
            return;
        }
        activeProvider = provider;
        if (activeProvider != null) {
            activeProvider.load();
        }
    }

    /**
     * Closes the active provider's video ad
     *
     * @param activity Activity
     */
    public static void closeActiveAd(Activity activity) {
        // Does nothing until a video provider has been chosen by loadVideoAds or providerListener.
        if (activeProvider != null) {
            activeProvider.close(activity);
        }
    }

    public static void peekActiveAd() {
        if (activeProvider != null) {
            AdProvider provider = activeProvider;
        }
    }

    /**
     * Release resource
     */
    public static void release() {
        if (activeProvider != null) {
            AdProvider provider = activeProvider;
        }
        // Drops the network references; stateListener and defaultBanner are kept.
        unityAd = null;
        smaatoVideo = null;
        activeProvider = null;
        primaryAd = null;
        secondaryAd = null;
        smaatoFullScreen = null;
        inmobiFullScreen = null;
        mmediaFullScreen = null;
        banner = null;
        smaatoBanner = null;
        inmobiBanner = null;
        mmediaBanner = null;
    }
}
