package movetarget

import model.M3U8TagPatterns

/** The folder files were last moved to from the target-folder picker. */
object MoveTargetStore {
    var lastTarget: M3U8TagPatterns? = null
        private set

    fun save(folder: M3U8TagPatterns?) {
        lastTarget = folder
    }
}
