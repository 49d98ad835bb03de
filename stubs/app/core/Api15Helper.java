// Stand-in for the support library's API 15 AccessibilityRecord helper (max scroll values).
package app.core;

import android.view.accessibility.AccessibilityRecord;

class Api15Helper {
	// max scroll x
	static void setScrollX(Object r, int i) {
		((AccessibilityRecord) r).setMaxScrollX(i);
	}

	// max scroll y
	static void setScrollY(Object r, int i) {
		((AccessibilityRecord) r).setMaxScrollY(i);
	}
}
