// Stand-in for the support library's API 11 VelocityTracker helper (per-pointer velocity).
package app.core;

import android.view.VelocityTracker;

class HoneycombVelocityTracker {
	static float getXVelocity(VelocityTracker vt, int pointerId) {
		return vt.getXVelocity(pointerId);
	}

	static float getYVelocity(VelocityTracker vt, int pointerId) {
		return vt.getYVelocity(pointerId);
	}
}
