// Stand-in for the Unity Ads SDK's analytics: sends nothing.
package com.unity3d.ads.android.webapp;

import java.util.Map;

public class UnityAdsInstrumentation {
	public static void gaInstrumentationVideoPlay(Object campaign, Map<String, Object> data) {
	}
}
