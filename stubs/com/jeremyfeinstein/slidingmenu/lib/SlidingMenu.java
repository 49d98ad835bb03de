// Stand-in for the SlidingMenu library: an overlay on the activity content holding a menu panel on the left or right edge.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout panel;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
		panel = new FrameLayout(context);
		panel.setVisibility(GONE);
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	// 0 = menu on the left edge, 1 = on the right edge
	public void setMode(int mode) {
		((LayoutParams) panel.getLayoutParams()).gravity = mode == 1 ? Gravity.RIGHT : Gravity.LEFT;
		panel.requestLayout();
	}

	// swipe gestures are not supported: ignored
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindWidth(int width) {
		panel.getLayoutParams().width = width;
		panel.requestLayout();
	}

	public void setMenu(int layoutRes) {
		panel.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, panel, true);
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// shows the menu if hidden, hides it if shown
	public void toggle(boolean animate) {
		showing = !showing;
		panel.setVisibility(showing ? VISIBLE : GONE);
	}

	public boolean isMenuShowing() {
		return showing;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		return showing && super.dispatchTouchEvent(e);
	}
}
