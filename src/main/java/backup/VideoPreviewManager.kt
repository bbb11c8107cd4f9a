package backup

import java.util.concurrent.ConcurrentHashMap

/**
 * The preview addresses of videos, by preview id. A backup change drops them, so the next
 * showing fetches them again.
 */
object VideoPreviewManager {
    private val previews = ConcurrentHashMap<String, Pair<String, String>>()

    fun refresh() {
        previews.clear()
    }

    fun clear() {
        previews.clear()
    }

    /** A save to the cloud started (the save sheet): the kept addresses are dropped, as on a backup change. */
    fun notifyTransferStarted() {
        previews.clear()
    }

    /** A found video's preview starts playing (the save sheet): the kept addresses stay. */
    fun startPlay() {
    }
}
