/*
 * Describes one media resource sniffed from a page: where it came from, its request headers,
 * stream details such as segment URLs, init URIs and key lists, and its size, resolution and
 * duration. From these it derives a file name, an extension and type checks. The type getters read
 * the downLoadType and mediaType strings, and showExtension applies them in a fixed priority.
 * Equality and hashing use url alone, while areItemsTheSame also needs a non-blank url and an
 * equal bandwidth.
 */
package com.quatelin.libbase.bean

import com.quatelin.libbase.common.md5Prefix
import com.quatelin.libbase.util.ResolutionLabels
import java.io.Serializable
import java.util.UUID

data class SnifferParseRes(
    var labelID: Long = 0,
    var href: String = "",
    var parentUrl: String = "",
    var originalTitle: String = "", // 网站原始标题

    var title: String = "",
    var url: String = "",
    var originUrl: String = "",
    var headers: Map<String, String> = mutableMapOf(), // 请求头
    var resolution: String = "--",
    var tbr: Float = 0f,
    var downLoadType: String = "",
    var mediaType: String = "video_audio",
    var sizeStr: String = "",
    var fileSize: Long = 0,
    var fileSizeLoading: Boolean = true,

    var initUriList: List<String>? = null,
    var initKeyList: List<String>? = null,
    var hasByteRange: Boolean = false,
    var tsUrls: ArrayList<String> = ArrayList(),
    var tsSize: Int = 0,
    var duration: Float = 0f,
    var snifferRefer: Int = -1,
    var cover: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var session: String = "",
    var suffix: String = "",
    var cookie: String = "",
    var bandwidth: Int = 0,
    var isCache: Boolean = false,
    var time: Long = 0,
    var isTest: Boolean = false
) : Serializable {
    /**
     * Values stored in snifferRefer, which defaults to -1; isWhiteRefer matches only 9, 11 and 12.
     */
    companion object {
        const val REFER_JS = 1
        const val REFER_JS_M3U8 = 3 // js的m3u8
        const val REFER_JS_MP4 = 4 // js
        const val REFER_NATIVE = 5
        const val REFER_NATIVE_M3U8 = 7 // 原生的m3u8
        const val REFER_NATIVE_MP4 = 8 // 原生的mp4
        const val REFER_JS_WHITE = 9 // js 白名单
        const val REFER_JS_WHITE_M3U8 = 11 // js的m3u8
        const val REFER_JS_WHITE_MP4 = 12 // js
    }

    /**
     * A blank originalTitle is replaced by a random UUID passed through md5Prefix, so repeated
     * calls give different names. For example, title "clip" with downLoadType "m3u8" gives
     * "clip.m3u8".
     */
    val fileName: String get() {
        var fileName = originalTitle
        if (fileName.isBlank()) {
            fileName = UUID.randomUUID().toString().md5Prefix()
        }
        return "${fileName}.${showExtension}"
    }

    val realExtension: String get() = showExtension

    /**
     * Order decides ties: with mediaType "audio_only" and downLoadType "m3u8" the audio branch
     * wins and gives "mp3". Any other type, including "mpd", falls through to "mp4".
     */
    val showExtension: String get() {
        return when {
            isImageType -> if (isGifType) "gif" else "jpg"
            isAudioType || mediaType == "audio_only" -> "mp3"
            isM3U8Type -> "m3u8"
            else -> "mp4"
        }
    }

    val isWhiteRefer: Boolean get() {
        return this.snifferRefer in arrayOf(REFER_JS_WHITE,REFER_JS_WHITE_M3U8,REFER_JS_WHITE_MP4)
    }

    /**
     * True if either list has any entry or hasByteRange is set.
     */
    fun hasEncryption(): Boolean {
        return !initKeyList.isNullOrEmpty() || !initUriList.isNullOrEmpty() || hasByteRange
    }

    val isVideoOnly: Boolean get() {
        return this.mediaType == "video_only"
    }

    val isVideoType: Boolean get() {
        return downLoadType in arrayOf("mpd", "m3u8", "mp4")
    }

    val isAudioType: Boolean get() {
        return downLoadType == "audio"
    }

    val isImageType: Boolean get() {
        return downLoadType in arrayOf("image", "gif")
    }

    val isGifType: Boolean get() {
        return downLoadType == "gif"
    }

    val isM3U8Type: Boolean get() {
        return downLoadType == "m3u8"
    }

    /**
     * An unmapped resolution, such as the default "--", scores -1 and so never passes; if "1080P"
     * itself is absent, the threshold drops to 0.
     */
    fun isFHDVideo(): Boolean {
        return (isVideoType && mediaType != "audio_only") && (ResolutionLabels.labelIndexMap[resolution]
            ?: -1) >= (ResolutionLabels.labelIndexMap["1080P"] ?: 0)
    }

    /**
     * A null argument makes the url comparison false.
     */
    fun areItemsTheSame(another: SnifferParseRes?): Boolean {
        return (url == another?.url && url.isNotBlank()) && (bandwidth == another?.bandwidth)
    }

    /**
     * Bandwidth is ignored here, so two entries with the same url but different bandwidth are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SnifferParseRes) {
            return url == other.url
        }
        return false
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "SnifferParseRes(href='$href', headers=$headers, labelID=$labelID, url='$url', originUrl='$originUrl', resolution='$resolution', tbr=$tbr, downLoadType='$downLoadType', mediaType='$mediaType', sizeStr='$sizeStr', fileSize=$fileSize, fileSizeLoading=$fileSizeLoading, title='$title', tsSize=$tsSize, duration=$duration, snifferRefer=$snifferRefer, cover='$cover', width=$width, height=$height, session='$session')"
    }


}
