/*
 * A hand-drawn horizontal slider built as a ViewGroup whose only child is a text label. handleX is
 * the handle's pixel position, kept between handleRadius and width - handleRadius. The label shows
 * that value with " Sec" and sits above the handle. Dragging moves the handle and lifting the
 * finger reports a percentage to the listener; setProgressPercentage maps a percentage back to a
 * position.
 */
package nws.hide.photo.media.gallery.picture.app.lock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

import app.core.TypefaceCache;

public class ProgressView extends ViewGroup implements View.OnTouchListener {

    private RectF trackRect, filledRect;
    private Paint paint;
    private int width;
    private int height;
    private float handleX, handleRadius;
    private ProgressListener listener;
    private TextView label;

    @SuppressLint("ClickableViewAccessibility")
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // A ViewGroup skips onDraw unless this is cleared.
        setWillNotDraw(false);
        setOnTouchListener(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added as child 0, which updateLabel positions by index.
        label = (TextView) inflater.inflate(R.layout.text_view, null);
        label.setSelected(true);
        label.setTypeface(TypefaceCache.getTypeface(context));

        addView(label);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = this.getWidth();
        height = this.getHeight();

        layoutTrack();
    }

    private void layoutTrack() {
        // The handle's radius is a quarter of the height, and it is drawn at height -
        // handleRadius, so it fills the bottom half. The clamp places a never-set handle at the
        // left end.
        this.handleRadius = height / 4f;
        if (handleX < handleRadius) {
            this.handleX = handleRadius;
        }

        trackRect = new RectF(handleRadius, height * 2 / 3f, width - handleRadius, height * 11 / 12f);
        updateLabel();
    }

    private void updateLabel() {
        // The label shows the raw pixel position, e.g. "37.5 Sec". It is laid out at the handle's
        // x, handleRadius wide, in the top half.
        label.setText(handleX + " Sec");
        getChildAt(0).layout((int) handleX, 0, (int) (handleX + handleRadius), height / 2);

        // The filled part runs from the track's left end to the handle.
        filledRect = new RectF(handleRadius, height * 2 / 3f, handleX, height * 11 / 12f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawRoundRect(trackRect, 10f, 10f, paint);

        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(filledRect, 10f, 10f, paint);

        paint.setColor(Color.RED);
        canvas.drawCircle(handleX, height - handleRadius, handleRadius, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(handleX, height - handleRadius, handleRadius / 2f, paint);
    }

    public void setProgressPercentage(int progress) {
        // Example: width 400 and height 80 give a radius of 20 and 360 px of travel, so 50 puts
        // handleX at 180 + 20 = 200. Called before layout, width and radius are 0, and layoutTrack
        // later clamps handleX to the radius.
        handleX = (width - (handleRadius * 2f)) * progress / 100f;
        handleX += handleRadius;

        updateLabel();
        invalidate();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event, including down and move, moves the handle; only ACTION_UP notifies
        // the listener. Returning true keeps the rest of the gesture coming here.
        moveHandle(event.getX());

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onPercentageChanged(getPercentage());
                }
                break;
            default:
                break;
        }
        return true;
    }

    // Inverse of setProgressPercentage: maps the handle position back to 0..100
    private int getPercentage() {
        // The int cast truncates: with the sizes above, handleX 203 gives 183 * 100 / 360 = 50.8,
        // reported as 50.
        return (int) (((handleX - this.handleRadius) * 100f) / (width - (handleRadius * 2f)));
    }

    private void moveHandle(float x) {
        this.handleX = x;
        if (handleX < handleRadius) {
            handleX = handleRadius;
        }

        // Upper clamp keeps the whole handle inside the view's right edge.
        if (handleX > width - handleRadius) {
            handleX = width - handleRadius;
        }
        updateLabel();
        invalidate();
    }

    public interface ProgressListener {
        void onPercentageChanged(int percentage);
    }
}
