/*
 * Wraps one ItemTouchHelper whose callback reads the settings held here. The setters chain and may
 * run in any order. The delay, swipe switch, adapter and listener are read at each touch event, so
 * later changes apply from the next event. A move reaches the adapter before the listener, and the
 * listener also hears when a drag starts and ends.
 */
package app.touch

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.drag.DragAdapter
import app.drag.DragListener

/**
 * A small ItemTouchHelper wrapper: long press drags a row (in four directions on a grid, up and
 * down on a list), and swiping, when enabled, dismisses it. Moves reach the adapter first, then
 * the drag callback.
 */
class ItemTouchConfig {
    private var dragDelay = 0L
    private var swipeEnabled = true
    private var lastMoveTime = 0L
    private var adapter: DragAdapter? = null
    private var dragCallback: DragListener? = null
    private var recyclerView: RecyclerView? = null
    private val helper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Checked on each gesture. A GridLayoutManager allows drags in all four directions;
            // any other layout manager, a horizontal list included, allows only up and down.
            val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            } else {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            // Swipe is allowed both ways, START and END following layout direction, or not at all.
            val swipeFlags = if (swipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Moves closer together than dragDelay ms are ignored, so a fast drag swaps one row at
            // a time.
            val now = System.currentTimeMillis()
            // Example: dragDelay 200, last accepted move at 1000 ms. A target reached at 1150 ms
            // returns false and the row stays put, while one at 1200 ms is accepted. With
            // dragDelay 0, every move is accepted.
            if (now - lastMoveTime < dragDelay) {
                return false
            }
            // Stamped only on accepted moves, so the delay is measured from the last swap.
            lastMoveTime = now
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // The adapter runs first, so its data already shows the swap when the listener is
            // told.
            adapter?.onItemMove(from, to)
            dragCallback?.onItemMove(viewHolder, from, target, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // direction is ignored: a swipe either way dismisses the row.
            adapter?.onItemDismiss(viewHolder.bindingAdapterPosition)
        }

        // The same switch also gates the swipe flags above, so turning it off stops swipes in both
        // directions.
        override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Only entering the drag state is reported; swipe and idle states are not.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragCallback?.onItemDragStart(viewHolder, viewHolder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // The helper calls clearView when any interaction ends, so onItemDragEnd also fires
            // after a swipe.
            dragCallback?.onItemDragEnd(viewHolder, viewHolder.bindingAdapterPosition)
        }
    })

    fun setDragDelay(delay: Long): ItemTouchConfig = apply { dragDelay = delay }

    fun setSwipeEnabled(enabled: Boolean): ItemTouchConfig = apply { swipeEnabled = enabled }

    /**
     * The callback gets no touches until this call hooks the helper to a list.
     */
    fun attachRecycler(recyclerView: RecyclerView): ItemTouchConfig = apply {
        this.recyclerView = recyclerView
        helper.attachToRecyclerView(recyclerView)
    }

    fun setAdapter(adapter: DragAdapter?): ItemTouchConfig = apply { this.adapter = adapter }

    fun setDragCallback(callback: DragListener?): ItemTouchConfig = apply { dragCallback = callback }
}
