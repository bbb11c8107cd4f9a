/*
 * Re-exposes the download engine's compiled playlist patterns as static Java fields, so parsing
 * code shares one set of patterns with the engine. readAsset loads a bundled file fully into
 * memory through the application instance.
 */
package app.m3u8

import com.blankj.utilcode.util.Utils
import com.quatelin.download.core.m3u8.M3u8Constants
import java.io.IOException
import java.util.regex.Pattern

/** The playlist tag patterns M3U8Utils reads (the download engine's M3u8Constants), and asset reading. */
object M3U8TagPatterns {
    @JvmField val INF_DURATION: Pattern = M3u8Constants.REGEX_INF_DURATION
    @JvmField val TARGET_DURATION: Pattern = M3u8Constants.REGEX_TARGET_DURATION
    @JvmField val VERSION: Pattern = M3u8Constants.REGEX_VERSION
    @JvmField val MEDIA_SEQUENCE: Pattern = M3u8Constants.REGEX_MEDIA_SEQUENCE
    @JvmField val KEY_METHOD: Pattern = M3u8Constants.REGEX_METHOD
    @JvmField val KEY_FORMAT: Pattern = M3u8Constants.REGEX_KEYFORMAT
    @JvmField val KEY_IV: Pattern = M3u8Constants.REGEX_IV
    @JvmField val URI: Pattern = M3u8Constants.REGEX_URI
    @JvmField val MAP_BYTERANGE: Pattern = M3u8Constants.REGEX_ATTR_BYTERANGE

    /** The bytes of an app asset; none when the app has no such asset. */
    fun readAsset(name: String): ByteArray = try {
        // use closes the stream even if readBytes throws. Any IOException, including a missing
        // asset, yields an empty array, so callers cannot tell a missing file from an empty one.
        Utils.getApp().assets.open(name).use { it.readBytes() }
    } catch (e: IOException) {
        ByteArray(0)
    }
}
