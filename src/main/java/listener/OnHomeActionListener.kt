/*
 * One argument-free callback; the caller judges when Home first shows.
 */
package listener

/** The host of the Home tab (MainActivity), told when Home first becomes visible. */
interface OnHomeActionListener {
    fun onHomeLazyLoad()
}
