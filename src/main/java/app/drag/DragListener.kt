/*
 * Lets an observer follow a drag. onItemMove is called after the adapter has made its own move,
 * and onItemDragStart may receive a null holder with NO_POSITION.
 */
package app.drag

import androidx.recyclerview.widget.RecyclerView

/**
 * Drag events that ItemTouchConfig reports while a row is dragged.
 */
interface DragListener {
    fun onItemMove(srcHolder: RecyclerView.ViewHolder, srcPosition: Int, targetHolder: RecyclerView.ViewHolder, targetPosition: Int)

    fun onItemDragStart(holder: RecyclerView.ViewHolder?, position: Int)

    fun onItemDragEnd(holder: RecyclerView.ViewHolder, position: Int)
}
