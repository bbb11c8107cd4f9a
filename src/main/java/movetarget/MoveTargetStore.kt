/*
 * One in-memory slot that only save writes; each call replaces the last folder, and null clears
 * it.
 */
package movetarget

import model.PickerFolder

/** The folder files were last moved to from the target-folder picker. */
object MoveTargetStore {
    var lastTarget: PickerFolder? = null
        private set

    fun save(folder: PickerFolder?) {
        lastTarget = folder
    }
}
