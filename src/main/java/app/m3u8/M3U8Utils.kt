/*
 * Parses HLS playlist text line by line into M3U8 objects holding TsSegment lists, and resolves
 * the relative URIs it finds against the playlist's own URL. parseM3U8Playlist keeps tag state in
 * local variables until a URI line uses it: a variant entry for master playlists, or a segment for
 * media playlists. For master playlists it fetches each variant over the network and calls itself
 * on the result. Each final media playlist goes to the caller's block. resolveUrl combines
 * getBaseUrl, getOriginUrl, getQueryPart, getUrlQuery, commonPrefix and getPathAfterOrigin, and
 * the cover and size helpers read the parsed segment lists.
 */
package app.m3u8

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.quatelin.libparse.m3u8.M3U8
import com.quatelin.libparse.native_.SnifferNet
import java.io.BufferedReader
import java.net.URL
import java.util.regex.Pattern
import kotlin.math.abs
import parse.utils.NumberParser
import parse.utils.ParseUtils

object M3U8Utils {
    const val TAG = "M3U8Utils"

    /**
     * Used with a replace-all to empty, so every whitespace run, tab or line break is removed from
     * a URI, e.g. "seg 1.ts" becomes "seg1.ts".
     */
    const val WHITESPACE_REGEX = "\\s*|\t|\r|\n"

    /**
     * Returns group 1 only when the pattern declares exactly one capturing group; a pattern with
     * two or more groups always yields null here even if it matches.
     */
    fun findFirstGroup(line: String?, p: Pattern?): String? {
        if (p == null) return null
        val m = p.matcher(line)
        return if (m.find() && m.groupCount() == 1) m.group(1) else null
    }

    /**
     * Unlike findFirstGroup, a null line is matched as an empty string and the group count is not
     * checked.
     */
    fun findGroupOrNull(line: String?, p: Pattern?): String? {
        if (p == null) return null
        val m = p.matcher(line ?: "")
        return if (m.find()) m.group(1) else null
    }


    /**
     * The parameters after reader carry attributes inherited from a master playlist during
     * recursion. Returns false when reader is null or any exception is thrown, and true otherwise.
     * block receives each final media playlist together with its parent's parentUrl.
     */
    fun parseM3U8Playlist(parent: M3U8? = null,
                          videoUrl: String,
                          headers: Map<String, String>,
                          reader: BufferedReader?,
                          audioURL: String = "",
                          bandWidth: Int = 0,
                          rs: String = "",
                          originURL: String = "",
                          mT: String = "video_audio",
                          block: (M3U8, String?) -> Unit): Boolean {
        if (reader == null) return false
        // Mutable copies, because STREAM-INF and MEDIA tags overwrite them and later URI lines and
        // the final result read the overwritten values.
        var mediaTypeVar = mT
        var audioUrlVar = audioURL
        var resolutionVar = rs
        var bandWidthVar = bandWidth
        return try {
            val variants = ArrayList<M3U8>()
            val current = M3U8(videoUrl)
            current.bandWidth = bandWidthVar
            current.resolution = resolutionVar
            current.originUrl = originURL

            // Duration from the latest EXTINF; a URI line consumes it and it is reset to 0
            // afterwards, so each segment needs its own EXTINF.
            var infDuration = 0f

            var targetDuration = 0
            var version = 0
            var hasEndList = false

            // segIndex counts kept segments from 0. segSeq starts at the media sequence and is
            // incremented per segment, so its final value (media sequence plus segment count) is
            // what setSequence receives.
            var segIndex = 0
            var segSeq = 0

            // Applies only to the next segment and is cleared once that segment is built.
            var pendingDiscontinuity = false

            //#EXT-X-KEY
            var hasKey = false
            // Key state persists across segments until the next EXT-X-KEY replaces it.
            var keyMethod: String? = null
            var keyUri: String? = null
            var keyIv: String? = null

            //#EXT-X-MAP
            var mapUri: String? = null
            // Map state also persists, so every later segment gets the same init segment.
            var mapByteRange: String? = null

            //#EXT-X-BYTERANGE
            var byteRangeVal = ""
            // Unlike key and map, a byte range applies to one segment only and is cleared after
            // use.
            var byteRangePending = false


            // 记录解析过程中是否命中了 EXT-X-STREAM-INF
            var hasStreamInf = false
            // 下一行非标签内容是 EXT-X-STREAM-INF 对应的子播放列表地址
            var lastlmedia = false
            // Decides at the end whether block is invoked; text without any #EXT line parses to
            // true but reports nothing.
            var parsedAnyTag = false

            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // trim with it <= ' ' strips spaces and all control characters, including a
                // trailing carriage return.
                line = line?.trim { it <= ' ' }
                if (TextUtils.isEmpty(line)) continue
                // Any line containing lowercase "webvtt" is dropped whether it is a tag or a URI,
                // so matching subtitle entries never become variants or segments.
                if (line?.contains("webvtt") == true) continue

                if (line!!.startsWith("#EXT")) {
                    parsedAnyTag = true

                    if (line!!.startsWith("#EXTINF")) {
                        val d = findFirstGroup(line, M3U8TagPatterns.INF_DURATION)
                        if (!TextUtils.isEmpty(d)) {
                            // A malformed number throws NumberFormatException, which the outer
                            // catch turns into a false result for the whole parse; the same holds
                            // for the integer tags below.
                            val value = d?.toFloat() ?: 0f
                            infDuration = value
                        }
                        continue
                    }
                    if (line!!.startsWith("#EXT-X-TARGETDURATION")) {
                        val v = findFirstGroup(line, M3U8TagPatterns.TARGET_DURATION)
                        if (!TextUtils.isEmpty(v)) {
                            val value = v?.toInt() ?: 0
                            targetDuration = value
                        }
                        continue
                    }
                    if (line!!.startsWith("#EXT-X-VERSION")) {
                        val v = findFirstGroup(line, M3U8TagPatterns.VERSION)
                        if (!TextUtils.isEmpty(v)) {
                            val value = v?.toInt() ?: 0
                            version = value
                        }
                        continue
                    }
                    if (line!!.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                        val v = findFirstGroup(line, M3U8TagPatterns.MEDIA_SEQUENCE)
                        if (!TextUtils.isEmpty(v)) {
                            segSeq = v?.toInt() ?: 0

                        }
                        continue
                    }

                    if (line!!.startsWith("#EXT-X-STREAM-INF")) {
                        lastlmedia = true
                        // The extra + 1 skips the ':' after the tag. Splitting on commas also cuts
                        // quoted values such as CODECS="a,b" into pieces, which match none of the
                        // prefixes checked below and are ignored.
                        val inf = line?.substring("#EXT-X-STREAM-INF".length + 1)
                        val params = inf?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                        if (params != null) {
                            // Reset for every STREAM-INF, so an AUDIO attribute only affects the
                            // variant it appears on.
                            mediaTypeVar = "video_audio"
                            var res = ""
                            for (param in params) {
                                val p = param.trim()
                                if (p.startsWith("BANDWIDTH")) {
                                    // "BANDWIDTH=1280000" gives 1280000. AVERAGE-BANDWIDTH does
                                    // not start with "BANDWIDTH", so it is not read here.
                                    val b = p.substring("BANDWIDTH".length + 1).toInt()
                                    bandWidthVar = b
                                    current.bandWidth = bandWidthVar
                                }
                                // Whichever of NAME or RESOLUTION comes first and formats to
                                // something other than "--" wins. A "--" result leaves room for
                                // the later attribute to replace it.
                                if ((res == "--" || res.isEmpty()) && p.startsWith("NAME")) {
                                    res = formatResolution(p.substring("NAME".length + 1))
                                }
                                if ((res == "--" || res.isEmpty()) && p.startsWith("RESOLUTION")) {
                                    res = formatResolution(p.substring("RESOLUTION".length + 1))
                                }
                                if (p.startsWith("AUDIO")) {
                                    // A variant that names a separate audio group is marked video
                                    // only; its sound comes from the audio_only entry created for
                                    // EXT-X-MEDIA.
                                    mediaTypeVar = "video_only"
                                }
                            }
                            if (res.isNotEmpty()) {
                                current.resolution = res
                                resolutionVar = res
                            }
                        }
                        hasStreamInf = true
                        lastlmedia = true
                        continue
                    }
                    if (line?.startsWith("#EXT-X-MEDIA:")==true && line?.contains("AUDIO")==true) {
                        val inf = line?.substring("#EXT-X-MEDIA:".length + 1)
                        val params = inf?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                        if (params != null) {
                            for (param in params) {
                                // Takes the first URI= attribute and removes its quotes. Without
                                // one, audioUrlVar keeps its earlier value.
                                if (param.startsWith("URI=")) {
                                    audioUrlVar = param.substring("URI=".length).replace("\"", "")
                                    break
                                }
                            }
                        }
                        val audioUrlData=M3U8()

                        if (!TextUtils.isEmpty(audioUrlVar)) {
                            audioUrlVar = resolveUrl(videoUrl, audioUrlVar) ?: ""
                            LogUtils.dTag("M3U8解析", "audioUrl=$audioUrlVar")
                        }
                        audioUrlData.setParentUrl(videoUrl)
                        audioUrlData.setAudioUrl(audioUrlVar)
                        audioUrlData.setBandWidth(0)
                        audioUrlData.setResolution("")
                        audioUrlData.setStreamInfo(true)
                        audioUrlData.setMUrl(audioUrlVar)
                        audioUrlData.setMediaType("audio_only")
                        // Audio renditions are added to the same variants list, so they are also
                        // fetched and parsed recursively when the playlist has STREAM-INF entries.
                        variants.add(audioUrlData)
                        continue
                    }
                    if (line?.startsWith("#EXT-X-DISCONTINUITY")==true) {
                        pendingDiscontinuity = true
                        continue
                    }
                    if (line?.startsWith("#EXT-X-ENDLIST")==true) {
                        hasEndList = true
                        continue
                    }
                    if (line?.startsWith("#EXT-X-KEY")==true) {
                        // Each EXT-X-KEY replaces the whole key state; URI and IV are cleared
                        // first so values from an earlier key cannot leak into it.
                        keyMethod = findGroupOrNull(line, M3U8TagPatterns.KEY_METHOD)
                        keyUri = null
                        keyIv = null
                        val format = findGroupOrNull(line, M3U8TagPatterns.KEY_FORMAT)

                        if ("NONE" != keyMethod) {
                            // 更新IV
                            keyIv = findGroupOrNull(line, M3U8TagPatterns.KEY_IV)


                            // Only AES-128 with the identity format, or no KEYFORMAT, gets its URI
                            // resolved and recorded in initKeyList. Other methods leave keyUri
                            // null, but hasKey is still set, so segments receive setKey(method,
                            // null, iv). METHOD=NONE yields setKey("NONE", null, null).
                            if (("identity" == format || format == null) && "AES-128" == keyMethod) {
                                val raw = findFirstGroup(line, M3U8TagPatterns.URI)
                                keyUri = resolveUrl(videoUrl, raw)

                                if (!keyUri.isNullOrEmpty()) {
                                    if (current.initKeyList == null) {
                                        current.initKeyList = mutableListOf()
                                    }
                                    current.initKeyList?.add(keyUri)
                                }

                            }
                        }
                        hasKey = true
                        continue
                    }
                    if (line?.startsWith("#EXT-X-MAP")==true) {
                        val uri = findFirstGroup(line, M3U8TagPatterns.URI)
                        if (!TextUtils.isEmpty(uri)) {
                            mapUri = resolveUrl(videoUrl, uri)
                            mapByteRange = findGroupOrNull(line, M3U8TagPatterns.MAP_BYTERANGE)

                            if (!mapUri.isNullOrEmpty()) {
                                if (current.initUriList == null) {
                                    current.initUriList = mutableListOf()
                                }
                                // Every map URI is appended, duplicates included, so initUriList
                                // has one entry per EXT-X-MAP tag seen.
                                current.initUriList?.add(mapUri)
                            }

                        }
                        continue
                    }
                    if (line?.startsWith("#EXT-X-BYTERANGE:")== true) {
                        // The raw value, e.g. "1000@2000", is stored unparsed and passed as-is to
                        // the next segment.
                        byteRangeVal = line?.replace("#EXT-X-BYTERANGE:", "") ?: ""
                        byteRangePending = !TextUtils.isEmpty(byteRangeVal)
                        current.setHasByteRange(true)
                        continue
                    }
                    // 其它 #EXT 标签直接忽略
                    continue
                }

                // A URI line right after STREAM-INF becomes a variant entry carrying the
                // attributes captured from that tag. It then falls through, but with no EXTINF
                // before it infDuration is 0, so it is not also kept as a segment.
                if (lastlmedia) {
                    val playList = M3U8()
                    if (!TextUtils.isEmpty(audioUrlVar)) {
                        audioUrlVar = resolveUrl(videoUrl, audioUrlVar) ?: ""
                    }
                    playList.parentUrl = videoUrl
                    playList.audioUrl = audioUrlVar
                    playList.bandWidth = bandWidthVar
                    playList.resolution = resolutionVar
                    playList.streamInfo = lastlmedia    // true
                    playList.mediaType = mediaTypeVar
                    val realUrl = resolveUrl(videoUrl, line).orEmpty()
                    if (realUrl.isNotEmpty()) {
                        playList.mUrl = realUrl
                        variants.add(playList)
                    }
                    lastlmedia = false
                }

                // 过滤无效时长的片段
                if (abs(infDuration) < 0.001f) {
                    // Segments shorter than 0.001 s are skipped, which also drops any URI line
                    // that had no EXTINF before it.
                    continue
                }

                val tsSegment = TsSegment()
                tsSegment.setInfo(resolveUrl(videoUrl, line!!), infDuration, segIndex, segSeq++, pendingDiscontinuity)
                pendingDiscontinuity = false
                segIndex++

                if (hasKey) {
                    // hasKey stays true once any key tag is seen, so segments after a METHOD=NONE
                    // tag still get a key call, with null URI and IV.
                    tsSegment.setKey(keyMethod, keyUri, keyIv)
                }

                if (mapUri != null) {
                    tsSegment.setInitSegment(mapUri, mapByteRange)
                }

                if (byteRangePending) {
                    tsSegment.setByteRange(byteRangeVal)
                    byteRangePending = false
                    byteRangeVal = ""
                }

                current.addTs(tsSegment)
                infDuration = 0f
            }

            current.targetDuration = targetDuration
            current.version = version
            // Receives the media sequence plus the segment count (see segSeq).
            current.setSequence(segSeq)
            current.setHasEndList(hasEndList)

            if (!TextUtils.isEmpty(audioUrlVar)) {
                current.audioUrl = audioUrlVar
            }

            current.setMediaType(mediaTypeVar)
            if (parent != null) {
                // In recursion the resolution parsed from the master's STREAM-INF replaces the one
                // set here.
                current.resolution = parent.resolution
            }

            // 如果存在 STREAM-INF，则递归解析子播放列表
            val complete = ArrayList<M3U8>()
            // Master playlist: each variant, including audio_only entries, is requested in turn
            // and parsed by a recursive call with the variant as parent, so block fires once per
            // child media playlist. The master itself is never reported, and the children's return
            // values are ignored.
            if (hasStreamInf && variants.size > 0) {
                complete.addAll(variants)
                for (item in variants) {
                    //解析子播放列表
                    val response = SnifferNet.request(item.mUrl, headers, "GET")
                    //二次跳转
                    val responseUrl = response.request.url.toString()
                    // When the response reports a different request URL, the variant keeps the
                    // requested one in originUrl and uses the reported one as mUrl, which becomes
                    // the base for resolving its segments.
                    if (responseUrl.isNotEmpty() && responseUrl != item.mUrl) {
                        item.originUrl = item.mUrl
                        item.mUrl = responseUrl
                    }
                    item.streamInfo = false
                    item.audioUrl = audioUrlVar

                    val childReader = SnifferNet.openReader(response)
                    if (childReader != null) {
                        parseM3U8Playlist(item, item.mUrl, headers, childReader, item.audioUrl.orEmpty(), item.bandWidth, item.resolution.orEmpty(), item.originUrl, item.mediaType, block)
                    }
                }
                return true
            }

            // 如果当前列表已包含 #EXT 标签（例如 #EXTINF/#EXT-X-ENDLIST 等），则认为是最终列表
            if (parsedAnyTag) {
                block.invoke(current, parent?.parentUrl)
            }
            return true
        } catch (e: Exception) {
            // A failing request in the variant loop ends the loop and returns false, even for
            // variants not yet fetched. An exception inside a child is caught by that child's own
            // call.
            e.printStackTrace()
            false
        }
    }

    // 计算公共前缀
    fun commonPrefix(a: String?, b: String?): String? {
        // Character-by-character shared prefix, e.g. "/p/i.m3u8" and "/p/s.ts" give "/p/". Returns
        // "" when either input is empty and a itself when the inputs are equal.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return ""
        if (TextUtils.equals(a, b)) return a

        val ac: CharArray = a!!.toCharArray()
        val bc: CharArray = b!!.toCharArray()
        var i = 0
        while (i < ac.size && i < bc.size && ac[i] == bc[i]) {
            i++
        }
        return a.substring(0, i)
    }

    // 格式化视频分辨率
    fun formatResolution(rs: String): String {
        // Quotes are stripped first. "720" becomes "720P", "720@30" becomes "720P", "WxH" goes to
        // ParseUtils, and anything else, or a ParseUtils exception, gives "--", the value the
        // STREAM-INF loop treats as unset.
        val resolution = rs.replace("\"".toRegex(), "")
        if (NumberParser.isNumeric(resolution)) return resolution + "P"

        if (resolution.contains("x")) {
            val ws = resolution.split("x")
            try {
                return ParseUtils.parseResolutionStrings(ws[0], ws[1])
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "--"
        }

        if (resolution.contains("@")) {
            val ws = resolution.split("@")
            if (NumberParser.isNumeric(ws[0])) return ws[0] + "P"
        }
        return "--"
    }

    // 解析查询参数部分（URL的?后面内容）
    fun getQueryPart(url: String): String? {
        // Returns the text between the first and second '?', e.g. "a.ts?x=1" gives "x=1". It
        // returns "" when there is no '?' and never returns null.
        var query = ""
        try {
            val parts = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size > 1) query = parts[1]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return query
    }

    /**
     * URL.query is null when there is no query. A malformed URL leaves the initial "".
     */
    fun getUrlQuery(url: String): String? {
        var query: String? = ""
        try {
            if (url.isEmpty()) return query
            query = URL(url).query
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return query
    }

    // 打印链接的各组成部分
    fun logUrlParts(urlString: String?) {
        // Diagnostic only: logs the parsed parts of a URL and swallows parse errors.
        try {
            if (!urlString.isNullOrEmpty()) {
                val url = URL(urlString)
                LogUtils.eTag("嗅探",
                        "过滤：parseURL: " +
                                "host:" + url.host + "  \n " +
                                "authority:" + url.authority + " \n" +
                                "ref:" + url.ref + " \n" +
                                "file:" + url.file + "   \n" +
                                "port:" + url.port + " \n" +
                                "path:" + url.path + "  \n" +
                                "query:" + url.query + "  \n" +
                                "protocol:" + url.protocol + " \n "
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 获取基础URL部分（截取到最后一个"/"为止）
    fun getBaseUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return ""
        var path = url
        val index = path.lastIndexOf("/")
        if (index != -1) path = path.substring(0, index + 1)
        return path
    }


    /**
     * 获取封面地址
     * 优先取第3个切片，取不到再取第1个；加密的流不取封面
     **/
    fun getCoverUrl(m3U8: M3U8?): String {
        var coverUrl: String? = ""

        if (m3U8 != null) {
            if (m3U8.hasEncryption()) {
                return ""
            }
        }

        // Falls back to the first segment when there is no third one or its URL contains ".m4s";
        // "" is returned when neither is usable.
        coverUrl = getCoverByIndex(m3U8, 2)
        if (coverUrl == null) {
            coverUrl = getCoverByIndex(m3U8, 0)
            if (coverUrl == null) {
                coverUrl = ""
            }
        }

        return coverUrl
    }



    /**
     * 获取指定索引切片的地址作为封面
     * .m4s 的切片，目前获取到的封面是花屏，先屏蔽掉
     **/
    fun getCoverByIndex(m3U8: M3U8?, index: Int): String? {
        // The warning is logged on every call, whatever the input. getOrNull makes an out-of-range
        // index return null instead of throwing.
        var coverUrl: String? = null
        LogUtils.wTag(
            "getCoverByIndex",
            "getCoverByIndex: .m4s 的切片，目前获取到的封面是花屏，先屏蔽掉"
        )

        if (m3U8 != null) {
            val ts = m3U8.tsList
            var tsBean: TsSegment? = null
            if (ts != null) {
                tsBean = ts.getOrNull(index)
            }
            if (tsBean != null) {
                coverUrl = tsBean.url
                if (coverUrl != null) {
                    if (coverUrl.contains(".m4s")) {
                        coverUrl = null
                    }
                }
            }
        }

        return coverUrl
    }




    // 视频大小计算
    fun estimateSize(sourceBean: M3U8?, headers: Map<String, String>): Long {
        // When the bandwidth exceeds 10240 and the duration is positive, the size is derived from
        // those two through NumberParser. A zero result, or missing values, falls back to
        // M3u8SizeEstimator unless there are no segments. Any exception returns the value reached
        // so far.
        var totalLength: Long = 0
        try {
            if (sourceBean == null) return totalLength

            val bandwidth = sourceBean.bandWidth.toLong()
            val totalDuration = sourceBean.duration.toLong()
            if (bandwidth > 10240L && totalDuration > 0) {
                val size = NumberParser.bytesFromBitrate(bandwidth, totalDuration)
                totalLength = NumberParser.scaleValue(size, 8, 2)
                LogUtils.eTag("嗅探-大小估算", "bandWidth=$bandwidth, 总时长=$totalDuration, 视频总大小=$totalLength")
                if (totalLength != 0L) return totalLength
            }

            if (sourceBean.tsList.isEmpty()) return totalLength
            totalLength = M3u8SizeEstimator().estimate(sourceBean, headers)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return totalLength
    }

    // 获取链接的协议、主机和端口部分，以"/"结尾
    fun getOriginUrl(url: String?): String? {
        if (TextUtils.isEmpty(url)) return ""
        var result = url
        try {
            val urlinfo = URL(url)
            val host = urlinfo.host ?: return url
            val domain = url!!.indexOf(host)
            if (domain != -1) {
                val port = urlinfo.port
                if (port != -1) {
                    result = url.substring(0, domain + host.length)
                        .plus(':')
                        .plus(port.toString())
                        .plus('/')
                } else {
                    result = url.substring(0, domain + host.length)
                        .plus('/')
                }
            }
        } catch (e: Exception) {

        }
        return result
    }

    private fun getScheme(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val end = url!!.indexOf("://")
        return if (end != -1) {
            url.substring(0, end)
        } else ""
    }

    // 根据父链接拼接子链接Url
    fun resolveUrl(baseUrl: String?, url: String?): String? {
        if (baseUrl.isNullOrEmpty() || url.isNullOrEmpty()) return ""
        var cleanUrl = RegexUtils.getReplaceAll(url, WHITESPACE_REGEX, "")

        if (baseUrl.startsWith("file://")) {
            return baseUrl
        }
        if (baseUrl.startsWith("/")) {
            return baseUrl
        }

        val base = getBaseUrl(baseUrl)

        var rhs = getOriginUrl(baseUrl)
        val lastQuery = getQueryPart(cleanUrl)


        val parentUrlQuery = getUrlQuery(baseUrl)
        if ((lastQuery == null || lastQuery.isEmpty())) {
            if (parentUrlQuery != null && parentUrlQuery.length > 0) {
                cleanUrl = cleanUrl + "?" + parentUrlQuery
            }
        }

        var suffix = cleanUrl ?: ""

        val url = if (suffix.startsWith("//")) getScheme(baseUrl)?.plus(":$suffix")
        else if (suffix.startsWith("/")) {
            val prefix = commonPrefix(getPathAfterOrigin(baseUrl), suffix)
            if (rhs!!.endsWith("/")) rhs = rhs!!.substring(0, rhs!!.length - 1)
            suffix = suffix.substring(prefix!!.length)
            rhs!!.plus(prefix).plus(suffix)
        } else if (suffix.startsWith("http")) suffix
        else base + suffix

        return url
    }


    fun getPathAfterOrigin(url: String?): String? {
        if (TextUtils.isEmpty(url)) return ""
        val origin = getOriginUrl(url).orEmpty()
        return if (TextUtils.isEmpty(origin)) url else url!!.substring(origin.length - 1)  // 保留 origin 末尾的"/"
    }




}
