/*
 * Resolves a sniffed media address into zero or more SnifferParseRes results on a background task.
 * doInBackground sends a ranged request first, follows any redirect by swapping tag and
 * resolvedUrl, and then picks a path from the URL and response headers. Playlists are read through
 * M3U8Utils, and every playlist with segments is posted from its callback. Single files get their
 * size and metadata checked and are returned to onSuccess. Both routes post through reportResult,
 * which drops results once the task is cancelled.
 */
package com.quatelin.libparse.native_

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.bean.SnifferParseRes
import dash.DashParser
import dash.Representation
import app.m3u8.M3U8Utils
import okhttp3.Response
import app.threads.CancellableTask
import parse.utils.ExtraFilterRules
import parse.utils.MediaFilterRules
import parse.utils.NumberParser
import parse.utils.ParseUtils
import java.io.IOException

/**
 * 嗅探结果解析任务
 */
class SnifferParseTask(
    private val snifferUrl: String,
    timeout: Long,
    url: String,
    private val headers: Map<String, String>,
    private val method: String,
    private var originalTitle: String,
    private var snifferType: Int = 5,
    private var resolution: String = "",
    private var cover: String = "",
    sessionID: String = "",
    private var defContentLength: String = "",
    private var time: Long = 0L
) : CancellableTask<SnifferParseRes?>(timeout, sessionID) {

    /**
     * Reset to STATE_IDLE at the start of doInBackground and moved to STATE_PARSING when either
     * parse routine begins.
     */
    var state = STATE_IDLE
    /**
     * When true, playlist results use resolvedUrl for both url and originUrl instead of the
     * addresses read from the playlist.
     */
    @JvmField var useRedirectUrl: Boolean = false
    private var response: Response? = null
    @JvmField var sourceType: Int = 0
    /**
     * Cache filled by getContentType with the first non-empty value, so later responses never
     * replace it.
     */
    private var contentType = ""
    /**
     * Holds the pre-redirect address once checkRedirect has run; before that it equals tag.
     */
    private var resolvedUrl: String

    init {
        // For known keywords the query is normalised, so tag and resolvedUrl both start from the
        // normalised form rather than the raw url.
        if (ParseUtils.isKnownKeyword(snifferUrl)) {
            resolvedUrl = ParseUtils.normalizeQuery(url)
            tag = resolvedUrl
        } else {
            resolvedUrl = url
            tag = url
        }
    }

    /**
     * Single-file results arrive here; playlist parsing returns null, so reportResult ignores that
     * case.
     */
    override fun onSuccess(res: SnifferParseRes?) {
        reportResult(res)
    }

    @Throws(IOException::class)
    override fun doInBackground(): SnifferParseRes? {

        if (tag.isEmpty()) return null

        LogUtils.eTag("嗅探", "SnifferParseTask 开始，tag----->${tag}")

        state = STATE_IDLE

        // The response is stored in a field because checkRedirect, getContentType, parseMediaFile
        // and the playlist reader all read it.
        response = requestHead() ?: return null

        // Must run before classification so that tag, and therefore every later request, uses the
        // redirected address.
        checkRedirect(response)

        // URLs containing this path are read as playlists without looking at headers.
        if (tag.contains("cloudyvideo.com/m3/")) {
            response = requestBody() ?: run {
                Log.e("嗅探", "SnifferParseTask 结束 ---> 请求结果NULL")
                return null
            }
            return parseM3u8Playlist()
        }

        return when (ParseUtils.getMediaTypeFromHeaders(tag, getContentType(response), response?.headers)) {

            "vtt" -> parseMediaFile("vtt", "file")

            "m3u8" -> {
                response = requestBody() ?: run {
                    Log.e("嗅探", "SnifferParseTask 结束 ---> 请求结果NULL")
                    return null
                }
                // getContentType returns the value cached from the ranged response, not from the
                // body response just fetched.
                if (ParseUtils.isMpdUrl(tag, getContentType(response))) {
                    return parseM3u8Playlist(mediaType = "audio_only")
                }
                parseM3u8Playlist()
            }

            "mp4" -> parseMediaFile("mp4", mediaType = "video_audio")

            "audio" -> parseMediaFile("audio", mediaType = "audio_only")

            "mpd" -> null

            else -> {
                // Any type not matched above is logged with its content type and length, then
                // dropped.
                Log.e(
                    "嗅探",
                    "SnifferParseTask 结束 ---> 类型判断不为视频资源, ContentType=${
                        getContentType(response)
                    }, ContentLength=${
                        ParseUtils.getTotalLengthFromHeaders(response?.headers)
                    } ————>$tag  "
                )
                return null
            }

        }
    }
    /**
     * 解析_视频流
     * DashParser.parse
     */
    private fun parseVideoStream(): SnifferParseRes? {
        // Returns the mpd result directly without posting it; null at any missing step (response,
        // body stream, parse, video period, adaptations).
        val mResponse = response ?: return null
        val stream = mResponse.body?.byteStream() ?: return null
        val videoMpd = DashParser.parse(tag, stream) ?: return null

        val videoMpdBody = videoMpd.periods.firstOrNull { it.type?.contains("video") == true }
        val videoMpdBodyAdaptation =
            videoMpdBody?.adaptations?.takeIf { it.isNotEmpty() } ?: return null

        val result = SnifferParseRes(
            labelID = labelId,
            href = snifferUrl,
            originalTitle = originalTitle,
            url = tag,
            originUrl = resolvedUrl,
            headers = headers,
            downLoadType = "mpd",
            mediaType = "video_only"
        )

        videoMpdBodyAdaptation.forEach { }

        return result
    }

    /**
     * 按码率和时长估算视频总大小
     */
    fun getRepresentationSize(representation: Representation): Long {
        // Bandwidth times duration divided by 8, truncated to a Long; for example 800000 and 60
        // give 48000000 / 8 = 6000000.
        val size = NumberParser.divide(
            NumberParser.multiply(representation.bandwidth, representation.duration.toLong()).toLong(),
            8L,
            2
        ).toLong()
        LogUtils.eTag(
            "嗅探-大小",
            " bandWidth=${representation.bandwidth}, 总时长=${representation.duration}, 视频总大小=$size"
        )
        return size
    }

    /**
     * Returns null when cancelled or on any exception, which makes doInBackground return null.
     */
    private fun requestHead(): Response? {
        if (isCancelled) {
            LogUtils.eTag("嗅探", "SnifferParseTask requestHeader————回调：取消")
            return null
        }
        return try {
            SnifferNet.requestWithRange(tag, headers)
        } catch (e: Exception) {
            LogUtils.eTag("嗅探", "SnifferParseTask requestHeader异常: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike requestHead, this sends the full request with the task's method, so the body can be
     * read.
     */
    private fun requestBody(): Response? {
        if (isCancelled) return null
        return try {
            if (tag.isNullOrEmpty()) return null
            SnifferNet.request(tag, headers, method)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.eTag("嗅探", "SnifferParseTask requestBody异常:${e.message}, tag=${tag}")
            null
        }
    }

    /**
     * Returns "" for a null response without touching the cache.
     */
    private fun getContentType(response: Response?): String {
        if (response == null) return ""
        if (contentType.isNullOrEmpty()) {
            contentType = SnifferNet.getContentType(response)
        }
        return contentType
    }

    @Throws(IOException::class)
    private fun parseM3u8Playlist(mediaType: String = "video_audio"): SnifferParseRes? {
        state = STATE_PARSING
        // The reader wraps the current response; the callback may post results while this call is
        // running, and the function itself always returns null.
        M3U8Utils.parseM3U8Playlist(
            null,
            tag,
            headers,
            SnifferNet.openReader(response),
            originURL = resolvedUrl
        ) { m3u8, parentUrl ->
            if (m3u8.tsList.isNotEmpty()) {
                val res = SnifferParseRes()
                res.labelID = labelId
                res.href = snifferUrl
                res.headers = headers
                res.originalTitle = originalTitle
                res.time = time
                res.downLoadType = "m3u8"
                res.url = if (useRedirectUrl) resolvedUrl else m3u8.mUrl
                res.tsSize = m3u8.tsList.size
                res.originUrl = if (useRedirectUrl) resolvedUrl else m3u8.originUrl
                res.parentUrl = parentUrl.orEmpty()
                res.cover = M3U8Utils.getCoverUrl(m3u8)
                res.session = session
                res.mediaType = m3u8.mediaType
                res.initUriList = m3u8.initUriList
                res.initKeyList = m3u8.initKeyList
                res.hasByteRange = m3u8.hasByteRange
                res.suffix = ".m3u8"
                res.duration = m3u8.duration
                res.tsUrls.addAll(m3u8.tsList.map { it.url })
                res.bandwidth = m3u8.bandWidth
                // Type 1 marks a playlist source; see applySnifferRefer for the codes.
                applySnifferRefer(res, type = 1)
                // Falls back from the playlist's resolution (ignoring "--" and empty) to the
                // constructor value, then to parsing the result URL.
                res.resolution =
                    m3u8.resolution.takeIf { it != "--" && it.isNotEmpty() } ?: resolution.ifEmpty { ParseUtils.parseResolution(res.url) }
                LogUtils.eTag("嗅探", "SnifferParseTask M3U8解析_子_非解析大小 :${res.url}  ___${m3u8.resolution}___${res.fileSize}")
                // A supplied default length overrides the size estimate built from the playlist
                // and headers.
                if (defContentLength.isNotEmpty()) {
                    res.fileSize = NumberParser.parseNumber(defContentLength, "1").toLong()
                } else {
                    res.fileSize = M3U8Utils.estimateSize(m3u8, res.headers)
                }
                res.sizeStr = ParseUtils.formatFileSize(res.fileSize)
                LogUtils.eTag("嗅探", "SnifferParseTask M3U8解析_子_解析大小:${res.url}  ___${m3u8.resolution}___${res.fileSize}")
                // Each playlist with segments is posted on its own; one with no segments is only
                // logged.
                reportResult(res)
            } else {
                Log.e("嗅探", "M3U8解析:tsList 为 NULL: ${m3u8.mUrl}")
            }
        }

        return null
    }

    @Throws(IOException::class)
    private fun parseMediaFile(type: String, mediaType: String): SnifferParseRes? {
        state = STATE_PARSING

        // For "other", the size is the body's byte count, but only when the trimmed text starts
        // with the VTT pattern. For MP4 URLs it stays 0. Otherwise it comes from the response
        // headers.
        var fileSize = 0L
        if (mediaType == "other") {
            val requestBody = requestBody()
            val responseBody = requestBody?.body
            val body: String? = responseBody?.string()
            if (body != null) {
                val trim: String = body.trim()
                if (trim.startsWith(MediaFilterRules.getVttPattern())) {
                    fileSize = body.toByteArray().size.toLong()
                    LogUtils.eTag("嗅探", "SnifferParseTask requestBody fileSize=${fileSize} url=${tag}")
                }
            }
        } else if (!MediaFilterRules.isMp4Url(tag)) {
            fileSize = ParseUtils.getTotalLengthFromHeaders(response?.headers)
        }

        // Only "other" is dropped for a missing size; other media types continue with fileSize 0.
        if (mediaType == "other" && fileSize <= 0) {
            LogUtils.eTag("嗅探", "SnifferParseTask 丢弃 --> 解析MP4的大小=$fileSize url=${tag}")
            return null
        }

        val res = SnifferParseRes()
        res.labelID = labelId
        res.href = snifferUrl
        res.headers = headers
        res.originalTitle = originalTitle
        res.time = time
        res.url = tag
        res.originUrl = resolvedUrl
        res.downLoadType = type
        res.mediaType = mediaType
        // With no cover given, the media URL itself is used.
        res.cover = cover.ifEmpty { tag }
        res.session = session
        res.resolution = resolution.ifEmpty { ParseUtils.parseResolution(res.url) }
        // Reads the cached contentType field, which doInBackground filled while classifying.
        res.suffix = ExtraFilterRules.getSuffix(contentType)
        applySnifferRefer(res, 0)

        res.fileSize = fileSize
        res.sizeStr = ParseUtils.formatFileSize(res.fileSize)

        // First is the duration; second holds the width and height used below.
        val videoInfo = ParseUtils.getVideoMetadata(tag, headers)
        res.duration = videoInfo.first
        // Kept if the type is "other", the duration is positive, or either dimension is positive;
        // otherwise logged and dropped.
        if ((mediaType == "other" || res.duration > 0)
            ||
            videoInfo.second.toList().any { it > 0 }
        ) {
            // A video_audio file with a duration but no full width and height is reclassified,
            // e.g. duration 120 with 0×0 becomes audio_only.
            if (res.duration > 0 && mediaType == "video_audio") {
                if (videoInfo.second.first != 0 && videoInfo.second.second != 0) {
                    res.width = videoInfo.second.first
                    res.height = videoInfo.second.second
                    res.resolution = ParseUtils.resolutionFromSize(res.width, res.height)
                } else {
                    res.mediaType = "audio_only"
                }
            }

            LogUtils.eTag(
                "嗅探-成功解析",
                "SnifferParseTask MP4: 类型=${mediaType}, 大小=${fileSize}, 来源=${ParseUtils.getReferTypeName(snifferType)} url=${tag}"
            )
            return res
        } else {
            LogUtils.eTag("嗅探", "SnifferParseTask 丢弃 --> 解析MP4的大小=$fileSize url=${tag}")
        }

        return null
    }

    private fun reportResult(res: SnifferParseRes?) {
        // Skips posting once cancelled and ignores null results.
        if (isCancelled) return
        res?.let { ParseUtils.postSingleResult(it) }
    }

    /**
     * Only logs; any results already posted remain.
     */
    override fun onCancelled() {
        LogUtils.eTag("嗅探", "SnifferParseTask 取消嗅探: $key")

    }

    /**
     * Prints and logs the failure; nothing is posted.
     */
    override fun onError(t: Throwable?) {
        t?.printStackTrace()
        LogUtils.eTag("嗅探", "SnifferParseTask ERROR: ${t?.message}  ${key}")
    }

    private fun applySnifferRefer(res: SnifferParseRes, type: Int = 0) {
        // Maps snifferType and source kind to a refer code. For snifferType 5, a single file (0)
        // gives 8 and a playlist (1) gives 7. Types 9 and 1 follow the same pattern with 12/11 and
        // 4/3. Any other snifferType leaves snifferRefer unchanged.
        if (snifferType == 5) {
            res.snifferRefer = when (type) {
                0 -> 8
                1 -> 7
                else -> 5
            }
        }
        if (snifferType == 9) {
            res.snifferRefer = when (type) {
                0 -> 12
                1 -> 11
                else -> 9
            }
        }
        if (snifferType == 1) {
            res.snifferRefer = when (type) {
                0 -> 4
                1 -> 3
                else -> 1
            }
        }
    }

    /**
     * 重定向处理
     */
    private fun checkRedirect(
        response: Response?,
        task: (String) -> Unit = { url ->
            resolvedUrl = tag
            tag = url
        }
    ): Boolean {
        // Compares the URL of the request that produced the response against tag. The default
        // action saves the old tag into resolvedUrl before overwriting tag, so that order keeps
        // the pre-redirect address.
        val finalUrl = response?.request?.url.toString()
        if (finalUrl.isNotEmpty() && finalUrl != tag) {
            LogUtils.eTag("嗅探", "重定向url: ${finalUrl}  ")
            task(finalUrl)
            return true
        }
        return false
    }

    companion object {
        /**
         * The state values are 0 for idle and 2 for parsing.
         */
        const val STATE_IDLE = 0
        const val STATE_PARSING = 2  // 统一解析阶段（含流程）
    }
}
