// Stand-in for the support library's API 14 AccessibilityRecord helper: calls the platform AccessibilityRecord.
package app.core;

import android.view.accessibility.AccessibilityRecord;

class Api14Helper {
	static Object obtain() {
		return AccessibilityRecord.obtain();
	}

	static void setCurrentItemIndex(Object r, int i) {
		((AccessibilityRecord) r).setCurrentItemIndex(i);
	}

	static void setFromIndex(Object r, int i) {
		((AccessibilityRecord) r).setFromIndex(i);
	}

	static void setToIndex(Object r, int i) {
		((AccessibilityRecord) r).setToIndex(i);
	}

	static void setItemCount(Object r, int i) {
		((AccessibilityRecord) r).setItemCount(i);
	}

	static void setScrollX(Object r, int i) {
		((AccessibilityRecord) r).setScrollX(i);
	}

	static void setEnabled(Object r, boolean b) {
		((AccessibilityRecord) r).setEnabled(b);
	}
}
