// Stand-in for the Unity Ads SDK's shared properties.
package com.unity3d.ads.android.properties;

public class UnityAdsProperties {
	public static Object SELECTED_CAMPAIGN;
}
