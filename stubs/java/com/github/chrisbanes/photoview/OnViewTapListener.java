// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): the tap callback.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
