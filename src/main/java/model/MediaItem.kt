/*
 * A mutable record filled field by field after construction. fileUuid and filePath are read-only
 * views of uuid and absolutePath. captureTime uses dateTaken only when it is above 0, so a
 * dateTaken of 0 falls back to dateModified.
 */
package model

/**
 * One photo or video of the device's MediaStore that backup may upload (MediaStoreUtils reads
 * it). fileUuid identifies it across scans; mediaType is 1 image, 2 video.
 */
class MediaItem {
    var id = 0L
    var mediaType = 0
    var mimeType: String? = null
    var absolutePath = ""
    var relativePath = ""
    var bucketId = 0L
    var bucketName = ""
    var displayName = ""
    var size = 0L
    var duration = 0L
    var dateAdded = 0L
    var dateModified = 0L
    var dateTaken = 0L
    var width = 0
    var height = 0
    var uuid = ""

    val fileUuid: String get() = uuid
    val filePath: String get() = absolutePath
    /** The album's folder, the cloud path the copy is saved under. */
    val saveToPath: String get() = relativePath
    /** The time the photo was taken, else its last change. */
    val captureTime: Long get() = if (dateTaken > 0) dateTaken else dateModified

    /**
     * Any other mediaType, including the default 0, is neither image nor video.
     */
    fun isImage() = mediaType == 1
    fun isVideo() = mediaType == 2
}
