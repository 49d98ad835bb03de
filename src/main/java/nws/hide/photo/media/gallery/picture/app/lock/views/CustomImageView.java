/*
 * A square ImageView that keeps its image and a placeholder. It shows the placeholder when the
 * image is missing or recycled, and can draw an overlay bitmap over the middle half of the view.
 * onLayout computes the overlay bounds that onDraw uses.
 */
package nws.hide.photo.media.gallery.picture.app.lock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private Rect bounds;
    private int viewHeight, viewWidth;
    /**
     * image mirrors whatever was last passed to setImageBitmap; placeholder is only set by the
     * two-argument overload.
     */
    private Bitmap image, overlay, placeholder;
    private boolean overlayEnabled;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageBitmap(Bitmap bitmap, Bitmap placeHolder) {
        this.image = bitmap;
        this.placeholder = placeHolder;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.image = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setOverlay(boolean drawOverlay, Bitmap bitmap) {
        this.overlayEnabled = drawOverlay;
        this.overlay = bitmap;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        computeBounds();
    }

    /**
     * The middle half on each axis: a 200x120 view gives Rect(50, 30, 150, 90).
     */
    private void computeBounds() {
        int x1 = viewWidth / 4;
        int y1 = viewHeight / 4;
        int x2 = viewWidth - (viewWidth / 4);
        int y2 = viewHeight - (viewHeight / 4);

        bounds = new Rect(x1, y1, x2, y2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || image.isRecycled()) {
            if (placeholder != null && !placeholder.isRecycled()) {
                // Setting the placeholder also makes it the current image, so later draws take the
                // normal path; this pass draws nothing underneath.
                setImageBitmap(placeholder);
            }
        } else {
            super.onDraw(canvas);
        }

        if (overlayEnabled) {
            // With the overlay enabled, overlay must be non-null and layout must already have set
            // bounds.
            canvas.drawBitmap(overlay, null, bounds, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the measured width, so the view is always square.
        int dimen = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(dimen, dimen);
    }
}
