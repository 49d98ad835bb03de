/*
 * Holds process-wide ad targeting values in static fields and exposes each one through a static
 * getter. Only the two counters and the login-id map get values in the static initializer. The
 * other fields stay null until they are assigned, and the getters return whatever they currently
 * hold, null included. Whether ads are enabled is not stored here but read from AdSdkConfig on
 * each call.
 */
package app.core;

import android.location.Location;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class AdTargetingParams
{
    private static int configVersion = 1;

    private static Location location;
    private static String userAgent;
    private static String appPackage;
    private static String appVersion;
    private static String sessionId;
    private static Ethnicity ethnicity;
    private static Gender gender;
    private static EducationLevel educationLevel;
    private static Calendar calendar;
    /**
     * Maps each login id type to its id string; a HashMap keeps only the last value put for a key,
     * so there is one value per type.
     */
    private static Map<LoginIdType, String> params;
    private static Integer sessionCount;
    private static Integer adRequestCount;
    private static TriState bannerConfig;
    private static String deviceId;
    private static VideoConfig videoConfig;
    private static InterstitialConfig interstitialConfig;

    static
    {
    	// The counters are boxed Integers, so starting them at 0 makes their getters return 0
    	// rather than null before any update.
    	sessionCount = 0;
    	adRequestCount = 0;
        params = new HashMap<LoginIdType, String>();
    }

    public static Location getLocation()
    {
        return location;
    }

    public static String getAppPackage()
    {
        return appPackage;
    }

    public static boolean isAdsEnabled()
    {
        // Read each time from AdSdkConfig's current config, not from a field cached here.
        return AdSdkConfig.getInstance().getConfig().isEnabled();
    }

    public static String getUserAgent()
    {
        return userAgent;
    }

    public static String getSessionId()
    {
        return sessionId;
    }

    public static Calendar getCalendar()
    {
        return calendar;
    }

    public static Integer getSessionCount()
    {
        return sessionCount;
    }

    public static Integer getAdRequestCount()
    {
        return adRequestCount;
    }

    public static EducationLevel getEducationLevel()
    {
        return educationLevel;
    }

    public static Ethnicity getEthnicity()
    {
        return ethnicity;
    }

    public static Gender getGender()
    {
        return gender;
    }

    public static String getAppVersion()
    {
        return appVersion;
    }

    /**
     * Returns the value stored for this login id type, or null when the type has no entry or the
     * map is null.
     */
    public static String getParam(LoginIdType type)
    {
        if (params != null)
        {
            return params.get(type);
        }

        return null;
    }

    public static InterstitialConfig getInterstitialConfig()
    {
        return interstitialConfig;
    }

    public static String getDeviceId()
    {
        return deviceId;
    }

    public static VideoConfig getVideoConfig()
    {
        return videoConfig;
    }

    public static TriState getBannerConfig()
    {
        return bannerConfig;
    }

}
