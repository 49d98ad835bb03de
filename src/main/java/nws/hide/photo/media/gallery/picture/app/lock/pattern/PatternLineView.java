/*
 * Draws the trail of a pattern gesture: a polyline through every point added so far, plus a loose
 * segment from the newest point to the finger's current position. The caller drives it through
 * addPoint, setEndPoint and resetEnd while a gesture runs, and through clear, setLineVisible and
 * showErrorState between gestures. The paint is green normally, turns red in showErrorState and
 * goes back to green only in clear.
 */
package nws.hide.photo.media.gallery.picture.app.lock.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.core.PatternPoint;

public class PatternLineView extends View {

    private float startX, startY;
    private float endX, endY;
    private boolean visible = true;

    private ArrayList<PatternPoint> points;

    /**
     * One paint is shared by every segment, so a colour change recolours the whole trail at once.
     */
    private Paint paint = new Paint();

    public PatternLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        // Alpha 125 out of 255 makes the line about half transparent, so the dots beneath stay
        // visible.
        paint.setAlpha(125);
        paint.setAntiAlias(true);
        paint.setDither(true);
        points = new ArrayList<PatternPoint>();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int cellWidth = getWidth() / 3;
        // Stroke width is a fifteenth of a column; a 300 px wide view gives 100 px cells and lines
        // about 6.7 px thick.
        paint.setStrokeWidth(cellWidth / 15f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (visible) {
            // Stopping at size - 1 joins each point i to point i + 1; with a single point no fixed
            // segment is drawn.
            for (int i = 0; i < points.size() - 1; i++) {
                canvas.drawLine(points.get(i).x, points.get(i).y,
                        points.get(i + 1).x, points.get(i + 1).y, paint);
            }
            // The loose segment is drawn only once a point exists, because its start is the last
            // added point.
            if (points.size() > 0) {
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
    }

    public void setLineVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public void clear() {
        points.clear();
        // -1 marks "no position"; nothing reads these values until a point is added again.
        startX = startY = endX = endY = -1;
        paint.setColor(Color.GREEN);
        invalidate();
    }

    public void addPoint(float x, float y) {
        // Moving the start here makes the loose segment always begin at the newest point.
        startX = x;
        startY = y;
        points.add(new PatternPoint(x, y));
        invalidate();
    }

    public void setEndPoint(float x, float y) {
        endX = x;
        endY = y;
        invalidate();
    }

    /**
     * Collapses the loose segment to zero length, so after release only the fixed polyline shows.
     */
    public void resetEnd() {
        endX = startX;
        endY = startY;
        invalidate();
    }

    public void showErrorState() {
        paint.setColor(Color.RED);
        // Forces the line on even if setLineVisible(false) hid it, so a wrong pattern is always
        // shown in red.
        visible = true;
        invalidate();
    }

}
