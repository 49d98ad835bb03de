/*
 * Holds the zoom and pan state of a bitmap shown in an ImageZoomView and reports changes through
 * java.util.Observable. setImage must run first with a non-null view and bitmap of nonzero size.
 * It computes the aspect ratio, the scale limits and the pan bounds. Setters clamp their input and
 * mark the model changed. animate() moves the scale and position a step toward targets flagged in
 * animFlags, then notifies observers. Positions are fractions of the displayed image that sit at
 * the view centre, with 0.5 meaning centred.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Observable;

import nws.hide.photo.media.gallery.picture.app.lock.zoom.ImageZoomView;

/**
 * Image supporting zooming, dragging.
 * 
 */
public class ImageZoomModel extends Observable {
	private Bitmap bitmap;
	private ImageZoomView view;
	private int pointerId = -1;
	/**
	 * Bit 1 animates the scale, bit 2 posX and bit 4 posY. animate() clears a bit once its target
	 * is reached.
	 */
	private int animFlags = 0;

	// The bounds of X and Y
	private float leftBound;
	private float rightBound;
	private float topBound;
	private float bottomBound;

	// The margin of X and Y. Keep the image in the view.
	private float minPanX;
	private float maxPanX;
	private float minPanY;
	private float maxPanY;

	/**
	 * Set by computeScaleLimits. For aspectRatio 2: baseScale 1, fitScale 2, zoomInScale 2.4,
	 * minScale 0.65, maxScale 2.88.
	 */
	private float baseScale;
	private float fitScale;
	private float zoomInScale;
	private float minScale;
	private float maxScale;

	public ImageZoomModel() {
		super();
	}

	private boolean enabled = true;
	// the center of image in X axis
	private float posX = 0.5f;
	// the center of image in Y axis
	private float posY = 0.5f;
	// the bitmap's width/height ratio divided by the view's width/height ratio
	private float aspectRatio;
	
	/**
	 * Clamps again before returning, because the pan limits shrink or grow whenever the scale
	 * changes.
	 */
	public float getPosX() {
		posX = clampX(posX);
		return posX;
	}

	public float getPosY() {
		posY = clampY(posY);
		return posY;
	}

	public void setPosX(float newValue) {
		newValue = clampX(newValue);
		// Moves smaller than EPSILON are ignored, so the model is not marked changed when nothing
		// moved.
		if (!isNear(newValue, posX)) {
			posX = newValue;
			// This only marks the model changed; observers hear of it at the next animate() or
			// setImage().
			notifyChanged();
		}
	}

	public void setPosY(float newValue) {
		newValue = clampY(newValue);
		if (!isNear(newValue, posY)) {
			posY = newValue;
			notifyChanged();
		}
	}

	public void setScale(float newScale) {
		newScale = clampScale(newScale);
		if (!isNear(newScale, scale)) {
			scale = newScale;
			// Pan bounds depend on the displayed size, so they are recomputed on every scale
			// change.
			computeXBounds();
			computeYBounds();
			notifyChanged();
		}
	}

	/** current scale */
	private float scale;

	public float getFitWidthRatio() {
		scale = clampScale(scale);
		// Gives the bitmap-to-view pixel factor along X. With aspectRatio 2 and scale 1, min(1, 2)
		// = 1, so the bitmap spans exactly the view width.
		return Math.min(scale, scale * aspectRatio) * view.getWidth()
				/ (float) bitmap.getWidth();
	}

	public float getFitHeightRatio() {
		scale = clampScale(scale);
		return Math.min(scale, scale / aspectRatio) * view.getHeight()
				/ (float) bitmap.getHeight();
	}

	private float scaleStep;
	private float scaleTarget;
	private float stepX;
	private float stepY;
	private float targetPosX;
	private float targetPosY;

	public void animate() {
		// With nothing pending, observers are not notified either.
		if ((animFlags & 7) == 0) {
			return;
		}
		if ((animFlags & 1) != 0) {
			setScale(scale + scaleStep);
			// Once the scale lands between baseScale and zoomInScale, it snaps to scaleTarget. Pan
			// targets are then refreshed against the new bounds.
			if (scale >= baseScale && scale <= zoomInScale) {
				setScale(scaleTarget);
				animFlags &= ~1;
			}
			animFlags = clampPanTargets(this.animFlags);
		}

		if ((animFlags & 2) != 0) {
			setPosX(posX + stepX);
			if (isNear(leftBound, rightBound) && posX < leftBound) {
				setPosX(targetPosX);
				animFlags &= ~2;
			}
			if (posX >= leftBound && posX <= rightBound) {
				setPosX(targetPosX);
				animFlags &= ~2;
			} 
		}

		if ((animFlags & 4) != 0) {
			setPosY(posY + stepY);
			if (isNear(topBound, bottomBound) && posY < topBound) {
				setPosY(targetPosY);
				animFlags &= ~4;
			}
			if (posY >= topBound && posY <= bottomBound) {
				setPosY(targetPosY);
				animFlags &= ~4;
			}
		}
		// Delivers only if a setter marked the model changed during this step.
		notifyObservers();
	}

	public void setImage(ImageZoomView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
		// A null or zero-sized view or bitmap leaves aspectRatio at -1. That turns the limit and
		// bound methods into no-ops.
		if (this.view != null && this.bitmap != null && this.view.getHeight() > 0
				&& this.view.getWidth() > 0 && this.bitmap.getHeight() > 0
				&& this.bitmap.getWidth() > 0) {
			// Example: a 2000×1000 bitmap in a 1000×1000 view gives 2 / 1 = 2.
			aspectRatio = (float)this.bitmap.getWidth()/this.bitmap.getHeight()
				/ ((float)this.view.getWidth() / this.view.getHeight());
			computeScaleLimits();
			computeXBounds();
			computeYBounds();
			notifyChanged();
			notifyObservers();
		} else {
			aspectRatio = -1;
		}
	}

	private void computeScaleLimits() {
		if(aspectRatio > 0) {
			if(aspectRatio>1) {
				baseScale = 1f;
				fitScale = aspectRatio;
			} else {
				baseScale = 1f;
				fitScale = 1f / aspectRatio ;
			}
			// add 20% scale to zoom in image.
			zoomInScale = 1.2f * fitScale;
			scale = baseScale;
			minScale = 0.65f * baseScale;
			maxScale = 1.2f * zoomInScale;
		}
	}

	private void computeXBounds() {
		if (aspectRatio > 0) {
			float bw = this.bitmap.getWidth();
			float vw = this.view.getWidth();
			float fw = getFitWidthRatio();
			// Gives half the view width as a fraction of the displayed width. For a 1000 px view
			// showing the image 2000 px wide, this is 0.25, so posX may rest between 0.25 and
			// 0.75.
			leftBound = vw / (2f * fw * bw);
			rightBound = 1f - leftBound;
			// While the displayed width fits in the view, X is pinned to the centre. That holds up
			// to fitScale when aspectRatio ≤ 1, and up to baseScale otherwise.
			if (aspectRatio <= 1) {
			if(scale <= fitScale) {
					rightBound = 0.5f;
					leftBound = 0.5f;
				}
			} else if (scale <= baseScale) {
				rightBound = 0.5f;
				leftBound = 0.5f;
			}
			// The free-drag limit lies beyond the bound (0.1275 in the example above), so dragging
			// may overshoot and animate() pulls the image back.
			// Shown narrower than half the view plus 10, the limits meet at 0.5 and it stays centred.
			minPanX = Math.min(0.5f, (vw / 2f + 10) / (2f * fw * bw));
			maxPanX = 1f - minPanX;
		}
	}

	private void computeYBounds() {
		if (aspectRatio > 0) {
			float bh = this.bitmap.getHeight();
			float vh = this.view.getHeight();
			float fh = getFitHeightRatio();
			// Uses the same rule along Y: the position is pinned while the displayed height fits
			// the view.
			topBound = vh / (2f * fh * bh);
			bottomBound = 1f - topBound;
			if(aspectRatio > 1) {
				if (scale <= fitScale) {
					bottomBound = 0.5f;
					topBound = 0.5f;
				}
			} else {
				if (scale <= baseScale) {
					bottomBound = 0.5f;
					topBound = 0.5f;
				}
			}
			minPanY = Math.min(0.5f, (vh / 2f + 10) / (2f * fh * bh));
			maxPanY = 1f - minPanY;
		}
	}

	/**
	 * Outside a bound, the target becomes that bound and bit 2 or 4 is set. Each animate() call
	 * then moves a third of the starting gap. The flags are returned, not stored.
	 */
	private int clampPanTargets(int animFlags) {
		targetPosX = posX;
		if (posX < leftBound) {
			targetPosX = leftBound;
			animFlags |= 2;
		} else if (posX > rightBound) {
			targetPosX = rightBound;
			animFlags |= 2;
		}

		stepX = (targetPosX - posX) / 3f;
		targetPosY = posY;
		if (posY < topBound) {
			targetPosY = topBound;
			animFlags |= 4;
		} else if (posY > bottomBound) {
			targetPosY = bottomBound;
			animFlags |= 4;
		}

		stepY = (targetPosY - posY) / 3f;

		return animFlags;
	}

	private static final float EPSILON = 0.00001f;

	private boolean isNear(float value1, float value2) {
		float diff = Math.abs(value1 - value2);
		return (diff < EPSILON);
	}

	/**
	 * Before setImage both limits are 0, so every scale clamps to 0.
	 */
	private float clampScale(float scale) {
		float newScale = scale;
		if (scale < minScale) {
			newScale = minScale;
		} else if (scale > maxScale) {
			newScale = maxScale;
		}

		return newScale;
	}

	private float clampX(float x) {
		float newX = x;
		if (x < minPanX) {
			newX = minPanX;
		} else if (x > maxPanX) {
			newX = maxPanX;
		}

		return newX;
	}

	private float clampY(float y) {
		float newY = y;
		if (y < minPanY) {
			newY = minPanY;
		} else if (y > maxPanY) {
			newY = maxPanY;
		}

		return newY;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void notifyChanged() {
		setChanged();
		// Any change switches the model back to enabled.
		setEnabled(true);
	}
}
