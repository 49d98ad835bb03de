// Stand-in for the support library's API 21 ViewParent nested-scroll helper: calls the platform ViewParent.
package app.core;

import android.view.View;
import android.view.ViewParent;

/**
 * Calls the platform ViewParent directly; the support library also catches AbstractMethodError,
 * logging it and returning false.
 */
class NestedScrollLollipop {
	static boolean onStartNestedScroll(ViewParent p, View child, View target, int axes) {
		return p.onStartNestedScroll(child, target, axes);
	}

	static void onNestedScrollAccepted(ViewParent p, View child, View target, int axes) {
		p.onNestedScrollAccepted(child, target, axes);
	}

	static void onStopNestedScroll(ViewParent p, View target) {
		p.onStopNestedScroll(target);
	}

	static void onNestedScroll(ViewParent p, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		p.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
	}

	static void onNestedPreScroll(ViewParent p, View target, int dx, int dy, int[] consumed) {
		p.onNestedPreScroll(target, dx, dy, consumed);
	}

	static boolean onNestedFling(ViewParent p, View target, float velocityX, float velocityY, boolean consumed) {
		return p.onNestedFling(target, velocityX, velocityY, consumed);
	}

	static boolean onNestedPreFling(ViewParent p, View target, float velocityX, float velocityY) {
		return p.onNestedPreFling(target, velocityX, velocityY);
	}
}
