/*
 * A grid of share targets that must be inflated with a Popup as its context, because the
 * constructor casts to Popup. On its first measure it reports its height to the listener and fades
 * main_content out. It handles touches itself only while the popup is collapsed and the grid can
 * scroll, and it forwards down and tap events to the popup with their action set to -999.
 */
package com.abc;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.core.GridSizeListener;

class ShareGrid extends GridView implements GestureDetector.OnGestureListener{

	private Popup popup;
	
	private GestureDetector gestureDetector;

	private GridSizeListener gridListener;
	
	/**
	 * Becomes true after the first measure even if no listener was set yet. A listener set after
	 * that first measure is never called.
	 */
	private boolean measured;
	
	public ShareGrid(Context context) {
		this(context, null, 0);
	}

	public ShareGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShareGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 
		popup = (Popup)context;
		
		gestureDetector = new GestureDetector(popup, this);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if(!measured && gridListener != null) {

			gridListener.onGridMeasured(View.MeasureSpec.getSize(heightMeasureSpec));

			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			// fillAfter keeps main_content fully transparent after the fade, until another
			// animation replaces this one.
			alpha.setFillAfter(true);
			
	    	LinearLayout layout = (LinearLayout)((Popup)getContext()).findViewById(R.id.main_content);
	    	layout.startAnimation(alpha);
		}
		
		measured = true;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		Log.e("Share", "onTouchEvent" + computeVerticalScrollExtent());
		// Returning false leaves the drag to the popup's root view. That happens when the popup is
		// not collapsed, when the list is at the top with item 0 visible and every item fitting
		// (extent equals range), or when the first item is scrolled out of view at offset 0.
		if(popup.isCollapsed()) {
				int firstVisibleItem = getFirstVisiblePosition();
				int lastVisibleItem = getLastVisiblePosition();
				int totalItemCount = getCount();
			
				if(firstVisibleItem == 0) {
					
					int offset = computeVerticalScrollOffset();
					int extent = computeVerticalScrollExtent();
					int range = computeVerticalScrollRange();
					
					if(offset != 0) {
						return dispatchGridTouch(event);
					} else {
						if(lastVisibleItem == (totalItemCount -1))
							return (extent == range) ? false : dispatchGridTouch(event);
						else
							return dispatchGridTouch(event);
					}
					
				} else if(computeVerticalScrollOffset() != 0) {
					return dispatchGridTouch(event);
				} else {
					return false;
				}
			} else {
				return false;
			}
	}
	
	private boolean dispatchGridTouch(MotionEvent event) {
		// The detector sees each event first so that taps reach the popup, and GridView then does
		// its own scrolling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		 // -999 tells the popup the event is already in grid coordinates
		 int action = e.getAction();
		 // The original action is restored after the call so that later handling sees the real
		 // event.
		 e.setAction(-999);
		 popup.onDown(e);
		 e.setAction(action);
		 return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		 int action = e.getAction();
		 e.setAction(-999);
		 popup.onSingleTapUp(e);
		 e.setAction(action);
		 return true;
	}

	final void setGridListener(GridSizeListener listener) {
		gridListener = listener;
	}
	
}
