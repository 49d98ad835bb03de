/*
 * Lets the user enter a pattern on a 3x3 grid, building a string of cell digits 0-8 in the order
 * the finger visits them and passing it to a listener when the finger lifts. onLayout sizes the
 * cells and builds a dot rectangle and a larger hit rectangle for each one. onTouchEvent tests
 * moves against the hit rectangles and feeds each picked cell centre to the attached
 * PatternLineView. attachLineView must be called before any touch, reset or showError, since those
 * use the line view directly. onDraw colours picked dots red in the error state or green when
 * drawCorrect is set, and showError holds the error state for 1200 ms before resetting.
 */
package nws.hide.photo.media.gallery.picture.app.lock.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Custom pattern view. This view shows nine cells (0-8) in 3 rows and 3 columns. A line view is
 * attached to draw on top of it.
 */
public class PatternView extends View {

    private Vibrator vibrator;

    private float touchX, touchY;
    private float lastX, lastY;
    /**
     * Picked cells as digits in visit order, e.g. "0148"; the contains checks keep each digit at
     * most once.
     */
    private String pattern = "";
    /**
     * While set, touches no longer move the line, pick cells or report completion.
     */
    private boolean drawError = false;
    private boolean drawCorrect;

    private int cellHeight;
    private int cellWidth;

    private float dotRadius;
    private float hitRadius;

    private PatternListener listener;
    private PatternLineView lineView;
    private boolean touchEnabled = true;

    private ArrayList<RectF> dotBounds = new ArrayList<RectF>();
    private ArrayList<RectF> hitBounds = new ArrayList<RectF>();

    private Paint paint;
    private boolean vibrateOnTouch;

    /**
     * Index of the last picked cell, or -1 before the first; used to find a skipped middle cell.
     */
    private int lastIndex = -1;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // The view is not measured yet in the constructor, so these start as 0; onLayout sets the
        // real sizes.
        cellHeight = getMeasuredHeight() / 3;
        cellWidth = getMeasuredWidth() / 3;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(cellWidth / 28f);
        for (int i = 0; i < dotBounds.size(); i++) {
            // contains(i + "") works because every cell index is a single digit.
            if (pattern.contains(i + "") && drawError) {
                paint.setColor(Color.RED);
            } else if (pattern.contains(i + "") && drawCorrect) {
                paint.setColor(Color.GREEN);
            } else {
                paint.setColor(Color.parseColor("#ff4d4d4d"));
            }
            // The drawn radius is cellWidth/6 - cellWidth/56; for 100 px cells that is about 16.7
            // - 1.8 = 14.9 px.
            canvas.drawCircle(dotBounds.get(i).centerX(), dotBounds.get(i).centerY(),
                    cellWidth / 6f - cellWidth / 56f, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        cellHeight = getHeight() / 3;
        cellWidth = getWidth() / 3;

        // Using the smaller side keeps the circles inside cells that are not square.
        float baseSize = cellHeight > cellWidth ? cellWidth : cellHeight;
        dotRadius = baseSize * 0.54f / 2;
        // The hit circle is wider than the dot: with a 100 px base the dot radius is 27 px and the
        // hit radius 37 px.
        hitRadius = baseSize * 0.74f / 2;

        layoutCells();
    }

    /**
     * Compute the dot and touch bounds of the 9 cells
     */
    private void layoutCells() {
        // Fresh lists replace the old ones so that repeated layouts do not pile up rectangles.
        dotBounds = new ArrayList<RectF>();
        hitBounds = new ArrayList<RectF>();
        for (int row = 0; row < 3; row++) {
            int top = row * cellHeight;
            for (int col = 0; col < 3; col++) {
                // Cells are added row by row, so list index = row * 3 + col, which is the digit
                // used in the pattern.
                int left = col * cellWidth;
                RectF rect = new RectF(left, top, (left + cellWidth), (top + cellHeight));
                RectF dotRect = new RectF(rect.centerX() - dotRadius, rect.centerY() - dotRadius, rect.centerX()
                        + dotRadius, rect.centerY() + dotRadius);
                RectF hitRect = new RectF(rect.centerX() - hitRadius, rect.centerY() - hitRadius, rect.centerX()
                        + hitRadius, rect.centerY() + hitRadius);

                dotBounds.add(dotRect);
                hitBounds.add(hitRect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!drawError) {
                        // A press only moves the loose end of the line; cells are picked on the
                        // following move events.
                        lineView.setEndPoint(touchX, touchY);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!drawError) {
                        lineView.setEndPoint(touchX, touchY);
                        for (int i = 0; i < hitBounds.size(); i++) {
                            // The break after the first match means at most one new cell is picked
                            // from the hit test per event.
                            if (hitBounds.get(i).contains(touchX, touchY)) {
                                if (!pattern.contains(i + "")) {
                                    float oldX = lastX;
                                    float oldY = lastY;
                                    lastX = hitBounds.get(i).centerX();
                                    lastY = hitBounds.get(i).centerY();
                                    if (lastIndex != -1) {
                                        // Also select a skipped cell lying between the previous and this one
                                        int index = ((lastIndex + i) % 2 == 0) ? ((lastIndex + i) / 2) : -1;
                                        if (index != -1) {
                                            // Midpoint of the previous and the new cell centre;
                                            // for 0 and 4 it falls between cells, outside cell 2,
                                            // so no cell is added.
                                            float x = Math.abs(lastX + oldX) / 2;
                                            float y = Math.abs(lastY + oldY) / 2;
                                            if (hitBounds.get(index).contains(x, y)) {
                                                if (!pattern.contains(index + "")) {
                                                    // The skipped cell is appended before the new one so
                                                    // the pattern follows the path of the finger.
                                                    pattern = pattern + index;
                                                    lineView.addPoint(hitBounds.get(index).centerX(),
                                                            hitBounds.get(index).centerY());
                                                }
                                            }
                                        }

                                    }
                                    pattern = pattern + i;

                                    lastIndex = i;
                                    lineView.addPoint(lastX, lastY);
                                    if (vibrateOnTouch) {
                                        vibrator.vibrate(100);
                                    }
                                    invalidate();
                                }
                                break;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Completion is reported only when at least one cell was picked and no error
                    // is shown. The pattern is kept until reset() is called.
                    if (pattern.length() > 0 && !drawError) {
                        // Collapses the loose segment so the finished line ends at the last cell,
                        // not at the lift point.
                        lineView.resetEnd();
                        if (listener != null) {
                            listener.onPatternComplete(pattern);
                        }
                    }
                    break;

            }
            invalidate();
        }
        // The event is consumed even while touch is disabled, so the gesture does not pass to
        // views behind.
        return true;
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /**
     * Attach PatternLineView. This is used to draw line on top of this view.
     */
    public void attachLineView(PatternLineView lineView, boolean showCorrect, boolean vibrate) {
        this.lineView = lineView;
        this.drawCorrect = showCorrect;
        this.vibrateOnTouch = vibrate;
        pattern = "";
        drawError = false;
        // With showCorrect false the trail stays hidden while drawing; only showErrorState makes
        // it appear.
        lineView.setLineVisible(showCorrect);
        invalidate();
    }

    /**
     * Clear pattern and reset view
     */
    public void reset() {
        pattern = "";
        drawError = false;
        // Clearing lastIndex stops the next gesture from linking its first cell to the last one.
        lastIndex = -1;
        lineView.clear();
        // Restores the visibility that showErrorState forced on.
        lineView.setLineVisible(drawCorrect);
        invalidate();
    }

    /**
     * Show the error state, then reset the view after a delay
     */
    public void showError() {
        drawError = true;
        lineView.showErrorState();
        // reset runs on the view's UI thread after 1200 ms, clearing the pattern and the red line.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                reset();
            }
        }, 1200);
        invalidate();
    }

    public void setTouchEnabled(boolean touchable) {
        touchEnabled = touchable;
        invalidate();
    }

    public interface PatternListener {
        public void onPatternComplete(String pattern);
    }

}
