// Stand-in for the support library's API 9 MotionEvent helper.
package app.core;

import android.view.MotionEvent;

class Api9Helper {
	static int getActionIndex(MotionEvent e) {
		return e.getActionIndex();
	}
}
