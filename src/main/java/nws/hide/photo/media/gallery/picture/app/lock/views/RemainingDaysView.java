/*
 * Draws a round countdown badge: a faint outer ring and a solid inner ring, with a large number
 * above a smaller "Day"/"Days" caption. onLayout caches the view's size and its shorter side, and
 * every length in onDraw is derived from these, so they stay zero until the first layout. setDays
 * stores the count and invalidates so the badge is redrawn with it.
 */
package nws.hide.photo.media.gallery.picture.app.lock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import nws.hide.photo.media.gallery.picture.app.lock.R;

import app.core.TypefaceCache;

public class RemainingDaysView extends View {
    private int width;
    private int height;
    private int size;

    private Paint paint = new Paint();
    private Typeface typeface;
    private int days;
    private float textSize;

    @SuppressLint("ClickableViewAccessibility")
    public RemainingDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setDither(true);
        paint.setAntiAlias(true);
        typeface = TypefaceCache.getTypeface(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = getWidth();
        height = getHeight();
        // The shorter side sizes everything so the circles fit either orientation; a 200x300 view
        // gives size 200 and a caption size of 40.
        size = width > height ? height : width;

        textSize = size / 5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Counts of 1 or less, including 0 and negatives, draw in red; larger counts use the
        // header_main_color resource.
        if (days <= 1) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(getResources().getColor(R.color.header_main_color));
        }
        // Faint outer ring at alpha 50 of 255 with stroke size/40; the radius is pulled in by half
        // a stroke so the stroke stays inside the view. For size 200: stroke 5, radius 97.5.
        paint.setAlpha(50);
        paint.setStrokeWidth(size / 40f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2f, height / 2f, (size - size / 40f) / 2f, paint);

        // Solid inner ring with stroke size/20 and radius (size - size/7)/2; for size 200 that is
        // stroke 10 and radius about 85.7.
        paint.setAlpha(255);
        paint.setStrokeWidth(size / 20f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2f, height / 2f, (size - size / 7f) / 2f, paint);

        // Centered alignment makes the x passed to drawText the text's horizontal center, while y
        // is its baseline.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(typeface);
        if (days == 0) {
            // The caption baseline sits at height*2/2.75, about 73% down the view, below the
            // number.
            canvas.drawText("Day", width / 2f, height * 2 / 2.75f, paint);
        } else {
            canvas.drawText("Days", width / 2f, height * 2 / 2.75f, paint);
        }
        // The number is 1.7 times the caption size with its baseline at the vertical center; a
        // count of 0 shows "Last" over "Day" instead of a number.
        paint.setTextSize(textSize * 1.7f);
        if (days == 0) {
            canvas.drawText("Last", width / 2f, height / 2f, paint);
        } else {
            canvas.drawText("" + days, width / 2f, height / 2f, paint);
        }
    }

    public void setDays(int days) {
        this.days = days;
        invalidate();
    }
}
