// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.View;

/** The surface the video would be drawn on: a plain view that keeps its show type. */
public class GSYRenderView extends View {
    private int showType;

    public GSYRenderView(Context context) {
        super(context);
    }

    public View getShowView() {
        return this;
    }

    public void refresh() {
        invalidate();
    }

    public void resetTransform() {
        setScaleX(1f);
        setScaleY(1f);
    }

    public void setShowType(int showType) {
        this.showType = showType;
        requestLayout();
    }

    public int getShowType() {
        return showType;
    }
}
