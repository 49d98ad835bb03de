/*
 * Static pass-throughs that cast an Object to AccessibilityNodeInfo and call the matching getter
 * or setter. They cover visibility to the user, movement granularities and accessibility focus,
 * and return the platform's answer unchanged.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Takes Object so callers can hold node info without naming AccessibilityNodeInfo. Every method
 * throws ClassCastException when given any other type.
 */
class JellyBeanNodeInfoCompat
{
	public static boolean isVisibleToUser(Object nodeInfo)
	{
		return ((AccessibilityNodeInfo)nodeInfo).isVisibleToUser();
	}
	public static void setVisibleToUser(Object nodeInfo,boolean visible){
		((AccessibilityNodeInfo)nodeInfo).setVisibleToUser(visible);
	}
	/**
	 * granularities is a bit mask of AccessibilityNodeInfo movement granularity flags, stored as
	 * given.
	 */
	public static void setMovementGranularities(Object nodeInfo, int granularities){
		((AccessibilityNodeInfo)nodeInfo).setMovementGranularities(granularities);
	}
	public static int getMovementGranularities(Object nodeInfo){
		return ((AccessibilityNodeInfo)nodeInfo).getMovementGranularities();
	}
	public static boolean isAccessibilityFocused(Object nodeInfo){
		return ((AccessibilityNodeInfo)nodeInfo).isAccessibilityFocused();
	}
	public static void setAccessibilityFocused(Object nodeInfo,boolean focused)
	{
		((AccessibilityNodeInfo)nodeInfo).setAccessibilityFocused(focused);
	}
}
