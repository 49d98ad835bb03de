package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Takes Object so callers can hold node info without naming AccessibilityNodeInfo. Every method
 * throws ClassCastException when given any other type.
 */
class JellyBeanNodeInfoCompat
{
	public static boolean isVisible(Object nodeInfo)
	{
		return ((AccessibilityNodeInfo)nodeInfo).isVisibleToUser();
	}
	public static void setVisible(Object nodeInfo,boolean visible){
		((AccessibilityNodeInfo)nodeInfo).setVisibleToUser(visible);
	}
	public static void setGranularities(Object nodeInfo, int granularities){
		((AccessibilityNodeInfo)nodeInfo).setMovementGranularities(granularities);
	}
	public static int getGranularities(Object nodeInfo){
		return ((AccessibilityNodeInfo)nodeInfo).getMovementGranularities();
	}
	public static boolean isFocused(Object nodeInfo){
		return ((AccessibilityNodeInfo)nodeInfo).isAccessibilityFocused();
	}
	public static void setFocused(Object nodeInfo,boolean focused)
	{
		((AccessibilityNodeInfo)nodeInfo).setAccessibilityFocused(focused);
	}
}
