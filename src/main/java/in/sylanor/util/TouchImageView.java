/*
 * Zooms and pans an image by editing a single Matrix that the view draws with in MATRIX scale
 * mode. fit resets that matrix to a centred aspect fit whenever the drawable or the view size
 * changes, and counts that state as zoom 1. Touch events go first to a ScaleGestureDetector, whose
 * pinches reach zoomBy, where the running zoom is clamped between the two limits. One-finger
 * moves, when no pinch is in progress, add the finger's movement as a translation.
 */
package in.sylanor.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image and lets the user pinch to zoom (1x to 5x) and drag to pan.
 * getCurrentZoom/setZoom read and set the zoom around the view's centre.
 */
public class TouchImageView extends ImageView {
	private static final float MIN_ZOOM = 1f, MAX_ZOOM = 5f;
	private Matrix matrix;
	private float zoom = 1f, lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		setup(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	private void setup(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		// Applies the fit to a drawable set during construction once matrix exists; with the width
		// still 0 before layout it returns early, and onSizeChanged fits it later.
		fit();
	}

	public float getCurrentZoom() {
		return zoom;
	}

	public void setZoom(float scale) {
		// Turns the absolute scale into a relative factor: from zoom 2, setZoom(3) calls zoomBy
		// with 1.5 around the view's centre.
		zoomBy(scale / zoom, getWidth() / 2f, getHeight() / 2f);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Clamps the product, then recomputes the factor actually allowed: at zoom 4 a pinch of 2
		// gives target 5 and factor 1.25, so the matrix and the zoom field stay in step.
		float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
		factor = target / zoom;
		zoom = target;
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}

	/** Fits the drawable into the view, centred, at zoom 1. */
	private void fit() {
		Drawable d = getDrawable();
		// The super constructor may set a drawable before this view's fields exist.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// The smaller ratio keeps the whole image visible: a 200x100 drawable in a 400x400 view
		// gets s = 2, is drawn 400x200 and is moved down by (400 - 200) / 2 = 100.
		float s = Math.min(getWidth() / dw, getHeight() / dh);
		matrix.setScale(s, s);
		matrix.postTranslate((getWidth() - s * dw) / 2f, (getHeight() - s * dh) / 2f);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the reference point moves to the finger that stays,
			// so the next move does not jump by the distance between them.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		default:
			break;
		}
		// Always consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}
}
