// Stand-in for the support library's API 5 MotionEvent pointer helper: calls the platform MotionEvent.
package app.core;

import android.view.MotionEvent;

class Api5Helper {
	static int getPointerId(MotionEvent e, int index) {
		return e.getPointerId(index);
	}

	static int findPointerIndex(MotionEvent e, int id) {
		return e.findPointerIndex(id);
	}

	static float getX(MotionEvent e, int index) {
		return e.getX(index);
	}

	static float getY(MotionEvent e, int index) {
		return e.getY(index);
	}

	static int getPointerCount(MotionEvent e) {
		return e.getPointerCount();
	}
}
