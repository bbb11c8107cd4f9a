/*
 * Classifies captured network requests for a media sniffer and prepares the results for display.
 * getMediaType is the entry point: it drops DASH segments, then tries the m3u8, mpd, vtt,
 * mp4/stream and audio predicates in a fixed order, using getTotalSize on the response headers to
 * report an oversized m3u8 as mp4. Resolution labels come from explicit text, from NNNP or
 * WIDTHxHEIGHT tokens in a URL, or from pixel sizes through resolutionFromSize. groupLinks
 * clusters results with hasDuplicate and sorts each cluster, renameDuplicateTitles makes group
 * titles unique, and the post helpers hand results to subscribers through the default EventBus.
 */
package parse.utils

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.util.ResolutionLabels
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libparse.SnifferConfig
import events.ByteCountEvent
import events.SnifferResultEvent
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

/**
 * A Kotlin object has a single instance, so the mutable mp4SizeLimit and resolutionLabels are
 * shared by every caller in the process, and a change made by one caller is seen by all of them.
 */
object ParseUtils {

    // m3u8 的总大小超过此值时按 mp4 处理
    var mp4SizeLimit: Long = 2 * 1024 * 1024
    /**
     * The labels run from highest to lowest. parseResolution returns an NNNP token only when it
     * appears in this list, so "1080P" is accepted while "1000P" falls through to the
     * width-x-height check.
     */
    var resolutionLabels = listOf(
        "4320P",
        "2160P",
        "1440P",
        "1080P",
        "720P",
        "540P",
        "480P",
        "360P",
        "270P",
        "240P",
        "180P"
    )

    /** Pages of the sites the sniffer knows (SnifferConfig.sniffSites): their media URLs get normalizeQuery. */
    fun isKnownKeyword(pageUrl: String): Boolean = SnifferConfig.sniffSites.any { pageUrl.contains(it, true) }

    fun onVideoSize(widthPixels: Int, heightPixels: Int) {
        // 暂不处理
    }

    /**
     * 从文本中截取从 http 开始、到其后首个空格为止的一段
     */
    fun extractHttpUrl(url: String): String {
        var start = url.indexOf("http")
        var result = if (start != -1) url.substring(start) else null
        if (result != null) {
            start = result.indexOf(" ")
            if (start != -1) {
                result = result.substring(0, start)
            }
        }
        return result ?: ""
    }

    /**
     * Each call wraps the byte count in a new ByteCountEvent and posts it on the default EventBus,
     * so any registered subscriber for that event type receives it.
     */
    fun postFileSize(total: Long) {
        EventBus.getDefault().post(ByteCountEvent().apply {
            byteCount = total
        })
    }

    fun getUrlPath(url: String): String {
        try {
            val pathUrl = URL(url)
            return pathUrl.path
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return url
    }

    /** url 含 .m3u8 或 Content-Type 匹配 m3u8 类型 */
    fun isM3u8Url(url: String, contentType: String): Boolean {
        // An empty URL returns false before any matching. ".m3u8" may appear anywhere in the URL,
        // query included. The content type is lowercased before the substring test against each
        // MediaFilterRules entry.
        if (url.isEmpty()) return false
        val type = contentType.lowercase()
        return url.contains(".m3u8")
                || MediaFilterRules.m3u8ContentTypes.any { type.contains(it) }
    }

    /**
     * Decided by a ".mpd" substring in the URL alone, so the content type has no effect on the
     * result.
     */
    fun isMpdUrl(url: String, contentType: String): Boolean {
        if (url.isEmpty()) return false
        val type = contentType.lowercase()
        return url.contains(".mpd")
    }

    /**
     * All three must hold: RegexUtils accepts the URL, MediaFilterRules.isStreamPath passes, and
     * the query-stripped URL starts with one of ExtraFilterRules.streamPaths.
     */
    fun isStreamUrl(url: String): Boolean {
        return RegexUtils.isURL(url) && MediaFilterRules.isStreamPath(url)
                && containsAnyPath(url, ExtraFilterRules.streamPaths)
    }

    /**
     * Matches "vtt" anywhere in the URL, with no leading dot required, or any vtt content type.
     */
    fun isVttUrl(url: String, contentType: String): Boolean {
        if (url.isEmpty()) return false
        val type = contentType.lowercase()
        return url.contains("vtt")
                || MediaFilterRules.vttContentTypes.any { type.contains(it) }
    }

    /**
     * url 含 .mp4, 或 Content-Type 匹配 mp4 相关类型
     */
    private fun isDirectMediaUrl(url: String, contentType: String): Boolean {
        // True as soon as any one test matches: ".mp4" in the URL, or the lowercased type
        // containing an entry of any of the three MediaFilterRules lists.
        if (url.isEmpty()) return false
        val type = contentType.lowercase()
        return url.contains(".mp4")
                || MediaFilterRules.mp4ContentTypes.any { type.contains(it) }
                || MediaFilterRules.mp4MimeTypes.any { type.contains(it) }
                || MediaFilterRules.mp4Extras.any { type.contains(it) }
    }

    /**
     * 按路径或 Content-Type 判断是否为音频
     */
    fun isAudioUrl(url: String, contentType: String?): Boolean {
        // There are two routes to true. One is a URL under an audio path that has no content type
        // at all. The other is a content type that matches the audio regex, where the URL contains
        // none of the excluded paths. A known audio path with a non-empty type is decided by the
        // regex alone. Any exception yields false.
        try {
            if (url.isEmpty()) return false
            val type = contentType?.lowercase() ?: ""
            if (containsAnyPath(url, ExtraFilterRules.audioUrlPaths) && type.isEmpty()) {
                LogUtils.eTag(
                    "嗅探",
                    "audioFilter1: url=${url}, contentType=${contentType}"
                )
                return true
            }

            // With no content type and no matching audio path, nothing is left to test.
            if (type.isEmpty()) return false

            return if (RegexUtils.getMatches(MediaFilterRules.audioContentTypeRegex, contentType).size > 0) {
                if (startsWithAnyPath(url, MediaFilterRules.audioExcludePaths)) return false
                LogUtils.eTag("嗅探", "audioFilter2: url=${url}, contentType=${contentType}")
                true
            } else false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Units are powers of 1024. GB keeps up to two decimals: 1610612736 gives "1.5GB". MB and KB
     * use integer division, so 1536 gives "1KB" and 5767168 (5.5 MiB) gives "5MB". Zero or a
     * negative size gives "--".
     */
    fun formatFileSize(fileS: Long): String {
        if (fileS <= 0) return "--"
        val df = DecimalFormat("###.##")
        var fileSizeString: String
        fileSizeString = when {
            fileS >= 1024 * 1024 * 1024 -> {
                df.format(fileS.toDouble() / (1024 * 1024 * 1024)) + "GB"
            }

            fileS >= 1024 * 1024 -> {
                val size = fileS.toInt() / (1024 * 1024)
                size.toString() + "MB"
            }

            fileS >= 1024 -> {
                val size = fileS.toInt() / 1024
                size.toString() + "KB"
            }

            else -> {
                fileS.toString() + "B"
            }
        }
        return fileSizeString
    }

    /**
     * A null list yields false. Each entry is matched case-insensitively as a substring of the
     * host, so "cdn" matches "video.cdn.net". Every decision is logged under the sniffer tag.
     */
    fun isHostIgnored(ignoredExtensions: List<String>?, url: String): Boolean {
        val host = UrlUtils.getHost(url)
        val isIgnored = ignoredExtensions?.any { host.contains(it, true) } == true
        LogUtils.eTag("嗅探", "host: ${host}  isIgnored: $isIgnored")
        return isIgnored
    }

    /**
     * @param headers 响应头, 为空时按无长度处理
     */
    fun getMediaTypeFromHeaders(
        url: String,
        contentType: String,
        headers: Headers? = null
    ): String {
        // Null headers give a null map, which getTotalSize turns into size -1, so an m3u8 URL
        // stays "m3u8".
        val map = headers?.toMap()?.toMutableMap()
        return getMediaType(url, contentType, map)
    }

    /**
     * Returns one of "m3u8", "mp4", "mpd", "vtt", "audio" or "", where "" means not media. The
     * first matching branch wins, so a URL containing ".m3u8" that is served with an mp4 content
     * type is still classed as "m3u8".
     */
    fun getMediaType(
        url: String,
        contentType: String,
        map: Map<String, String>?
    ): String {
        // Dash 分片不作为媒体返回
        val path = getUrlPath(url)
        // Segment requests are rejected before classification: a path containing ".m4s", or a URL
        // containing "dash/init.mp4", returns "".
        if (path?.contains("format=dash") == true
            || path?.contains(".m4s") == true
            || url.contains("dash/init.mp4")
        ) return ""

        // 依次按 m3u8、mpd、vtt、mp4、音频判断媒体类型
        return when {

            // An m3u8 whose total size is above mp4SizeLimit (2 MiB, 2097152 bytes) is reported as
            // "mp4". For example, Content-Length 3000000 gives "mp4", while missing headers give
            // -1 and so "m3u8".
            isM3u8Url(url, contentType) ->
                if (getTotalSize(map) > mp4SizeLimit) "mp4" else "m3u8"

            isMpdUrl(url, contentType) -> "mpd"

            isVttUrl(url, contentType) -> "vtt"

            isDirectMediaUrl(url, contentType)
                    || isStreamUrl(url) -> "mp4"

            isAudioUrl(url, contentType) -> "audio"

            // Reached when the content type has the video keyword but no predicate above matched.
            // A path ending in .mp4 after stripQuery gives "mp4". Every other URL, even one
            // without an extension, goes to the size test and becomes "m3u8" or "mp4".
            contentType.contains(
                MediaFilterRules.videoContentTypeKeyword
            ) -> {
                when {
                    stripQuery(url)?.endsWith(".mp4") == true -> "mp4"
                    stripQuery(url)?.endsWith(".m3u8") == true ->
                        if (getTotalSize(map) > mp4SizeLimit) "mp4" else "m3u8"

                    else -> if (getTotalSize(map) > mp4SizeLimit) "mp4" else "m3u8"
                }
            }

            else -> when {
                // Without a video content type, only a query-stripped path ending in .mp4 or .m3u8
                // yields a type. Anything else returns "".
                stripQuery(url)?.endsWith(".mp4") == true -> "mp4"
                stripQuery(url)?.endsWith(".m3u8") == true ->
                    if (getTotalSize(map) > mp4SizeLimit) "mp4" else "m3u8"

                else -> ""
            }
        }
    }

    /**
     * 优先使用已有的分辨率, 没有时按宽高计算
     */
    fun getResolutionLabel(
        resolution: String?,
        width: String? = null,
        height: String? = null
    ): String {
        // "720p" gives "720P" and "720" gives "720P". Any text containing P or p is only
        // uppercased, never checked against resolutionLabels. A null or empty resolution falls
        // back to width and height, and with neither available the result is "--".
        try {
            if (resolution?.contains("P") == true ||
                resolution?.contains("p") == true
            ) return resolution.uppercase()
            else if (!resolution.isNullOrEmpty()) return "${resolution}P"

            if (!width.isNullOrEmpty() && !height.isNullOrEmpty()) {
                // 具体的宽高
                return parseResolutionStrings(width, height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "--"
    }

    /**
     * 读取 Content-Length, 没有时返回 -1
     */
    private fun getContentLength(headers: Map<String, String>? = null): Long {
        // Map lookups are case-sensitive, so the exact "Content-Length" is tried first and then
        // "content-length". Absent or non-numeric values give -1.
        if (headers == null) return -1
        var totalBytes = headers["Content-Length"]?.toLongOrNull() ?: -1
        if (totalBytes == -1L) totalBytes = headers["content-length"]?.toLongOrNull() ?: -1
        return totalBytes
    }

    /**
     * 1. 没有 Content-Range 的直接返回 Content-Length
     * 2. 有 Content-Range 的要返回总长度
     */
    fun getTotalSize(headers: Map<String, String>? = null): Long {
        // A Content-Range of "bytes 0-1023/5000" splits on "/" into two parts, so 5000 replaces a
        // Content-Length of 1024. A "*" total or an absent header keeps the Content-Length. Only
        // the exact key "Content-Range" is looked up.
        var totalBytes = getContentLength(headers)
        val contentRage = headers?.get("Content-Range")
        if (contentRage != null && contentRage.isNotEmpty()) {
            val contentRanges = contentRage.split("/")
            if (contentRanges.size == 2) totalBytes = contentRanges[1].toLongOrNull() ?: totalBytes
        }
        return totalBytes
    }

    /**
     * Applies the same Content-Range rule, but reads the header through OkHttp Headers.get, which
     * matches names case-insensitively. Content-Length still goes through getContentLength on the
     * converted map.
     */
    fun getTotalLengthFromHeaders(headers: Headers?): Long {
        val map = headers?.toMap()?.toMutableMap()
        var contentLength = getContentLength(map)

        val range = headers?.get("Content-Range")
        if (range?.isNotEmpty() == true) {
            val contentRanges = range.split("/")
            if (contentRanges.size == 2) {
                contentLength = contentRanges[1].toLongOrNull() ?: contentLength
            }
        }
        return contentLength
    }

    /**
     * @description 提取媒体的分辨率
     * 1. 匹配 数字P 形式
     * 2. 匹配 宽x高 形式
     */
    fun parseResolution(url: String?): String {
        // "Movie_1080p.mp4" is uppercased to "MOVIE_1080P.MP4", giving the single match "1080P",
        // which is in the labels. Two or more NNNP tokens are ambiguous and return "--" at once,
        // without trying the width-x-height form.
        if (url.isNullOrEmpty()) return "--"
        try {
            if (url.contains("P") || url.contains("p")) {
                val resolution = url.uppercase()
                val matches = RegexUtils.getMatches("[0-9]+P", resolution)
                if ((matches.size > 1)) {
                    return "--"
                }
                for (match in matches) {
                    if (resolutionLabels.contains(match)) return match
                }
            }
            // 具体的宽高
            if (url.contains("x")) {
                // Reached when no listed label matched. "clip_1280x720.mp4" yields "1280x720", and
                // resolutionFromUrl turns that into "720P". Only a lowercase x is matched here,
                // because the uppercasing above applied only to the P search.
                val matches = RegexUtils.getMatches("[0-9]+x[0-9]+", url)
                if ((matches.size > 1)) {
                    return "--"
                }
                for (match in matches) {
                    val resolution = resolutionFromUrl(match)
                    if (resolution != "--") return resolution
                }
            }
            return "--"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "--"
    }

    fun isSameUrlIgnoringQuery(oldUrl: String?, newUrl: String?): Boolean {
        if (oldUrl.isNullOrEmpty() || newUrl.isNullOrEmpty()) return false
        try {
            val oldTarget = URL(oldUrl.trimEnd('/'))
            val newTarget = URL(newUrl.trimEnd('/'))
            val oldQuery = oldTarget.query?.replace("&", "")
            val newQuery = newTarget.query?.replace("&", "")
            return oldTarget.host == newTarget.host
                    && oldTarget.port == newTarget.port
                    && oldTarget.path == newTarget.path
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * @description 判断列表中是否已有同一视频
     * @param url 当前媒体
     * @return 是否已有重复项
     */
    fun hasDuplicate(url: SnifferParseRes, urlList: List<SnifferParseRes>): Boolean {
        // Non-video items are never duplicates, so in groupLinks each one opens its own group.
        // White-refer items match only on a shared non-empty parentUrl. Other items also match on
        // the same host, the same suffix and durations with the same whole-second part, such as
        // 61.2 and 61.9.
        if (!url.isVideoType) return false
        return if (url.isWhiteRefer) {
            urlList.firstOrNull { mediaRes ->
                url.parentUrl.isNotEmpty() && mediaRes.parentUrl == url.parentUrl
            }
        } else {
            urlList.firstOrNull { mediaRes ->
                // 1.根据 parentUrl 进行判断
                // 2.根据 host 进行判断
                if (url.parentUrl.isNotEmpty() && mediaRes.parentUrl == url.parentUrl) true
                else {
                    // 如果host相同，视频格式相同，并且时长整数部分相同,则认为是同一视频
                    UrlUtils.getHost(mediaRes.url) == UrlUtils.getHost(url.url) && mediaRes.suffix == url.suffix
                            && mediaRes.duration.sameIntPart(url.duration)
                }
            }
        } != null
    }

    fun stripQuery(uri: String?): String? {
        var newUri = uri
        try {
            val pathUrl = URL(newUri)
            newUri = pathUrl.protocol + "://" + pathUrl.host + pathUrl.path
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return newUri
    }

    fun containsAnyPath(url: String, paths: List<String>): Boolean {
        try {
            if (!RegexUtils.isURL(url)) return false
            val path = stripQuery(url) ?: return false
            return paths.any { path.startsWith(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * An entry matches when it occurs anywhere in the stripped URL. This is a substring test, not
     * the prefix test used by containsAnyPath.
     */
    fun startsWithAnyPath(url: String, paths: List<String>): Boolean {
        try {
            if (!RegexUtils.isURL(url)) return false
            val path = stripQuery(url) ?: return false
            return paths.any { path.contains(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Null text returns false. Otherwise the result is true when any keyword occurs in the text,
     * ignoring case.
     */
    fun containsFilterKeyword(text: String?): Boolean {
        return MediaFilterRules.filterKeywords.firstOrNull {
            text != null && text.contains(it, true)
        } != null
    }

    fun postResults(result: List<SnifferParseRes>) {
        EventBus.getDefault().post(SnifferResultEvent(result))
    }

    /**
     * A single result is wrapped in a one-element list, so subscribers always receive a
     * SnifferResultEvent carrying a list.
     */
    fun postSingleResult(result: SnifferParseRes) {
        EventBus.getDefault().post(SnifferResultEvent(listOf(result)))
    }

    fun extractUrls(s: String, supportMulti: Boolean = false): String {
        val result = StringBuilder()
        val urlPattern = "(http|https)://[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?"
        val pattern = Pattern.compile(urlPattern)
        val matcher = pattern.matcher(s)

        if (supportMulti) {
            // 提取多条链接
            while (matcher.find()) {
                val url = matcher.group()
                if (result.isNotEmpty()) result.append("\n")
                result.append(url)
            }
        } else {
            // 提取第一条链接
            if (matcher.find()) {
                result.append(matcher.group())
            }
        }
        return result.toString()
    }

    /**
     * Keyword entries match case-insensitively anywhere in the string, while exact entries need
     * case-sensitive equality. Null or empty returns false.
     */
    fun String?.isMediaContentType(): Boolean {
        try {
            if (this.isNullOrEmpty()) return false
            return MediaFilterRules.mediaTypeKeywords.any { this.contains(it, true) }
                    || MediaFilterRules.mediaTypeExact.any { this == it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getBaseUrl(url: String?): String {
        var bUrl = if (TextUtils.isEmpty(url)) "" else url
        try {
            val urlName = URL(url)
            val host = urlName.host ?: return url.orEmpty()
            val pos = url?.indexOf(host) ?: 0
            if (pos == -1) {
                return bUrl.orEmpty()
            }
            bUrl = when (val port = urlName.port) {
                -1 -> {
                    url?.substring(0, pos + host.length) + "/"
                }

                else -> {
                    url?.substring(0, pos + host.length) + ":" + port + "/"
                }
            }
        } catch (ignored: Exception) {

        }
        return bUrl.orEmpty()
    }

    /**
     * Returns true only for the same host, port and path after trimming a trailing '/'. Scheme,
     * query and fragment are ignored. Null or empty input returns false.
     */
    fun isSameDirectory(filenameUrl: String?, pageUrl: String?): Boolean {
        try {
            if (filenameUrl.isNullOrEmpty() || pageUrl.isNullOrEmpty()) return false
            val mediaUrl = URL(filenameUrl.trimEnd('/'))
            val newPageUrl = URL(pageUrl.trimEnd('/'))
            return mediaUrl.host == newPageUrl.host
                    && mediaUrl.port == newPageUrl.port
                    && mediaUrl.path == newPageUrl.path
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 解析 宽x高 形式的分辨率
     */
    fun resolutionFromUrl(strSize: String): String {
        // Needs exactly one lowercase x: "1280x720" splits into "1280" and "720", which go to
        // parseResolutionStrings, while "1280x720x3" gives "--".
        var resolution = "--"
        try {
            val sizeParts = strSize.split("x")
            if (sizeParts.size != 2) return resolution
            val (width, height) = sizeParts
            resolution = parseResolutionStrings(width, height)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resolution
    }

    /**
     * 根据宽高获取分辨率标签, 两者中较大值视为宽, 较小值视为高
     */
    fun resolutionFromSize(srcWidth: Int, srcHeight: Int): String {
        // The larger value is taken as the width, so 1080x1920 is swapped and gives "1080P". Both
        // bounds must pass: 1920x800 fails 1080P but meets 720P. Below 180, a positive height
        // gives "<h>P", so 160x120 gives "120P"; zero or negative gives "--".
        var width = srcWidth
        var height = srcHeight
        if (width < height) {
            val templ = width
            width = height
            height = templ
        }
        return when {
            width >= 7680 && height >= 4320 -> "4320P"
            width >= 3840 && height >= 2160 -> "2160P"
            width >= 2560 && height >= 1440 -> "1440P"
            width >= 1920 && height >= 1080 -> "1080P"
            width >= 1280 && height >= 720 -> "720P"
            width >= 960 && height >= 540 -> "540P"
            width >= 847 && height >= 480 -> "480P"
            width >= 640 && height >= 360 -> "360P"
            width >= 420 && height >= 270 -> "270P"
            width >= 420 && height >= 240 -> "240P"
            width >= 0 && height >= 180 -> "180P"
            height > 0 -> "${height}P"
            else -> "--"
        }
    }

    /**
     * 根据宽高字符串获取分辨率标签
     */
    fun parseResolutionStrings(wStr: String, hStr: String): String {
        val width = NumberParser.parseDimension(wStr)
        val height = NumberParser.parseDimension(hStr)
        return resolutionFromSize(width, height)
    }

    /**
     * toInt truncates toward zero, so 59.0 and 59.99 compare equal, while 59.99 and 60.0 do not.
     */
    fun Float.sameIntPart(a: Float): Boolean = toInt() == a.toInt()

    /** 根据嗅探类型获取嗅探模式名称 */
    fun getReferTypeName(reference: Int): String {
        // Any code not listed, such as 2, 6 or 10, gives "Unknown Refer".
        return when (reference) {
            1 -> "JavaScript"
            3 -> "JavaScript M3U8"
            4 -> "JavaScript MP4"
            5 -> "Native"
            7 -> "Native M3U8"
            8 -> "Native MP4"
            9 -> "JavaScript White"
            11 -> "JavaScript White M3U8"
            12 -> "JavaScript White MP4"

            else -> "Unknown Refer"
        }
    }

    /**
     * 按 hasDuplicate 分组, 组内按清晰度、大小降序排列
     */
    fun groupLinks(links: CopyOnWriteArrayList<SnifferParseRes>): List<ParseMediaRes> {
        // Groups keep first-seen order. Each link joins the first group in which hasDuplicate
        // finds a matching member; otherwise it opens a new group titled with its originalTitle.
        // The isEmpty branch gives the same outcome as the no-match branch. Because matching runs
        // against current members, the input order can change the grouping.
        val result = mutableListOf<ParseMediaRes>()
        links.forEach { mediaRes ->

            when {

                result.isEmpty() -> {

                    result.add(
                        ParseMediaRes(
                            title = mediaRes.originalTitle,
                            list = mutableListOf(mediaRes)
                        )
                    )
                }

                else -> {

                    val group = result.firstOrNull { group ->
                        hasDuplicate(mediaRes, group.list)
                    }

                    if (group != null) {
                        group.list.add(mediaRes)
                    } else {
                        result.add(
                            ParseMediaRes(
                                title = mediaRes.originalTitle,
                                list = mutableListOf(mediaRes)
                            )
                        )
                    }
                }
            }
        }
        // Within a group, items are sorted by their labelIndexMap value in descending order, and a
        // resolution missing from the map counts as 0. Ties are broken by larger fileSize first.
        result.forEach {
            it.list.sortWith(
                compareByDescending<SnifferParseRes> { mediaRes ->
                    ResolutionLabels.labelIndexMap[mediaRes.resolution] ?: 0
                }.thenByDescending { mediaRes ->
                    mediaRes.fileSize //视频大小大的排列在清晰度相同的链接前面
                }
            )
        }
        return result
    }

    fun renameDuplicateTitles(links: List<ParseMediaRes>) {
        val countMap = mutableMapOf<String, Int>()
        links.forEach { item ->
            val originalTitle = item.title
            val count = countMap.getOrDefault(originalTitle, 0)
            // Titles are renamed in place, in list order: three "A" titles become "A", "A_1" and
            // "A_2". A group's media take its title, the name they are saved to the cloud under.
            val renamedTitle = if (count > 0) "${originalTitle}_$count" else originalTitle
            countMap[originalTitle] = count + 1
            item.title = renamedTitle
            item.list.forEach { it.title = renamedTitle }
        }
    }

    /**
     * Null or empty input returns false. The host from java.net.URL is compared
     * case-insensitively, by substring, against each blocked host. A malformed URL also gives
     * false.
     */
    fun isHostBlocked(url: String?): Boolean = try {
        if (url.isNullOrEmpty()) false
        else {
            val host = URL(url).host
            MediaFilterRules.blockedHosts.any {
                host.contains(it, true)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * 读取视频时长(秒)与宽高, 失败时全部返回 0
     */
    fun getVideoMetadata(videoUrl: String, headers: Map<String, String>): Pair<Float, Pair<Int, Int>> {
        // The duration metadata is in milliseconds, so "90500" gives 90.5 seconds. Width and
        // height are read only when HAS_VIDEO is present, so an audio-only source returns
        // (duration, (0, 0)). The finally block releases the retriever on both the success and
        // failure paths.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoUrl, headers)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toFloat() ?: 0f
            var width = 0
            var height = 0
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null) {
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?.toInt() ?: 0
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?.toInt() ?: 0
            }
            Pair(duration / 1000, Pair(width, height))
        } catch (e: Exception) {
            e.printStackTrace()
            Pair(0f, Pair(0, 0))
        } finally {
            retriever.release()
        }
    }

    /**
     * 去掉 url 中的 range 参数, 其余参数重新拼接
     */
    fun normalizeQuery(url: String?): String = try {
        if (url.isNullOrEmpty()) ""
        else {
            val params = HashMap<String, String>()
            val parts = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size >= 2) {
                val query = parts[1]
                for (param in query.split("&".toRegex()).dropLastWhile { it.isEmpty() }) {
                    if (param.isNotEmpty()) {
                        val next = param.indexOf("=")
                        // A decoding failure skips only that one parameter; the rest of the query
                        // is still rebuilt.
                        try {
                            val key = URLDecoder.decode(if (next < 0) param else param.substring(0, next), "UTF-8")
                            val value = if (next < 0) "" else URLDecoder.decode(param.substring(next + 1), "UTF-8")
                            if (key != "range") params[key] = value
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }
                }
                parts[0] + "?" + params.entries.joinToString("&") {
                    "${it.key}=${it.value}"
                }
            } else url
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

}
