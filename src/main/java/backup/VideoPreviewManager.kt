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
}
