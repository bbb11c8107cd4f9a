/*
 * Mutable integer state that starts at STATE_UNSET (-1); the companion names the values 0 to 4.
 */
package app.floating.event

class StatusHolder(var state: Int = STATE_UNSET) {
    companion object {
        const val STATE_INITIAL: Int = 0
        const val STATE_RUNNING: Int = 1
        const val STATE_FAILED: Int = 2
        const val STATE_DONE: Int = 3
        const val STATE_CANCELLED: Int = 4
        const val STATE_UNSET: Int = -1
    }
}
