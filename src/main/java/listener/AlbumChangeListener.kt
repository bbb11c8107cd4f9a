/*
 * Three argument-free callbacks, one per popup event.
 */
package listener

/** The picker's album popup: shown, dismissed, and its album list (re)built. */
interface AlbumChangeListener {
    fun onShowPopupWindow()
    fun onDismissPopupWindow()
    fun onAlbumChanged()
}
