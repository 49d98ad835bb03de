/*
 * A round keypad key drawn by hand. XML supplies the text, colour and size; onLayout sizes a ring
 * from the smaller side, and onDraw draws the ring, the centred text and a translucent disc while
 * pressed. Touches only track the pressed state and are not consumed, so click handling still
 * runs.
 */
package nws.hide.photo.media.gallery.picture.app.lock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import nws.hide.photo.media.gallery.picture.app.lock.R;

import app.core.TypefaceCache;

public class NumberView extends View implements View.OnTouchListener {

    private int viewWidth, viewHeight, radius, textSize, color;
    private String text;
    private Paint paint;
    private boolean pressed;
    private Typeface typeface;

    @SuppressLint("ClickableViewAccessibility")
    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);

        this.paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setDither(true);
        paint.setAntiAlias(true);

        setOnTouchListener(this);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NumberView);
        text = attributes.getString(R.styleable.NumberView_android_text);
        color = attributes.getColor(R.styleable.NumberView_android_textColor, Color.BLACK);

        // The size is read as raw text such as "24sp". The last two characters are cut off and the
        // number is truncated and treated as sp whatever its suffix: "24.5sp" becomes 24, then 48
        // px at a scaled density of 2. The attribute must be present.
        String sp = attributes.getString(R.styleable.NumberView_android_textSize);
        int size = (int) Float.parseFloat(sp.substring(0, sp.length() - 2));

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
        typeface = TypefaceCache.getTypeface(context);

        attributes.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        // The smaller side, so the ring (radius / 2.5) fits: an 80x100 view gives radius 80 and a
        // ring of 32.
        radius = viewWidth > viewHeight ? viewHeight : viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(255);
        paint.setColor(color);
        // The ring width follows the text size: 48 px text gives a 2.4 px stroke.
        paint.setStrokeWidth(textSize / 20f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius / 2.5f, paint);

        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(typeface);

        // The baseline is dropped by a third of the text size so the glyphs appear vertically
        // centred.
        canvas.drawText(text, viewWidth / 2f, viewHeight / 2f + textSize / 3f, paint);

        if (pressed) {
            // The press highlight reuses the text colour at low alpha; alpha is reset to 255 at
            // the start of the next draw.
            paint.setAlpha(50);
            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius / 2.5f, paint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Actions such as CANCEL leave pressed unchanged; every event still redraws, and returning
        // false leaves the touch to normal handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
        }
        invalidate();
        return false;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
