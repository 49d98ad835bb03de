package app.core;

import com.unity3d.ads.android.webapp.UnityAdsWebData;

/**
 * Ordinal lookup tables used by switches over the enums.
 */
public final class AdsSwitchMap {
	/**
	 * Indexed by ordinal, so the enum's declaration order does not need to match the case numbers.
	 */
	public static final int[] $SwitchMap$app$core$AdsEventType = new int[AdsEventType.values().length];
	public static final int[] $SwitchMap$com$unity3d$ads$android$webapp$UnityAdsWebData$UnityAdsVideoPosition;

	static {
		try {
			$SwitchMap$app$core$AdsEventType[AdsEventType.VideoPlan.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$core$AdsEventType[AdsEventType.VideoViewed.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$core$AdsEventType[AdsEventType.Unsent.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$core$AdsEventType[AdsEventType.Analytics.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$unity3d$ads$android$webapp$UnityAdsWebData$UnityAdsVideoPosition = new int[UnityAdsWebData.UnityAdsVideoPosition.values().length];
		try {
			$SwitchMap$com$unity3d$ads$android$webapp$UnityAdsWebData$UnityAdsVideoPosition[UnityAdsWebData.UnityAdsVideoPosition.FirstQuartile.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$unity3d$ads$android$webapp$UnityAdsWebData$UnityAdsVideoPosition[UnityAdsWebData.UnityAdsVideoPosition.MidPoint.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$unity3d$ads$android$webapp$UnityAdsWebData$UnityAdsVideoPosition[UnityAdsWebData.UnityAdsVideoPosition.ThirdQuartile.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$unity3d$ads$android$webapp$UnityAdsWebData$UnityAdsVideoPosition[UnityAdsWebData.UnityAdsVideoPosition.End.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$unity3d$ads$android$webapp$UnityAdsWebData$UnityAdsVideoPosition[UnityAdsWebData.UnityAdsVideoPosition.Start.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
	}
}
