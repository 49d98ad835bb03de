/*
 * Holds ad settings and a shared log level on the instance side, and a static facade for ads,
 * alarms and network ids on the class side. applyConfig reads the "AND" and "common" sections
 * together, pushes their ids to RequestQueue, sets the static log level and passes the "api"
 * section to the settings object. The static methods keep one application Context from the first
 * call that supplies one. The alarm methods only arm alarms while a stored preference allows it.
 * The network-id methods return null until some call has supplied a Context, and otherwise build
 * JSON arrays from manifest meta-data.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    /**
     * The level is static, so applyConfig on any instance changes what getLevelValue returns for
     * all of them.
     */
    private static Logger.LogLevel DEFAULT_LEVEL = Logger.LogLevel.NONE;

    private static Logger.LogLevel level;
    private AdConfigSection settings = new AdConfigSection();

    static {
        AdConfig.level = AdConfig.DEFAULT_LEVEL;
    }

    public AdConfig() {
        super();
    }

    protected static int getLevelValue() {
        return AdConfig.level.getLevel();
    }

    public AdConfigSection getSettings() {
        return this.settings;
    }

    public final void applyConfig(Map<String, Object> configMap) {
        // The platform section and the common section are combined by ConfigMapUtils.mergeMaps
        // before any key is read, so later lookups see one map.
        Map<String, Object> mergedMap =  ConfigMapUtils.mergeMaps((Map) configMap.get("AND"), (Map) configMap.get("common"), true);
        RequestParams requestParams = new RequestParams();
        requestParams.setIds(ConfigMapUtils.getValue(mergedMap, "ids"));
        RequestQueue.getInstance().setIds(requestParams.getIds());
        // Logger.levelFromValue maps the "ll" value to a level, and the result replaces the level
        // for every instance.
        AdConfig.level = Logger.levelFromValue(ConfigMapUtils.getInt(mergedMap, "ll", 0, 2L));
        // Only the "api" sub-map of the merged map reaches the settings section.
        this.settings.update((Map) mergedMap.get("api"));
    }

    // Cross-promo/ad facade: the application Context is kept from the first call that has one.
    private static Context appContext;
    private static AdQueue adQueue;
    private static AdCallback adCallback;
    private static boolean adShown, sessionStarted;
    public static File imageDir;

    /**
     * Only the first non-null context is kept and later calls change nothing. The application
     * context is preferred, so the static field holds the application-wide context rather than the
     * Activity passed in, and imageDir is set once under its cache directory.
     */
    private static void remember(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            imageDir = new File(appContext.getCacheDir(), "images");
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void showInterstitialAd(Activity activity, AdQueue queue, AdCallback callback, boolean loading, int theme, boolean checkShown) {
        remember(activity);
        adQueue = queue;
        adCallback = callback;
        // With checkShown false the ad path always runs. With it true, it runs only until adShown
        // is set, and stopSession clears that flag again.
        if (!checkShown || !adShown) {
            showAdOnStart(activity);
        }
    }

    public static void showAdOnStart(Activity activity) {
        remember(activity);
        // Any active ad type other than "internal_ad", null included, sets the flag. The
        // OR-assignment keeps it true until stopSession.
        adShown |= !"internal_ad".equals(AdManager.getActiveAdType());
    }

    public static void loadAd(AdQueue queue) {
        adQueue = queue;
        // The queue is kept as the context only when it is itself a Context.
        if (queue instanceof Context) {
            remember((Context) queue);
        }
    }

    public static void onResume(Activity activity) {
        remember(activity);
    }

    public static void startSession() {
        sessionStarted = true;
    }

    public static void stopSession() {
        sessionStarted = false;
        adShown = false;
    }

    // A package-added Uri for a promoted app grants the promo entries to the queue.
    public static void handleData(Context context, Uri data) {
        remember(context);
        // Nothing happens unless the Uri has the "package" scheme and showInterstitialAd has
        // already stored both a queue and a callback.
        if (data == null || !"package".equals(data.getScheme()) || adQueue == null || adCallback == null) {
            return;
        }
        String[] promoted = ConfigItems.getPackageNames();
        // For "package:com.example.game" the scheme-specific part is "com.example.game", and
        // packages are granted only when that name is in the promoted list.
        if (promoted != null && Arrays.asList(promoted).contains(data.getSchemeSpecificPart())) {
            adQueue.setPackages(adCallback.getPackages());
        }
    }

    public static boolean isBlocked(String name, String filter) {
        return false;
    }

    private static boolean alarmsEnabled(Context context) {
        // The flag defaults to true, so alarms are on until setAlarm(context, false) is called.
        return FileIO.prefs(context).getBoolean("com.libxyz.KEY_ALARM_ENABLED", true);
    }

    public static void setAlarm(Context context, boolean enabled) {
        remember(context);
        FileIO.setBoolean(context, "com.libxyz.KEY_ALARM_ENABLED", enabled);
        // Enabling re-arms the boot alarm at once with delay 0. Disabling cancels five request
        // codes, including the ones scheduleBootAlarm and scheduleAdAlarm use.
        if (enabled) {
            reschedule(context);
        } else {
            for (int code : new int[]{65474, 65475, 65476, 65479, 65480}) {
                AdUtils.cancelAlarm(context, code);
            }
        }
    }

    public static void scheduleBootAlarm(Context context, int delay) {
        remember(context);
        if (alarmsEnabled(context)) {
            // The trigger is wall-clock time plus the delay, so a delay of 60000 fires one minute
            // from now.
            AdUtils.setAlarm(context, 65474, System.currentTimeMillis() + delay);
        }
    }

    public static void reschedule(Context context) {
        scheduleBootAlarm(context, 0);
    }

    public static void scheduleAdAlarm(Context context, int delay) {
        remember(context);
        if (alarmsEnabled(context)) {
            long at = System.currentTimeMillis() + delay;
            // The trigger time is stored before the alarm is armed, under the same code 65476 the
            // disable path cancels.
            FileIO.setLong(context, "KEY_ALARM_AD_TIME", at);
            AdUtils.setAlarm(context, 65476, at);
        }
    }

    public static void scheduleIncentiveAlarm(Context context, int delay) {
        // It uses the ad alarm's request code and stored time.
        scheduleAdAlarm(context, delay);
    }

    public static void showAlarmAd(Context context) {
        remember(context);
        if (alarmsEnabled(context)) {
            AdManager.getActiveAdType();
        }
    }

    // No discount offer exists in this app: the due discount is only noted.
    public static void showIapDiscount(Context context) {
        FileIO.setBoolean(context, "com.libxyz.KEY_IAP_DISCOUNT", true);
    }

    public static String getFullScreenNetworks() {
        return networks("full_screen", "mid");
    }

    public static String getBannerNetworks() {
        return networks("banner", "mbid");
    }

    // Smaato, InMobi and Millennial Media ids of one ad kind, as the manifest meta-data gives them.
    private static String networks(String kind, String mmediaKey) {
        // Returns null until remember has stored a context.
        if (appContext == null) {
            return null;
        }
        JSONArray networks = new JSONArray();
        // Entries go in a fixed order (Smaato, then "i", then "m"), and each is added only when
        // its meta-data is usable.
        addSmaato(networks, "com.libxyz.smaato_" + kind + "_");
        addNetwork(networks, "i", "pid", "com.libxyz.inmobi_" + kind + "_property_id");
        addNetwork(networks, "m", mmediaKey, "com.libxyz.mmedia_" + kind + "_appid");
        return networks.toString();
    }

    public static String getVideoNetworks() {
        if (appContext == null) {
            return null;
        }
        JSONArray networks = new JSONArray();
        addNetwork(networks, "u", "uid", "com.libxyz.unityAppId");
        addSmaato(networks, "com.libxyz.smaato_video_");
        return networks.toString();
    }

    private static void addNetwork(JSONArray networks, String nid, String key, String metaKey) {
        String id = AdUtils.getMetaData(appContext, metaKey);
        // Rejects null, the empty string, the literal text "null" in any case, and "-1".
        if (id != null && !id.equals("") && !id.equalsIgnoreCase("null") && !id.equals("-1")) {
            try {
                networks.put(new JSONObject().put("nid", nid).put(key, id));
            } catch (JSONException ignored) {
            }
        }
    }

    private static void addSmaato(JSONArray networks, String prefix) {
        try {
            // Missing or non-numeric meta-data makes Integer.parseInt throw. The catch below
            // swallows it, so no entry is added.
            int pubId = Integer.parseInt(AdUtils.getMetaData(appContext, prefix + "pub_id"));
            int spaceId = Integer.parseInt(AdUtils.getMetaData(appContext, prefix + "space_id"));
            if (pubId != -1 && spaceId != -1) {
                // The entry has the form {"nid":"s","pubid":<int>,"sid":<int>}, and a -1 in either
                // id suppresses it.
                networks.put(new JSONObject().put("nid", "s").put("pubid", pubId).put("sid", spaceId));
            }
        } catch (Exception ignored) {
        }
    }
}
