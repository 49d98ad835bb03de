// Stand-in for the support library's API 14 AccessibilityRecord helper: calls the platform AccessibilityRecord.
package app.core;

import android.view.accessibility.AccessibilityRecord;

class Api14Helper {
	static Object obtain() {
		return AccessibilityRecord.obtain();
	}

	// current item index
	static void setIndex(Object r, int i) {
		((AccessibilityRecord) r).setCurrentItemIndex(i);
	}

	// first visible item index
	static void setStart(Object r, int i) {
		((AccessibilityRecord) r).setFromIndex(i);
	}

	// last visible item index
	static void setEnd(Object r, int i) {
		((AccessibilityRecord) r).setToIndex(i);
	}

	// item count
	static void setCount(Object r, int i) {
		((AccessibilityRecord) r).setItemCount(i);
	}

	// scroll origin (x)
	static void setOrigin(Object r, int i) {
		((AccessibilityRecord) r).setScrollX(i);
	}

	static void setEnabled(Object r, boolean b) {
		((AccessibilityRecord) r).setEnabled(b);
	}
}
