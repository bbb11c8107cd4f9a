/*
 * Both overrides use a horizontal OrientationHelper whatever the layout manager's orientation, and
 * measure each child against the list's padded start edge.
 */
package snap

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Snaps a horizontal list so that the nearest item lines up with the list's start edge. Callers
 * pass Gravity.START, the only gravity written.
 */
class VipSnapHelper(private val gravity: Int) : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        // Scrolls only horizontally: a view that starts at 48 px with 16 px of start padding needs
        // 32 px of scroll.
        return intArrayOf(helper.getDecoratedStart(targetView) - helper.startAfterPadding, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        // The child with the nearest decorated start wins, and ties go to the first child; starts
        // of -40 and 200 pick the -40 view, and an empty list gives null, so nothing snaps.
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { abs(helper.getDecoratedStart(it) - helper.startAfterPadding) }
    }
}
