/*
 * Copies the found media's fields onto a new task, derives its file type, and fills the segment
 * fields only for m3u8 media.
 */
package downloadtask

import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.room.bean.CustomDownLoadTask

/** Download tasks for found media (ParseActivity's expanded playlists, the save sheet's Download). */
object DownloadTaskFactory {
    fun createTask(res: SnifferParseRes): CustomDownLoadTask = CustomDownLoadTask().apply {
        url = res.url
        fileName = res.fileName
        cover = res.cover
        totalLength = res.fileSize
        cookie = res.cookie
        sourceLink = res.href
        videoDuration = res.duration.toLong()
        widthPx = res.width
        heightPx = res.height
        // Order decides: media flagged both m3u8 and image becomes m3u8; mediaType audio_only
        // makes audio even without the audio flag.
        fileType = when {
            res.isM3U8Type -> "m3u8"
            res.isImageType -> "image"
            res.isAudioType || res.mediaType == "audio_only" -> "audio"
            else -> "video"
        }
        if (res.isM3U8Type) {
            m3u8TsUrls = res.tsUrls.toList()
            tsTotalSize = res.tsSize
            // Only the first init segment and key are kept; a null or empty list gives an empty
            // string.
            initSegmentUri = res.initUriList?.firstOrNull().orEmpty()
            initKeyUri = res.initKeyList?.firstOrNull().orEmpty()
            putEncryption(res.hasEncryption())
        }
        putReferer(res.href)
    }
}
