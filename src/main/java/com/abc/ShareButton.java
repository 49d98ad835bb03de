/*
 * An image button that never takes touches itself: onTouchEvent returns false, so each touch falls
 * through to the enclosing views. It draws only when its drawable holds a bitmap that is not null
 * and not recycled, and otherwise logs which case it hit. Any drawable set on it must be a
 * BitmapDrawable, because onDraw casts to that type.
 */
package com.abc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class ShareButton extends ImageButton {
	
	public ShareButton(Context context) {
		this(context, null);
	}
	
	public ShareButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ShareButton(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
	}
	
	public final void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Drawable drawable = getDrawable();
		
		if (null != drawable) { // check that we got the actual image
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
	        if (null != bitmap && !bitmap.isRecycled()) {
	            super.onDraw(canvas);
	        } else {
	        	// Nothing is drawn in this case, so the button stays blank.
	        	Log.e("Share", "Bitmap is "+(null!= bitmap ? "RECYCLED" : "NULL"  ));
	        }
	    } 	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	} 

}
