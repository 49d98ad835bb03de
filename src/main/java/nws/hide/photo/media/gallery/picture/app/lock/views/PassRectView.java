/*
 * One cell of a password progress row, drawn as a grey rounded-square outline with a blue dot in
 * the middle when checked.
 */
package nws.hide.photo.media.gallery.picture.app.lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PassRectView extends View {

    private int width, height;
    private Paint paint;
    private boolean checked;
    private RectF rect;

    public PassRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = this.getWidth();
        height = this.getHeight();

        computeRect();
    }

    private void computeRect() {
        // The inset is half the stroke width (width / 18), so the outline stays inside the view: a
        // 72 px width gives a 2 px inset and a 4 px stroke. The bottom inset is also taken from
        // the width.
        rect = new RectF(width / 36f, width / 36f, width - width / 36f, height - width / 36f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#ff4d4d4d"));
        paint.setStrokeWidth(width / 18f);
        paint.setStyle(Paint.Style.STROKE);

        // Corner radius is a quarter of the width.
        canvas.drawRoundRect(rect, width / 4f, width / 4f, paint);

        if (checked) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#ff406087"));
            // The dot is centred with a radius of a quarter of the width.
            canvas.drawCircle(width / 2f, height / 2f, width / 4f, paint);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
