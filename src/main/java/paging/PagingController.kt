/*
 * setSelectionMode stores one flag, which starts false, and isLoadBlocked returns it, so loading
 * is blocked exactly while selection mode is on.
 */
package paging

import loadmore.LoadMoreAdapter

/** The history list's load-more footer: no pages are asked for while rows are being selected. */
class PagingController(isLoadEndDisplay: Boolean) : LoadMoreAdapter(isLoadEndDisplay) {
    private var selectionMode = false

    fun setSelectionMode(selecting: Boolean) {
        selectionMode = selecting
    }

    override fun isLoadBlocked(): Boolean = selectionMode
}
