/*
 * Implemented by a list adapter. The positions it receives are binding-adapter positions read from
 * the view holders.
 */
package app.drag

/**
 * An adapter that reorders or removes its own items when ItemTouchConfig moves or swipes a row.
 */
interface DragAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)

    fun onItemDismiss(position: Int)
}
