/*
 * Receives a drag's touch steps: down with its event, each move with its event and coordinates,
 * then up or cancel.
 */
package app.floating.listener

import android.view.MotionEvent

/** The touch steps of a dragged floating view (EmptyMotionListener implements them all empty). */
interface MotionListener {
    fun onCancel()
    fun onMove(event: MotionEvent, x: Float, y: Float)
    fun onDown(event: MotionEvent)
    fun onUp()
}
