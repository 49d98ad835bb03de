// Stand-in for the support library's API 15 AccessibilityRecord helper (max scroll values).
package app.core;

import android.view.accessibility.AccessibilityRecord;

class Api15Helper {
	static void setMaxScrollX(Object r, int i) {
		((AccessibilityRecord) r).setMaxScrollX(i);
	}

	static void setMaxScrollY(Object r, int i) {
		((AccessibilityRecord) r).setMaxScrollY(i);
	}
}
