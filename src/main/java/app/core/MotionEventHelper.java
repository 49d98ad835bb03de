/*
 * Static wrapper that reads one axis value from a motion event.
 */
package app.core;

import android.view.MotionEvent;

class MotionEventHelper {
	
	static float getAxisValue(MotionEvent event, int axis) {
		return event.getAxisValue(axis);
	}

}
