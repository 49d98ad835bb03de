/*
 * An ImageView with pinch zoom and drag panning, both applied through one Matrix in MATRIX scale
 * type. onMeasure fits the bitmap centered, resets zoom to 1 and computes the centering offsets,
 * fitted content size and pan limits; it reads bitmap sizes stored by setImageBitmap.
 * ScaleListener keeps scale between minScale and maxScale, recomputes the limits, scales and pulls
 * translation back into range. The touch listener feeds the scale detector, pans within the limits
 * and reports near-still taps as clicks.
 */
package nws.hide.photo.media.gallery.picture.app.lock.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

    Matrix matrix = new Matrix();
    /**
     * 0 means no gesture, 1 a one-finger drag, 2 a pinch or second finger down.
     */
    int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    float minScale = 1f;
    float maxScale = 4f;
    /**
     * Zoom relative to the fitted size, so 1 is the whole image fitted and maxScale 4 is four
     * times that.
     */
    float scale = 1f;
    float bitmapWidth;
    float bitmapHeight;
    float viewWidth;
    float viewHeight;
    Context context;
    /**
     * Size of the displayed image at scale 1, i.e. the view minus the centering offsets on both
     * sides.
     */
    float contentWidth;
    float contentHeight;
    float offsetX;
    float offsetY;
    /**
     * Overflow of the zoomed image past the view; pan translation is kept within [-maxOffset, 0].
     */
    float maxOffsetX;
    float maxOffsetY;
    ScaleGestureDetector scaleDetector;
    float[] matrixValues;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // This translation is replaced when onMeasure calls setScale.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        this.context = context;

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees each event first, so a pinch can change the matrix
                // before the translation is read for panning.
                scaleDetector.onTouchEvent(event);
                matrix.getValues(matrixValues);
                float currentX = matrixValues[Matrix.MTRANS_X];
                float currentY = matrixValues[Matrix.MTRANS_Y];
                PointF currentPoint = new PointF(event.getX(), event.getY());
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down point anchors both tap detection and the first drag delta.
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(currentPoint.x
                                - startTouch.x);
                        int yDiff = (int) Math.abs(currentPoint.y
                                - startTouch.y);
                        // A release within 3 px of the down point on both axes counts as a click.
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // event.getX reads pointer index 0, so this re-anchors the drag without a
                        // jump when a second finger lands.
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = 2;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning happens with two fingers, or with one only when zoomed in; at
                        // scale 1 a single-finger drag does nothing.
                        if (touchMode == 2 || (touchMode == 1 && scale > minScale)) {
                            float deltaX = currentPoint.x - lastTouch.x;
                            float deltaY = currentPoint.y - lastTouch.y;
                            float scaleWidth = Math.round(contentWidth * scale);
                            float scaleHeight = Math.round(contentHeight * scale);
                            // If the zoomed width still fits the view, only vertical pan is
                            // allowed, clamped into [-maxOffsetY, 0]; e.g. currentY -10 with
                            // deltaY 30 would reach 20, so deltaY becomes 10 and lands at 0. The
                            // next branch does the same for height.
                            if (scaleWidth < viewWidth) {
                                deltaX = 0;
                                if (currentY + deltaY > 0) deltaY = -currentY;
                                else if (currentY + deltaY < -maxOffsetY)
                                    deltaY = -(maxOffsetY + currentY);
                            } else if (scaleHeight < viewHeight) {
                                deltaY = 0;
                                if (currentX + deltaX > 0) deltaX = -currentX;
                                else if (currentX + deltaX < -maxOffsetX)
                                    deltaX = -(maxOffsetX + currentX);
                            } else {
                                if (currentX + deltaX > 0) deltaX = -currentX;
                                else if (currentX + deltaX < -maxOffsetX)
                                    deltaX = -(maxOffsetX + currentX);
                                if (currentY + deltaY > 0) deltaY = -currentY;
                                else if (currentY + deltaY < -maxOffsetY)
                                    deltaY = -(maxOffsetY + currentY);
                            }
                            matrix.postTranslate(deltaX, deltaY);
                            lastTouch.set(currentPoint.x, currentPoint.y);
                        }
                        break;
                }
                setImageMatrix(matrix);
                invalidate();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // View 1080x1920 with bitmap 2000x1000: fit scale min(0.54, 1.92) = 0.54, image 1080x540,
        // offsetY (1920 - 540)/2 = 690, offsetX 0.
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        // Every measure pass resets zoom to 1 and rebuilds the matrix, discarding any current zoom
        // and pan.
        this.scale = 1f;
        offsetY = viewHeight - scale * bitmapHeight;
        offsetX = viewWidth - scale * bitmapWidth;
        offsetY /= 2;
        offsetX /= 2;
        matrix.postTranslate(offsetX, offsetY);
        contentWidth = viewWidth - 2 * offsetX;
        contentHeight = viewHeight - 2 * offsetY;
        // This equals contentWidth*scale - viewWidth; at scale 1 it is -2*offsetX, so no panning
        // is possible.
        maxOffsetX = (viewWidth * this.scale - viewWidth) - (2 * offsetX * this.scale);
        maxOffsetY = (viewHeight * this.scale - viewHeight) - (2 * offsetY * this.scale);
        setImageMatrix(matrix);
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private ScaleListener() {}

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Marking a pinch lets the fingers keep panning through ACTION_MOVE afterwards.
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = scale;
            // The factor is rescaled so the matrix lands exactly on the limit: scale 3.8 times 1.1
            // gives 4.18, clamped to 4 with factor 4/3.8, about 1.053.
            scale *= mScaleFactor;
            if (scale > maxScale) {
                scale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (scale < minScale) {
                scale = minScale;
                mScaleFactor = minScale / origScale;
            }
            maxOffsetX = (viewWidth * scale - viewWidth) - (2 * offsetX * scale);
            maxOffsetY = (viewHeight * scale - viewHeight) - (2 * offsetY * scale);
            // While either dimension still fits the view, zoom is centered on the view; otherwise
            // it follows the fingers' focus point.
            if (contentWidth * scale <= viewWidth ||
                    contentHeight * scale <= viewHeight) {
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
                // Only zooming out can expose gaps, so translation is pulled back into
                // [-maxOffset, 0]; when the width still fits, only y is corrected.
                if (mScaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (mScaleFactor < 1) {
                        if (Math.round(contentWidth * scale) < viewWidth) {
                            if (y < -maxOffsetY) matrix.postTranslate(0, -(y + maxOffsetY));
                            else if (y > 0) matrix.postTranslate(0, -y);
                        } else {
                            if (x < -maxOffsetX)
                                matrix.postTranslate(-(x + maxOffsetX), 0);
                            else if (x > 0) matrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(),
                        detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                // Zooming out about a focus point can shift the image past its limits on both
                // axes, so x and y are each clamped back.
                if (mScaleFactor < 1) {
                    if (x < -maxOffsetX)
                        matrix.postTranslate(-(x + maxOffsetX), 0);
                    else if (x > 0) matrix.postTranslate(-x, 0);
                    if (y < -maxOffsetY) matrix.postTranslate(0, -(y + maxOffsetY));
                    else if (y > 0) matrix.postTranslate(0, -y);
                }
            }
            return true;
        }
    }
}
