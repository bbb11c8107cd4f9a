/*
 * Three one-way notifications from the tabs to their host; only showExpandPopup carries a value,
 * the height the caller measured.
 */
package callback

/**
 * The transfer screen's host, told by the transfer tabs: the offset below the tab strip (where
 * the example-mode guide starts), and when the low-space bar hides (edit mode) or shows again.
 */
interface TransferCallback {
    fun showExpandPopup(height: Int)
    fun hideLowSpaceView()
    fun refreshLowSpaceView()
}
