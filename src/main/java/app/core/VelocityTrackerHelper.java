/*
 * Reads the X and Y velocity of a VelocityTracker through a provider chosen once, at class load,
 * by platform version. From Honeycomb on, calls pass the pointer id to HoneycombVelocityTracker;
 * on earlier versions the id is ignored and the tracker's default velocity is returned. The
 * tracker must have had computeCurrentVelocity called beforehand for the values to be current.
 */
package app.core;

import android.os.Build;
import android.view.VelocityTracker;

public class VelocityTrackerHelper {
	static interface VelocityProvider {
		float getVelocityX(VelocityTracker vt, int pid);
		float getVelocityY(VelocityTracker vt, int pid);
	}

	static class BaseImpl implements VelocityProvider {
		@Override
		public float getVelocityX(VelocityTracker vt, int pid) {
			// pid is ignored; the value is for the tracker's default pointer.
			return vt.getXVelocity();
		}

		@Override
		public float getVelocityY(VelocityTracker vt, int pid) {
			return vt.getYVelocity();
		}
	}

	static class HoneycombImpl implements VelocityProvider {
		@Override
		public float getVelocityX(VelocityTracker vt, int pid) {
			return HoneycombVelocityTracker.getXVelocity(vt, pid);
		}

		@Override
		public float getVelocityY(VelocityTracker vt, int pid) {
			return HoneycombVelocityTracker.getYVelocity(vt, pid);
		}
	}
	
	static VelocityProvider impl;
	
	static {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			impl = new HoneycombImpl();
		} else {
			impl = new BaseImpl();
		}
	}
	
	public static float getVelocityX(VelocityTracker vt, int pid) {
		return impl.getVelocityX(vt, pid);
	}
	
	public static float getVelocityY(VelocityTracker vt, int pid) {
		return impl.getVelocityY(vt, pid);
	}
}
