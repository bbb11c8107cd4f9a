// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): keeps the scale and hands
// pinch and tap gestures to the listeners; the image matrix is not transformed.
package com.github.chrisbanes.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;
    private OnScaleChangedListener scaleChangeListener;
    private OnViewTapListener viewTapListener;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        onScaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        // Double taps do nothing here, unlike PhotoView, which zooms on them.
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    public boolean onTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    void onScaleBy(float factor, float focusX, float focusY) {
        // Scale is unbounded and moves no pixels, unlike PhotoView, which clamps it between
        // minimum and maximum.
        scale *= factor;
        if (scaleChangeListener != null) scaleChangeListener.onScaleChange(factor, focusX, focusY);
    }

    void onTap(float x, float y) {
        if (viewTapListener != null) viewTapListener.onViewTap(imageView, x, y);
    }
}
