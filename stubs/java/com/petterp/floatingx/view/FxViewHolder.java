// Stand-in for FloatingX (io.github.petterpx:floatingx, not served): a floating view kept inside a
// FrameLayout of the app (scope mode), with the members the app calls: placement by gravity and
// offset, show/hide/cancel, move, dragging reported to a scroll listener, click-only mode.
package com.petterp.floatingx.view;

import android.view.View;

/** Looks up the children of the floating view. */
public class FxViewHolder {
    private final View itemView;

    public FxViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) itemView.findViewById(id);
    }
}
