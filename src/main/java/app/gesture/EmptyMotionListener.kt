package app.gesture

import android.view.MotionEvent
import app.floating.listener.MotionListener

// No-op implementation; subclasses override only the callbacks they need
open class EmptyMotionListener : MotionListener {
    /**
     * Every callback is empty, so any event a subclass does not override is dropped.
     */
    override fun onCancel() {}
    override fun onMove(event: MotionEvent, x: Float, y: Float) {}
    override fun onDown(event: MotionEvent) {}
    override fun onUp() {}
}
