/*
 * Classifies files by extension and MIME type against a registry built once in the object's init
 * block, then turns the result into type checks, icons, extensions and media durations. register
 * fills two maps: one from upper-case extension to a MediaFileType, and one from MIME type to a
 * numeric type code. getFileType looks up a path's extension, and the is*Type methods test the
 * resulting code against fixed numeric ranges, one range per category. The is*File and icon
 * methods chain these two steps, while getExtensionFromMimeType and ensureFileExtension go the
 * other way: from MIME type to code, then to the first extension registered with that code.
 * getVideoExtension and getMediaDurationSeconds do not use the registry.
 */
package com.quatelin.libbase.util

import android.media.MediaMetadataRetriever
import com.quatelin.libbase.common.md5Prefix
import com.quatelin.libbase.common.isVideo
import com.quatelin.libresource.R

/**
 * As a Kotlin object it is initialized on first access of any member, which runs the property
 * initializers and the init block in textual order, so both maps are filled before any lookup.
 */
object MediaFileUtil {
    /**
     * Maps a MIME type to its type code; when several extensions share a MIME type, the code from
     * the last register call is kept.
     */
    private val MIME_TO_TYPE: MutableMap<String, Int> = mutableMapOf<String, Int>()
    /**
     * Keyed by upper-case extension without the dot; mutableMapOf keeps insertion order, which
     * getExtensionFromMimeType and extensionList both depend on.
     */
    private val MEDIA_TYPES: MutableMap<String, MediaFileType> = mutableMapOf<String, MediaFileType>()

    // Maps an upper-case extension to its type and remembers the type of each MIME type
    private fun register(extension: String, fileType: Int, mimeType: String) {
        MEDIA_TYPES[extension] = MediaFileType(fileType, mimeType)
        // For example, audio/mp4 is registered for M4A (2) and then F4A (9), so it ends at 9;
        // video/mp4 ends at M4V's 22.
        MIME_TO_TYPE[mimeType] = fileType
    }

    data class MediaFileType(
        val fileType: Int,
        val mimeType: String
    )

    /**
     * Upper-cases the text after the last dot and looks it up, so "photo.Jpg" gives (31,
     * "image/jpeg"). A path with no dot, a trailing dot or an unregistered extension gives null,
     * and a dot in a directory name makes the key include the following path segments, e.g.
     * "dir.v1/file" looks up "V1/FILE".
     */
    fun getFileType(path: String): MediaFileType? {
        val dotIndex = path.lastIndexOf(".")
        if (dotIndex < 0) {
            return null
        }
        val extension = path.substring(dotIndex + 1)
        return MEDIA_TYPES[extension.uppercase()]
    }

    /**
     * The range is half-open: 21 to 26 covers the six registered video codes, MP4 through WEBM.
     */
    fun isVideoType(type: Int): Boolean {
        return 21 <= type && type < 27
    }

    /**
     * 31 to 40 covers the image codes, JPG through AVIF.
     */
    fun isImageType(type: Int): Boolean {
        return 31 <= type && type < 41
    }

    fun isAudioType(type: Int): Boolean {
        // Audio spans 1 to 9 and 11 to 13; 10 is excluded, and no extension is registered with it.
        return 1 <= type && type < 10 || 11 <= type && type < 14
    }

    fun isPlaylistType(type: Int): Boolean {
        return 41 <= type && type < 44
    }

    fun isArchiveType(type: Int): Boolean {
        return 51 <= type && type < 54
    }

    fun isSubtitleType(type: Int): Boolean {
        return 61 <= type && type < 63
    }

    fun isWordType(type: Int): Boolean {
        return 71 <= type && type < 73
    }

    fun isExcelType(type: Int): Boolean {
        return 81 <= type && type < 83
    }

    fun isPdfType(type: Int): Boolean {
        return type == 91
    }

    fun isPresentationType(type: Int): Boolean {
        return 101 <= type && type < 104
    }

    fun isTextType(type: Int): Boolean {
        return type == 111
    }

    /**
     * Uses a fixed table rather than the registry and returns the extension with its leading dot,
     * or an empty string for any MIME type not listed, including non-video ones.
     */
    fun getVideoExtension(mediaType: String): String {
        return when (mediaType) {
            "video/3gpp" -> ".3gp"
            "video/3gpp2" -> ".3g2"
            "video/divx" -> ".divx"
            "video/x-f4v" -> ".f4v"
            "video/x-flv" -> ".flv"
            "video/x-matroska" -> ".mkv"
            "video/x-m4v" -> ".m4v"
            "video/mp2t" -> ".ts"
            "video/x-ms-asf" -> ".asf"
            "video/x-ms-dvr" -> ".dvr-ms"
            "video/x-ms-wmv" -> ".wmv"
            "video/webm" -> ".webm"
            "video/x-sgi-movie" -> ".movie"
            "video/x-msvideo" -> ".avi"
            "video/mp4" -> ".mp4"
            "video/mpeg" -> ".mpeg"
            "video/ogg" -> ".ogv"
            "video/quicktime" -> ".mov"
            "model/vnd.mts" -> ".mts"
            "application/mxf" -> ".mxf"
            "application/vnd.rn-realmedia" -> ".rm"
            "application/vnd.rn-realmedia-vbr" -> ".rmvb"
            "video/dvd" -> ".vob"
            else -> ""
        }
    }

    fun isImageFile(path: String): Boolean {
        return getFileType(path)?.let { isImageType(it.fileType) } ?: false
    }

    /**
     * Null and empty paths return false before any lookup; the other nullable is*File checks
     * follow the same pattern.
     */
    fun isDocFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isWordType(it.fileType) } ?: false
        } ?: false
    }

    fun isAudioFile(path: String): Boolean {
        return getFileType(path)?.let { isAudioType(it.fileType) } ?: false
    }

    /**
     * Resolves the MIME type to its code, then returns the lower-cased first extension, in
     * registration order, that has that code. Because codes are shared, "video/mp4" resolves to 22
     * and returns "m4v", and "image/jpeg" resolves to 31 and returns "jpg"; an unregistered MIME
     * type gives null.
     */
    fun getExtensionFromMimeType(mimeType: String): String? {
        val targetFileType = MIME_TO_TYPE[mimeType] ?: return null
        return MEDIA_TYPES.entries
            .find { it.value.fileType == targetFileType }?.key?.lowercase()
    }

    /**
     * Unlike getFileType, the result keeps the dot and the original case: "a.tar.GZ" gives ".GZ",
     * and a path with no dot gives an empty string.
     */
    fun getFileExtension(path: String): String {
        val dotIndex = path.lastIndexOf(".")
        return if (dotIndex >= 0) {
            path.substring(dotIndex)
        } else {
            ""
        }
    }

    /**
     * The name is always built from filename.md5Prefix(). The extension is appended only when the
     * MIME type is registered and the filename does not already end with it, ignoring case. For
     * ("clip", "video/3gpp") the extension is "3gp", giving the md5Prefix result plus ".3gp"; for
     * "clip.3GP" nothing is appended.
     */
    fun ensureFileExtension(filename: String, mimeType: String): String {
        val extension = getExtensionFromMimeType(mimeType) ?: return filename.md5Prefix()
        return if (filename.endsWith(".$extension", ignoreCase = true)) {
            filename.md5Prefix()
        } else {
            "${filename.md5Prefix()}.${extension}"
        }
    }

    fun isVideoFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isVideoType(it.fileType) } ?: false
        } ?: false
    }

    fun isPdfFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isPdfType(it.fileType) } ?: false
        } ?: false
    }

    /**
     * Returns whole seconds, truncated by integer division, so 90500 ms gives 90. Missing or
     * non-numeric duration metadata gives 0, and any exception from creating the retriever or
     * reading the source is printed and also gives 0.
     */
    fun getMediaDurationSeconds(filePath: String): Long {
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)

                val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val durationMs = durationStr?.toIntOrNull() ?: 0
                return (durationMs / 1000).toLong()
            } finally {
                // runCatching keeps a failure during release from replacing the result already
                // being returned.
                runCatching { retriever.release() }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    // Removes everything from the first '?' on
    fun stripQuery(url: String): String {
        // For example, "video.mp4?token=x#t" becomes "video.mp4".
        val pattern = "\\?.*".toRegex()
        return url.replace(pattern, "")
    }

    fun getMediaTypeCode(mimeType: String): Int {
        // 0 lies outside every is*Type range, so an unregistered MIME type fails all of those
        // checks.
        return MIME_TO_TYPE[mimeType] ?: 0
    }

    /**
     * Checks run in order and the first match wins; blank paths, not only empty ones, get the
     * unknown icon. Word (71 to 72) and playlist (41 to 43) codes have no branch here and fall
     * through to the unknown icon.
     */
    fun getFileTypeIcon(filePath: String?): Int {
        return if (filePath != null && filePath.isNotBlank()) {
            when {
                isImageFile(filePath) -> R.mipmap.bg_file_type_img
                isVideoFile(filePath) -> R.mipmap.bg_video_default
                // A second video check through isVideo(), which catches paths the registry does
                // not classify as video.
                filePath.isVideo()-> R.mipmap.bg_video_default
                isAudioFile(filePath) -> R.mipmap.bg_file_type_audio
                isPdfFile(filePath) -> R.mipmap.bg_file_type_pdf
                isPresentationFile(filePath) -> R.mipmap.bg_file_type_ppt
                isTextFile(filePath) -> R.mipmap.bg_file_type_txt
                isSubtitleFile(filePath) -> R.mipmap.bg_file_type_vtt
                isExcelFile(filePath) -> R.mipmap.bg_file_type_xls
                isArchiveFile(filePath) -> R.mipmap.bg_file_type_zip
                else -> R.mipmap.bg_file_unknown
            }
        } else {
            R.mipmap.bg_file_unknown
        }
    }

    /**
     * Image, video and playlist files have no branch here and reach the else branch, which gives
     * them the unknown icon.
     */
    fun getFileIconResource(filePath: String?): Int {
        return if (filePath != null && filePath.isNotBlank()) {
            when {
                isAudioFile(filePath) -> R.drawable.ic_fileformat_music
                isPdfFile(filePath) -> R.drawable.ic_fileformat_pdf
                isPresentationFile(filePath) -> R.drawable.ic_fileformat_ppt
                isTextFile(filePath) -> R.drawable.ic_fileformat_txt
                isSubtitleFile(filePath) -> R.drawable.ic_fileformat_subtitle
                isExcelFile(filePath) -> R.drawable.ic_fileformat_xls
                isDocFile(filePath) -> R.drawable.ic_fileformat_doc
                isArchiveFile(filePath) -> R.drawable.ic_fileformat_compression
                else -> {
                    // lastIndexOf returns -1 when there is no dot, so the whole path is
                    // upper-cased; both "app.apk" and a bare "apk" give "APK".
                    val suffix: String = filePath.substring(filePath.lastIndexOf(".") + 1).uppercase()
                    when {
                        suffix == "APK" -> R.drawable.ic_fileformat_apk
                        else -> R.drawable.ic_fileformat_unknown
                    }
                }
            }
        } else {
            R.drawable.ic_fileformat_unknown
        }
    }

    fun isTextFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isTextType(it.fileType) } ?: false
        } ?: false
    }

    fun isSubtitleFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isSubtitleType(it.fileType) } ?: false
        } ?: false
    }

    fun isExcelFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isExcelType(it.fileType) } ?: false
        } ?: false
    }

    fun isArchiveFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isArchiveType(it.fileType) } ?: false
        } ?: false
    }

    fun isPresentationFile(filePath: String?): Boolean {
        return filePath?.takeIf { it.isNotEmpty() }?.let {
            getFileType(filePath)?.let { isPresentationType(it.fileType) } ?: false
        } ?: false
    }

    /**
     * Equal codes mean the same type, and the ranges in the is*Type methods group codes by
     * category, so a new code must fall inside its category's range to be recognized. Several
     * names share one value, such as MP4 and MP4_ALT, or MID and XMF.
     */
    private const val MP3 = 1
    private const val MID = 11
    private const val XMF = 11
    private const val OGG = 7
    private const val MP4 = 21
    private const val MP4_ALT = 21
    private const val M4V = 22
    private const val WEBM = 26
    private const val WEBM_ALT = 26
    private const val JPG = 31
    private const val JPG_ALT = 31
    private const val GIF = 32
    private const val PNG = 33
    private const val WEBP = 37
    private const val M3U = 41
    private const val M3U_ALT = 41
    private const val IMY = 13
    private const val SRT = 61
    private const val SRT_ALT = 61
    private const val VTT = 62
    private const val VTT_ALT = 62
    private const val PDF = 91
    private const val PPTX = 102
    private const val XLSX = 82
    private const val XLSX_ALT = 82
    private const val DOCX = 72
    private const val DOCX_ALT = 72

    private const val DOC: Int = 71

    private const val F4A_ALT: Int = 9

    private const val WMA: Int = 6

    private const val SMF: Int = 12
    private const val THREE_G2: Int = 24

    private const val MP3_ALT: Int = 1

    private const val THREE_GPP: Int = 23

    private const val FLAC: Int = 8


    private const val DOC_ALT: Int = 71

    private const val WMV: Int = 25

    private const val PLS: Int = 42

    private const val SEVEN_Z: Int = 53

    private const val TIFF: Int = 39

    private const val PPT: Int = 101

    private const val WPL: Int = 43

    private const val WPL_ALT: Int = 43

    private const val M4A: Int = 2

    private const val RAR: Int = 52

    private const val AVIF_ALT: Int = 40

    private const val BMP: Int = 34

    private const val TXT: Int = 111

    private const val AVIF: Int = 40

    private const val WAV: Int = 3

    private const val ZIP_CODE: Int = 51

    private const val HEIC: Int = 38

    private const val WBMP: Int = 35

    private const val F4A: Int = 9

    private const val IMY_ALT: Int = 13


    private const val XLS: Int = 81

    private const val SVG: Int = 36
    private const val ZIP: Int = 51
    private const val XLS_ALT: Int = 81
    private const val AWB: Int = 5
    private const val AMR: Int = 4
    private const val SEVEN_Z_ALT: Int = 53
    private const val PPT_ALT: Int = 101

    private const val POTX: Int = 103

    private const val POTX_ALT: Int = 103

    /**
     * Declared before init, so its empty initializer runs first and init then replaces it. init
     * sets it to the upper-case registered extensions, comma-joined in registration order and
     * starting "MP3,M4A,WAV". Being a var, it can be overwritten by callers.
     */
    var extensionList: String = ""

    /**
     * Registration order decides which code a shared MIME type keeps and which extension
     * getExtensionFromMimeType finds first.
     */
    init {
        register("MP3", MP3, "audio/mpeg")
        register("M4A", M4A, "audio/mp4")
        register("WAV", WAV, "audio/x-wav")
        register("AMR", AMR, "audio/amr")
        register("AWB", AWB, "audio/amr-wb")
        register("WMA", WMA, "audio/x-ms-wma")
        register("OGG", OGG, "application/ogg")
        register("FLAC", FLAC, "audio/flac")
        register("F4A", F4A_ALT, "audio/mp4")

        register("MID", MID, "audio/midi")
        register("XMF", XMF, "audio/midi")
        register("RTTTL", MID, "audio/midi")
        register("SMF", SMF, "audio/sp-midi")
        register("IMY", IMY_ALT, "audio/imelody")

        register("MP4", MP4_ALT, "video/mp4")
        register("M4V", M4V, "video/mp4")
        register("3GP", THREE_GPP, "video/3gpp")
        register("3GPP", THREE_GPP, "video/3gpp")
        register("3G2", THREE_G2, "video/3gpp2")
        register("3GPP2", THREE_G2, "video/3gpp2")
        register("WMV", WMV, "video/x-ms-wmv")
        register("WEBM", WEBM_ALT, "video/webm")

        register("JPG", JPG_ALT, "image/jpeg")
        register("JPEG", JPG, "image/jpeg")
        register("GIF", GIF, "image/gif")
        register("PNG", PNG, "image/png")
        register("BMP", BMP, "image/x-ms-bmp")
        register("WBMP", WBMP, "image/vnd.wap.wbmp")
        register("SVG", SVG, "image/svg+xml")
        register("WEBP", WEBP, "image/webp")
        register("HEIC", HEIC, "image/heic")
        register("TIFF", TIFF, "image/tiff")
        register("AVIF", AVIF_ALT, "image/avif")

        register("M3U", M3U_ALT, "audio/x-mpegurl")
        register("PLS", PLS, "audio/x-scpls")
        register("WPL", WPL_ALT, "application/vnd.ms-wpl")

        register("ZIP", ZIP_CODE, "application/zip")
        register("RAR", RAR, "application/x-rar-compressed")
        register("7Z", SEVEN_Z_ALT, "application/x-7z-compressed")

        register("SRT", SRT_ALT, "application/x-subrip")
        register("VTT", VTT_ALT, "text/vtt")

        register("DOC", DOC_ALT, "application/msword")
        register("DOCX", DOCX_ALT, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")

        register("XLS", XLS_ALT, "application/vnd.ms-excel")
        register("XLSX", XLSX_ALT, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")

        register("PDF", PDF, "application/pdf")

        register("PPT", PPT_ALT, "application/vnd.ms-powerpoint")
        register("PPTX", PPTX, "application/vnd.openxmlformats-officedocument.presentationml.presentation")
        register("POTX", POTX_ALT, "application/vnd.openxmlformats-officedocument.presentationml.template")

        register("TXT", TXT, "text/plain")

        val builder: StringBuilder = StringBuilder()
        for (ext: String in MEDIA_TYPES.keys) {
            // Puts a comma before every key except the first.
            if (!builder.isEmpty()) {
                builder.append(',')
            }
            builder.append(ext)
        }
        this.extensionList = builder.toString()
    }

}
