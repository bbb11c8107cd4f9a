/*
 * Holds the sniffer's content-type and URL tables as plain lists that other code reads, plus URL
 * tests that use ParseUtils for paths and host blocking and URLUtil.isNetworkUrl, which accepts
 * only http and https.
 */
package parse.utils

import android.webkit.URLUtil

/**
 * Which requests the sniffer looks at and how content types name media (ParseUtils,
 * SnifferParseTask, SniffingController, SniffTabTask).
 */
object MediaFilterRules {
    /**
     * The entries are lowercase because ExtraFilterRules.getSuffix lowercases the type before
     * testing whether it contains one; a mixed-case entry would never match there.
     */
    val m3u8ContentTypes = listOf("application/vnd.apple.mpegurl", "application/x-mpegurl", "audio/mpegurl", "audio/x-mpegurl")
    val vttContentTypes = listOf("text/vtt")
    val mp4ContentTypes = listOf("video/mp4")
    val mp4MimeTypes = listOf("video/webm", "video/quicktime", "video/x-matroska", "video/3gpp")
    val mp4Extras = listOf("application/mp4")
    const val audioContentTypeRegex = "audio/(mpeg|mp3|mp4|aac|x-m4a|m4a|ogg|wav|x-wav|webm|flac)"
    val audioExcludePaths = emptyList<String>()
    const val videoContentTypeKeyword = "video/"
    val mediaTypeKeywords = listOf("video/", "audio/", "mpegurl")
    val mediaTypeExact = listOf("application/octet-stream")
    val filterKeywords = listOf("advert", "/ads/", "doubleclick", "analytics")
    val blockedHosts = listOf("doubleclick.net", "googlesyndication.com", "google-analytics.com", "googletagmanager.com")

    /** Requests for page furniture (scripts, styles, fonts, images) are never media. */
    private val staticExtensions = listOf(".js", ".css", ".png", ".jpg", ".jpeg", ".gif", ".webp", ".svg", ".ico", ".woff", ".woff2", ".ttf", ".html", ".htm", ".json")

    fun getVttPattern(): String = "WEBVTT"

    /** An mp4 URL that names a byte range of the file: its response length is not the file's. */
    fun isMp4Url(url: String): Boolean {
        // With no '?' the query is empty, and splitting it yields one empty part, so the answer is
        // false; "v.mp4?a=1&range=0-99" gives true and "v.mp4?id=7" gives false.
        val query = url.substringAfter('?', "")
        return ParseUtils.stripQuery(url)?.endsWith(".mp4") == true &&
                query.split('&').any { it.startsWith("range=") || it.startsWith("bytestart=") }
    }

    /**
     * This is a plain substring test, so "/streaming/x" and "/streams" count too; a null path
     * gives false.
     */
    fun isStreamPath(url: String): Boolean = ParseUtils.getUrlPath(url)?.contains("/stream") == true

    /** Pages whose URLs the general sniffing script runs on. */
    fun matchesUrl(url: String): Boolean = URLUtil.isNetworkUrl(url) && !ParseUtils.isHostBlocked(url)

    /** Requests not worth probing: not http(s), a blocked host, or a static page resource. */
    fun shouldFilter(url: String, headers: Map<String, String>?): Boolean {
        // Anything but http or https, such as a blob: or data: URL, is filtered out here before
        // any parsing.
        if (!URLUtil.isNetworkUrl(url) || ParseUtils.isHostBlocked(url)) return true
        val path = ParseUtils.getUrlPath(url)?.lowercase() ?: return true
        if (staticExtensions.any { path.endsWith(it) }) return true
        val accept = headers?.entries?.firstOrNull { it.key.equals("Accept", true) }?.value.orEmpty()
        return accept.startsWith("image/") || accept.startsWith("text/css")
    }
}
