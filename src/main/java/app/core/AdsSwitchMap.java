/*
 * Holds two tables, built once when the class loads, that turn enum ordinals into small case
 * numbers: one for AdsEventType and one for UnityAdsVideoPosition.
 */
package app.core;

import com.unity3d.ads.android.webapp.UnityAdsWebData;

/**
 * Ordinal lookup tables used by switches over the enums.
 */
public final class AdsSwitchMap {
	/**
	 * Indexed by ordinal. An entry left at 0 means that constant got no case number.
	 */
	public static final int[] eventTypeCases = new int[AdsEventType.values().length];
	public static final int[] videoPositionCases;

	static {
		// Each assignment has its own try, so a constant missing at run time raises
		// NoSuchFieldError and is skipped without stopping the rest.
		try {
			eventTypeCases[AdsEventType.VideoPlan.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			eventTypeCases[AdsEventType.VideoViewed.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			eventTypeCases[AdsEventType.Unsent.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			eventTypeCases[AdsEventType.Analytics.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		// Positions map FirstQuartile, MidPoint, ThirdQuartile, End and Start to 1 through 5.
		videoPositionCases = new int[UnityAdsWebData.UnityAdsVideoPosition.values().length];
		try {
			videoPositionCases[UnityAdsWebData.UnityAdsVideoPosition.FirstQuartile.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			videoPositionCases[UnityAdsWebData.UnityAdsVideoPosition.MidPoint.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			videoPositionCases[UnityAdsWebData.UnityAdsVideoPosition.ThirdQuartile.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			videoPositionCases[UnityAdsWebData.UnityAdsVideoPosition.End.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			videoPositionCases[UnityAdsWebData.UnityAdsVideoPosition.Start.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
	}
}
