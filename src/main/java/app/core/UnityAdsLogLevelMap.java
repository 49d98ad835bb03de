/*
 * Maps each Unity Ads log level's ordinal to a switch case number, 1 for INFO through 4 for ERROR.
 */
package app.core;

import com.unity3d.ads.android.UnityAdsDeviceLog;

//Maps log levels to switch case indices
public final class UnityAdsLogLevelMap
{
    /**
     * Sized to the length of the enum; a level with no entry keeps 0.
     */
    public static final int[] logLevelCases = new int[UnityAdsDeviceLog.UnityAdsLogLevel.values().length];

    static
    {
        // Each entry has its own try, so a constant missing at run time leaves only its own slot
        // at 0.
        try
        {
            logLevelCases[UnityAdsDeviceLog.UnityAdsLogLevel.INFO.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            logLevelCases[UnityAdsDeviceLog.UnityAdsLogLevel.DEBUG.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            logLevelCases[UnityAdsDeviceLog.UnityAdsLogLevel.WARNING.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            logLevelCases[UnityAdsDeviceLog.UnityAdsLogLevel.ERROR.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
    }
}
