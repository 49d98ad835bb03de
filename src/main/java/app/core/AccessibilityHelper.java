/*
 * Casts an untyped object to AccessibilityNodeInfo and returns its view id resource name.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityHelper {
    public static String getViewIdResourceName(Object info) {
        return ((AccessibilityNodeInfo) info).getViewIdResourceName();
    }
}
