/*
 * A mutable event whose properties start as type 0, no label and not in the background. A poster
 * sets them before sending, and toString prints all three.
 */
package app.model

import com.quatelin.room.bean.Label

/**
 * A change to the browser's tabs, posted on EventBus: eventType 0 clears all tabs, 1 closes
 * label's tab, 2 adds a tab for label (in the background when isBackground), 3 switches to it.
 */
class TabCloseEvent {
    var eventType: Int = 0
    var label: Label? = null
    var isBackground: Boolean = false

    override fun toString(): String = "TabCloseEvent(eventType=$eventType, label=$label, isBackground=$isBackground)"
}
