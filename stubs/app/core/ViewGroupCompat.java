// Stand-in for the support library's API 11 ViewGroup helper (motion-event splitting).
package app.core;

import android.view.ViewGroup;

class ViewGroupCompat {
	static void setMotionEventSplittingEnabled(ViewGroup group, boolean split) {
		group.setMotionEventSplittingEnabled(split);
	}
}
