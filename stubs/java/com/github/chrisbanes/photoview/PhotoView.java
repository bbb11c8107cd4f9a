// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): an ImageView whose
// attacher reports pinches and taps (performClick counts as a tap); zoom drawing is not rebuilt.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike PhotoView, which zooms and pans the image matrix, this stub only feeds touches to
        // the attacher's detectors.
        return attacher.onTouch(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        attacher.onTap(getWidth() / 2f, getHeight() / 2f);
        return true;
    }
}
