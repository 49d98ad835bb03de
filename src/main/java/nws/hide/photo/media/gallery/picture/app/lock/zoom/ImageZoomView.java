/*
 * Draws a bitmap zoomed and panned according to an ImageZoomModel it observes. Setting a model
 * unregisters this view from the previous one and registers with the new one, so model
 * notifications reach update, which invalidates. Each draw runs updateRects to turn the model's
 * pan and zoom into a source rectangle in the bitmap and a destination rectangle in the view,
 * draws, then calls the model's animate. setImage and onLayout both pass this view and the bitmap
 * to the model.
 */
package nws.hide.photo.media.gallery.picture.app.lock.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

import app.core.ImageZoomModel;

public class ImageZoomView extends View implements Observer {

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private ImageZoomModel mZoomState;
    private Bitmap mImage;
    private final Rect mSrcRect = new Rect();
    private final Rect mDestRect = new Rect();

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomState(ImageZoomModel state) {
        if (mZoomState != null) {
            mZoomState.deleteObserver(this);
        }

        mZoomState = state;
        mZoomState.addObserver(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both an image and a model have been set.
        if (mImage != null && mZoomState != null) {
            updateRects();
            canvas.drawBitmap(mImage, mSrcRect, mDestRect, mPaint);
            mZoomState.animate();
        }
    }

    public void updateRects() {
        // Rectangles are recomputed only while the model reports enabled; the flag is cleared at
        // the end, so later draws reuse the last rectangles until the model enables it again.
        if (mImage != null && mZoomState != null && mZoomState.isEnabled()) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int bitmapWidth = mImage.getWidth();
            int bitmapHeight = mImage.getHeight();

            // Pan is a fraction of the bitmap placed at the view center, and the ratios are view
            // pixels per bitmap pixel. Bitmap 1000 wide, view 500, zoomX 2, panX 0.5: left = 500 -
            // 125 = 375, right = 375 + 250 = 625.
            float panX = mZoomState.getPosX();
            float panY = mZoomState.getPosY();
            float zoomX = mZoomState.getFitWidthRatio();
            float zoomY = mZoomState.getFitHeightRatio();

            // Setup source and destination rectangles
            mSrcRect.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
            mSrcRect.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
            mSrcRect.right = (int) (mSrcRect.left + viewWidth / zoomX);
            mSrcRect.bottom = (int) (mSrcRect.top + viewHeight / zoomY);
            mDestRect.left = 0;
            mDestRect.top = 0;
            mDestRect.right = viewWidth;
            mDestRect.bottom = viewHeight;

            // Adjust source rectangle so that it fits within the source image.
            if (mSrcRect.left < 0) {
                // When the visible region runs past the bitmap, the source is clipped and the
                // destination shrunk by the same amount in view pixels. With panX 0.05 above, left
                // is 50 - 125 = -75, so the destination starts 75*2 = 150 px in and the image is
                // not stretched.
                mDestRect.left += -mSrcRect.left * zoomX;
                mSrcRect.left = 0;
            }
            if (mSrcRect.right > bitmapWidth) {
                mDestRect.right -= (mSrcRect.right - bitmapWidth) * zoomX;
                mSrcRect.right = bitmapWidth;
            }
            if (mSrcRect.top < 0) {
                mDestRect.top += -mSrcRect.top * zoomY;
                mSrcRect.top = 0;
            }
            if (mSrcRect.bottom > bitmapHeight) {
                mDestRect.bottom -= (mSrcRect.bottom - bitmapHeight) * zoomY;
                mSrcRect.bottom = bitmapHeight;
            }

            mZoomState.setEnabled(false);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }

    private void syncZoomState() {
        if (mZoomState != null) {
            mZoomState.setImage(this, mImage);
        }
    }

    public void setImage(Bitmap image) {
        mImage = image;
        syncZoomState();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Hands the model this view and bitmap again after each layout, once the view's bounds
        // have been assigned.
        syncZoomState();
    }
}
