// Stand-in for FloatingX (io.github.petterpx:floatingx, not served): a floating view kept inside a
// FrameLayout of the app (scope mode), with the members the app calls: placement by gravity and
// offset, show/hide/cancel, move, dragging reported to a scroll listener, click-only mode.
package com.petterp.floatingx.assist;

/** Where the floating view starts: RIGHT_OR_TOP puts it at the container's right edge, at the top. */
public enum FxGravity {
    RIGHT_OR_TOP
}
