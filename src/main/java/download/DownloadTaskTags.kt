/*
 * Each property is a typed view over one tag key: getters cast safely, so an unset tag or a value
 * of another type reads as the default shown, and setters replace the tag under the same key.
 */
package download

import com.liulishuo.okdownload.DownloadTask

/*
 * What the app keeps with an OkDownload task besides OkDownload's own fields, held in the task's
 * tags: whether it is part of an m3u8 download, the cloud file it stands for when it has no URL,
 * and the content type the server answered with.
 */
private const val TAG_M3U8 = 0x7f0d0001
private const val TAG_CLOUD_FILE_ID = 0x7f0d0002
private const val TAG_CONTENT_TYPE = 0x7f0d0003

var DownloadTask.isM3U8: Boolean
    get() = getTag(TAG_M3U8) as? Boolean ?: false
    set(value) { addTag(TAG_M3U8, value) }

var DownloadTask.cloudFileId: Int
    get() = getTag(TAG_CLOUD_FILE_ID) as? Int ?: 0
    set(value) { addTag(TAG_CLOUD_FILE_ID, value) }

var DownloadTask.contentType: String
    get() = getTag(TAG_CONTENT_TYPE) as? String ?: ""
    set(value) { addTag(TAG_CONTENT_TYPE, value) }

/** Takes the Content-Type of a connection's response headers onto the task. */
fun DownloadTask.keepContentType(headers: Map<String, List<String>>) {
    // Header names match without regard to case; only the first value is taken, and with no such
    // header the old value stays.
    headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value?.firstOrNull()?.let { contentType = it }
}
