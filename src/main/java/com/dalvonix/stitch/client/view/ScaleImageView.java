/*
 * Draws the drawable through two matrices: baseMatrix, which fits and centres it, and zoomMatrix,
 * which carries the user's pinch and drag, concatenated in applyMatrix. The scale and gesture
 * detectors both see every touch and change only zoomMatrix. Each change is followed by
 * keepInBounds, which corrects the translation against the mapped image rect. A new drawable or a
 * size change rebuilds the base fit and drops the zoom.
 */
package com.dalvonix.stitch.client.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.ui.GeometryPool;

/**
 * A preview page: the image is fitted to the view and can be pinched up to four times and dragged
 * while zoomed, never past its edges. A tap is a click. While zoomed the pager is kept from taking
 * the drag.
 */
public class ScaleImageView extends ImageView {
    /**
     * Upper bound of the zoom. The lower bound of 1 is fixed in zoomBy.
     */
    private static final float MAX_SCALE = 4f;

    /** Fits the drawable into the view; zoomMatrix is the pinch and drag on top of it. */
    private Matrix baseMatrix = new Matrix();
    private Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At zoom 1 the scroll is not consumed, so the pager can take the drag and change
                // pages.
                if (getScale() <= 1f) return false;
                // The gesture detector reports distance as the previous position minus the current
                // one, so it is negated to make the image follow the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }
        });
        resetMatrix();
    }

    /** The zoom over the fitted image: 1 when not zoomed. */
    public final float getScale() {
        return GeometryPool.getMatrixScale(zoomMatrix)[0];
    }

    /** Scales about (focusX, focusY), keeping the zoom within 1..4. */
    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The requested scale is clamped, not rejected. For example, at zoom 3.5 a factor of 1.5
        // asks for 5.25, the target becomes 4, and the matrix is scaled by 4/3.5 ≈ 1.14 about the
        // focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // This is recomputed on every event. Zoomed in, the parent pager may not intercept, so a
        // drag pans the image. At zoom 1 it may intercept and swipe pages.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the super constructor before the fields are set.
        if (zoomMatrix != null) resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        // Both matrices start from identity, so a new image or new size always shows at zoom 1.
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // Without a laid-out view or an intrinsic size there is nothing to fit, and baseMatrix
        // stays identity. onSizeChanged runs this again once the view has a size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF src = GeometryPool.obtainRectOfSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = GeometryPool.obtainRectOfSize(getWidth(), getHeight());
            // CENTER keeps the aspect ratio. For example, a 2000×1000 image in a 1000×1000 view is
            // scaled by 0.5 to 1000×500 and shifted down 250 px.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            // Each rect taken from GeometryPool is handed back once the matrix is set.
            GeometryPool.recycleRect(src);
            GeometryPool.recycleRect(dst);
        }
        applyMatrix();
    }

    /** Centres an image smaller than the view and keeps a larger one over the whole view. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = GeometryPool.obtainRectOfSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The drawable's bounds are mapped through the same base-then-zoom product that
            // applyMatrix draws, so the correction is measured in view pixels.
            Matrix matrix = GeometryPool.copyMatrix(baseMatrix);
            matrix.postConcat(zoomMatrix);
            matrix.mapRect(rect);
            // The correction goes into zoomMatrix, so baseMatrix always stays the plain fit.
            zoomMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
            GeometryPool.recycleMatrix(matrix);
            GeometryPool.recycleRect(rect);
        }
        applyMatrix();
    }

    private static float offset(float start, float end, int size) {
        // Worked case: an image 800 wide at left −100 in a 1000-wide view gets (1000−800)/2 −
        // (−100) = 200, which moves it to 100..900, centred.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        // An image wider than the view at left 50..1250 in a 1000-wide view is pulled left by 50,
        // so no gap opens at the left edge.
        if (start > 0) return -start;
        // At −400..800 in a 1000-wide view the image is moved right by 200, so its right edge
        // meets the view's edge.
        if (end < size) return size - end;
        return 0;
    }

    private void applyMatrix() {
        // A pooled copy is used so baseMatrix itself is never changed by the concatenation.
        Matrix matrix = GeometryPool.copyMatrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
        GeometryPool.recycleMatrix(matrix);
    }
}
