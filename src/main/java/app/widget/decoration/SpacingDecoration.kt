/*
 * Sets each cell's offsets from its adapter position. Outer edges get the fixed left, top, right
 * and bottom, and inner edges get half the spacing, so two neighbours add up to the whole gap.
 */
package app.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a list or grid: horizontalSpacing and verticalSpacing between cells, left, top,
 * right and bottom at the outer edges.
 */
class SpacingDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Any layout manager other than a grid counts as one column, so every row touches both
        // sides. Example: 3 columns and 7 items give a last row of 2; position 4 is column 1, row
        // 1 and takes half spacing on all sides; position 6 is column 0 of the last row and takes
        // left and bottom.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        val row = position / spanCount
        val lastRow = (state.itemCount - 1) / spanCount
        outRect.left = if (column == 0) left else horizontalSpacing / 2
        outRect.right = if (column == spanCount - 1) right else horizontalSpacing / 2
        outRect.top = if (row == 0) top else verticalSpacing / 2
        outRect.bottom = if (row == lastRow) bottom else verticalSpacing / 2
    }
}
