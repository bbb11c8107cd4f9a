/*
 * Gives Glide a cache key for a URL that can leave out the host and unlisted query parameters, so
 * URLs differing only in those map to one cache entry. A key passed in the CACHE_KEY_HEADER header
 * wins; otherwise getCacheKey derives one from the stored URL through buildCacheKey.
 */
package app.glide.okhttp

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.quatelin.libbase.util.UrlUtils

class CacheKeyGlideUrl : GlideUrl {

    private var cacheKey: String? = null

    constructor(url: String) : super(url) {
        originalUrl = url
    }

    constructor(url: String, headers: Headers) : super(url, headers) {
        originalUrl = url
        // An absent or empty header value leaves getCacheKey to fall back on the derived key.
        cacheKey = headers.headers?.get(CACHE_KEY_HEADER)
    }

    override fun getCacheKey(): String {
        //构造函数中get cacheKey，若headers存在优先使用headers中提供的
        if (cacheKey.isNullOrEmpty()) {
            return buildCacheKey(originalUrl)
        }
        return cacheKey ?: ""
    }

    companion object {
        /**
         * 用于传递cacheKey 的header key值
         */
        const val CACHE_KEY_HEADER = "cusGlideCacheKey"

        /**
         * 构建缓存key
         */
        fun buildCacheKey(uri: String): String {
            return try {
                val uriBean = Uri.parse(uri)
                val path = uriBean.path
                // Paths that are empty or rejected by UrlUtils.isLikelyUrl keep the full URL as
                // key, so nothing is merged for them.
                if (TextUtils.isEmpty(path) || !UrlUtils.isLikelyUrl(path!!)) {
                    return uri
                }
                val queries = StringBuilder()
                for (param in CACHE_KEY_PARAMS) {
                    val value = uriBean.getQueryParameter(param)
                    if (TextUtils.isEmpty(value)) {
                        continue
                    }
                    queries.append("_").append(param).append("=").append(value)
                }
                "$path$queries"
            } catch (e: Exception) {
                // Any parse failure falls back to the raw URL as key.
                uri
            }
        }


        private val CACHE_KEY_PARAMS = arrayOf(
            "start", "end", "range", "byterange_start", "byterange_end",
            "offset", "length", "size", "hash",
            "time_range", "start_time", "end_time", "begin", "duration", "segment", "chunk", "part",
            "index", "file_range", "clip", "frag", "fragment",
            "block", "res", "timestamp", "ts", "time_start", "time_end",
            "frame", "frames", "playback_range", "segment_index",
            "seg_idx", "chunk_id", "slice", "shard", "pos",
            "length_bytes", "range_bytes", "byte_offset", "byte_length",
            "bandwidth", "level", "quality", "variant",
            "video_track", "audio_track", "key_id",
            "drm_token", "secure_stream", "exp", "part_number", "sub_part"
        )
    }

    private val originalUrl: String
}
