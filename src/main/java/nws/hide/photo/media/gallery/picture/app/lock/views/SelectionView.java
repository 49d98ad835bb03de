/*
 * Draws a round selection marker: a black ring on every draw, plus a filled center dot while
 * setFilled(true) is in effect. onLayout caches the dimensions and a radius of half the shorter
 * side for onDraw, and setFilled invalidates to redraw.
 */
package nws.hide.photo.media.gallery.picture.app.lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SelectionView extends View {

    private Paint paint = new Paint();
    private boolean filled;
    private int width;
    private int height;
    private float radius;

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = getWidth();
        height = getHeight();
        int size = width > height ? height : width;
        radius = size / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        // Stroke and inset scale with the width rather than the shorter side; a 70x70 view gets
        // stroke 5 and ring radius 35 - 10 = 25.
        paint.setStrokeWidth(width / 14.0f);
        canvas.drawCircle(width / 2.0f, height / 2.0f, radius - width / 7.0f, paint);
        if (filled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0.0f);
            // The dot radius is half the layout radius, 17.5 px for a 70 px view.
            canvas.drawCircle(width / 2.0f, height / 2.0f, radius / 2.0f, paint);
        }
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        invalidate();
    }
}
