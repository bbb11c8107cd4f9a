/*
 * Caches one (id text, address) pair per cloud file id in a concurrent map, since lookups come
 * from loader threads. refresh, clear and notifyTransferStarted all empty it, and findPreview
 * fills it one entry at a time.
 */
package backup

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiSuccessResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking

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

    /**
     * The preview of a cloud file by its id: (file id, address), the one kept or else /file/info's
     * thumb_url (its download_url when it has none). Glide's fetcher calls it off the main thread.
     */
    fun findPreview(id: Int): Pair<String, String>? {
        previews[id.toString()]?.let { return it }
        // Blocks the calling thread until the one-id request returns. A failure, an empty list or
        // an entry with neither address gives null and caches nothing, so the next call asks
        // again; an empty thumbUrl falls back to downloadUrl.
        val res = runBlocking { OkRepository.postCloudInfoList(listOf(id)) }
        val info = (res as? ApiSuccessResponse)?.response?.list?.firstOrNull() ?: return null
        val url = info.thumbUrl?.takeIf { it.isNotEmpty() } ?: info.downloadUrl ?: return null
        return Pair(id.toString(), url).also { previews[id.toString()] = it }
    }
}
