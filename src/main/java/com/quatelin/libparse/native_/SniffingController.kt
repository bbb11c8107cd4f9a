/*
 * Collects sniffed media links for one page and one label, keeps them deduplicated in a single
 * ParseDownloadEntity, and pushes them to the UI through the constructor callbacks. Links arrive
 * from three places: EventBus events carrying native results, JavaScript bridges registered in
 * bindWebView, and parseNative, which hands requests to SnifferThreadUtils. Native results go
 * through filterLinks, checkMediaAndTitle and addLink, which drop items from other labels or of
 * unsupported type and then either append them or merge their fields into a matching entry.
 * currentLabelId and parseEntity are the shared state, and resetAndParse and release cancel
 * pending work before swapping in a fresh entity. The constructor registers the instance with
 * EventBus, and release is the only place shown that unregisters it.
 */
package com.quatelin.libparse.native_

import android.util.Log
import android.webkit.URLUtil
import android.webkit.WebView
import com.quatelin.libparse.BuildConfig
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparse.SnifferConfig
import com.quatelin.libparse.bean.ParseDownloadEntity
import com.quatelin.libparse.bean.RealVideoUrlRes
import com.quatelin.libparse.bean.WhiteVideoUrlRes
import com.quatelin.libparse.js.JsMediaBridge
import com.quatelin.libparse.js.JavaObjBridge
import com.quatelin.libparse.js.OkInterface
import com.quatelin.libparse.m3u8.M3U8
import com.quatelin.libparse.native_.task.SnifferThreadUtils
import com.quatelin.libresource.R
import events.ByteCountEvent
import events.SnifferResultEvent
import events.SnifferWhiteEvent
import app.m3u8.M3U8Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import parse.utils.MediaFilterRules
import parse.utils.NumberParser
import parse.utils.ParseUtils
import typefilter.DownloadTypeFilter
import typefilter.MediaTypeFilter
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 嗅探控制器。主要职责：
 * 监听原生/JS的嗅探结果、维护嗅探实体、驱动 UI 与取消任务。
 */
class SniffingController(
    private val type: String = "web",
    private val startSniffing: () -> Unit = {},
    private val sniffingVideo: (ParseDownloadEntity) -> Unit,
    private val sniffingUpdateVideo: (SnifferParseRes) -> Unit,
    private val analyzingWhiteRes: (Boolean) -> Unit = {},
    private val showSaveToCloudPop: () -> Unit = {},
) {
    // Used by checkMediaAndTitle to run a site title script. It is set in bindWebView and cleared
    // in release. While it is null, the page title is used instead.
    var webView: WebView? = null
    // Only items whose labelID equals this value pass isValidLink, and only events with this label
    // pass isSameLabel. It stays 0 until bindWebView runs, and release does not reset it.
    private var currentLabelId = 0L
    // Holds href, title, cookie, links and cacheLinks for the current page. release and
    // resetAndParse replace the whole instance, so a reference taken earlier through getEntity
    // keeps pointing at the old one.
    private var parseEntity = ParseDownloadEntity()

    /** UI 管理控制器 */
    private val uiController = SniffingUiController(
        onRetrySniffing = {},
        onLinkClick = { url -> notifyLinkUpdate(url) },
        onWhiteResult = { hasVideo, isVideoPage -> analyzingWhiteRes(hasVideo); if (isVideoPage) showSaveToCloudPop() },
    )

    init {
        // Runs during construction, so an instance that is never released stays registered and
        // keeps receiving events.
        EventBus.getDefault().register(this)
    }

    // Holds the coroutines started by parseJsVideoUrl. cancelTasks cancels and empties every job
    // in it, whatever label is passed.
    private val jobs = arrayListOf<Job>()

    /**
     * 监听原生嗅探结果
     *
     * @param snifferSuccessEvent 嗅探结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun sniffingResult(snifferSuccessEvent: SnifferResultEvent) {
        // Delivered on the main thread in posting order, so items are added to links in the order
        // the events were posted.
        val list = snifferSuccessEvent.list

        // The callback runs once, after every item has been checked. It gets true if any item was
        // added as a white-refer entry or supplied a parentUrl.
        filterLinks(list) { isWhiteVideoPage ->
            if (isWhiteVideoPage) {
                // isVisible is true only when every item in this event is white-refer, and in that
                // case showLinks also turns on the loading indicator.
                showLinks(parseEntity, list.all { it.isWhiteRefer })
            }
        }
    }

    /**
     * 通知所有 parseEntity 中 url 匹配的条目更新 UI（loading 状态）
     */
    private fun notifyLinkUpdate(url: String) {
        // Reached from the UI controller's link click. Every entry with exactly this url has its
        // loading flag cleared and is pushed again through sniffingUpdateVideo.
        parseEntity.links.forEach {
            if (it.url == url) {
                it.fileSizeLoading = false
                sniffingUpdateVideo(it)
            }
        }
    }

    /**
     * 解析 JS 返回的视频地址
     */
    fun parseJsVideoUrl(
        snifferURL: String,
        labelID: Long = -1L,
        realVideoUrl: RealVideoUrlRes,
        urlHeaders: Map<String, String>
    ) {
        // 判断是否是正确链接
        if (!URLUtil.isHttpUrl(realVideoUrl.url) && !URLUtil.isHttpsUrl(realVideoUrl.url)) {
            // A null url, or one that is not http or https, is dropped without logging.
            return
        }
        // The type comes from the url, the content type and the headers. Only "m3u8", "mp4" and
        // "audio" produce an item, and any other type is only logged.
        val downloadType = ParseUtils.getMediaType(
            realVideoUrl.url ?: "",
            realVideoUrl.contentType ?: "",
            urlHeaders
        )
        when (downloadType) {
            "m3u8" -> {
                // Runs in a new IO scope that is not tied to any lifecycle. The job is stored so
                // that cancelTasks can stop it.
                val job = CoroutineScope(Dispatchers.IO).launch {
                    // When responseText is null, parseM3u8Content does nothing, so no item is
                    // built.
                    parseM3u8Content(realVideoUrl, urlHeaders) { m3U8, MasterPlaylistUrl ->
                        val item = SnifferParseRes().apply {
                            this.labelID = labelID
                            this.href = snifferURL
                            this.headers = urlHeaders
                            downLoadType = "m3u8"
                            mediaType = if (ParseUtils.isAudioUrl(
                                    m3U8.mUrl,
                                    realVideoUrl.contentType
                                )
                            ) "audio_only" else "video_audio"
                            // Holds the master playlist url when the response was a master list,
                            // and is empty otherwise. addLink uses a non-empty parentUrl to
                            // replace a stored entry that has none.
                            parentUrl = MasterPlaylistUrl ?: ""
                            url = m3U8.mUrl
                            tsSize = m3U8.tsList.size
                            cover = M3U8Utils.getCoverUrl(m3U8)
                            // "--" and "" both mean an unknown resolution, and in that case the
                            // resolution is parsed from the media url.
                            resolution =
                                if (m3U8.resolution != "--" && m3U8.resolution != "") {
                                    m3U8.resolution
                                } else {
                                    ParseUtils.resolutionFromUrl(url)
                                }
                            // Written only when the value is still -1, so a value that is already
                            // set is kept.
                            if (snifferRefer == -1)
                                snifferRefer = 3
                            fileSize = M3U8Utils.estimateSize(m3U8, headers)
                            sizeStr = ParseUtils.formatFileSize(fileSize)
                            duration = m3U8.duration
                        }
                        LogUtils.eTag(
                            "JS嗅探",
                            "m3u8:${realVideoUrl.url} \n  contentType: ${realVideoUrl.contentType}  \n   $urlHeaders"
                        )
                        // The isActive check stops a job that was cancelled during parsing from
                        // posting a result.
                        if (isActive) ParseUtils.postSingleResult(item)
                    }
                }
                jobs.add(job)
            }

            "mp4", "audio" -> {
                val job = CoroutineScope(Dispatchers.IO).launch {
                    val item = SnifferParseRes().apply {
                        this.labelID = labelID
                        this.href = snifferURL
                        this.headers = urlHeaders
                        downLoadType = "mp4"
                        mediaType = if (ParseUtils.isAudioUrl(
                                realVideoUrl.url ?: "",
                                realVideoUrl.contentType
                            )
                        ) "audio_only" else "video_audio"
                        // On stream pages (checked on snifferURL) the url is cut down by
                        // getUrlPath, and a null from either branch becomes "".
                        url =
                            if (ParseUtils.isStreamUrl(snifferURL)) ParseUtils.getUrlPath(realVideoUrl.url)
                                ?: "" else realVideoUrl.url
                                ?: ""
                        // mp4 items use their own url as the cover, while audio items get no
                        // cover.
                        cover = if (downloadType == "mp4") url else ""
                        snifferRefer = 4
                        resolution = ParseUtils.resolutionFromUrl(url)
                        val contentLengthStr = realVideoUrl.contentLength ?: ""
                        // A missing content length is parsed from "", so the size comes from
                        // NumberParser's handling of empty input.
                        fileSize = NumberParser.parseLong(contentLengthStr)
                        sizeStr = ParseUtils.formatFileSize(fileSize)
                    }
                    // Only items larger than SnifferConfig.maxSourceBytes are posted. Smaller
                    // items, or items whose size could not be parsed, are silently dropped.
                    if (isActive && item.fileSize > SnifferConfig.maxSourceBytes) {
                        LogUtils.eTag(
                            "JS嗅探",
                            "MP4:${item.url}    $snifferURL     $isActive"
                        )
                        ParseUtils.postSingleResult(item)
                    }
                }
                jobs.add(job)
            }

            else -> {
                LogUtils.eTag(
                    "JS嗅探",
                    "else:${realVideoUrl.url}"
                )
            }
        }
    }

    /**
     * 过滤链接
     */
    private fun filterLinks(
        list: List<SnifferParseRes>,
        callback: (Boolean) -> Unit = {}
    ) {
        // Collects one result per item, because both filtered items and checked items call
        // onChecked. An empty list never reaches list.size's count of results, so the callback
        // never fires for it. Results may arrive after this method returns, because
        // checkMediaAndTitle can answer from an evaluateJavascript callback.
        val completedResult = mutableListOf<Boolean>()
        // A filtered item counts as checked (false), so the callback fires once every item is done
        val onChecked: (Boolean) -> Unit = { isWhiteVideoPage ->
            completedResult.add(isWhiteVideoPage)
            if (completedResult.size == list.size) { // 所有的  添加链接完成，返回结果
                // For example, with three items answering false, true, false, the callback gets
                // true after the third answer.
                callback(completedResult.contains(true))
            }
        }
        list.forEach {
            // An item is invalid when its labelID differs from currentLabelId or when its url is
            // empty.
            if (isValidLink(it)) {
                // 根据是否支持类型过滤
                if (!DownloadTypeFilter.isSupported(it.downLoadType)) {
                    LogUtils.eTag(
                        "嗅探",
                        "过滤掉的数据:" + it.href + "  " + it.url
                    )
                    onChecked(false)
                    return@forEach
                }
                // 过滤文件大小 ≤ 1M 的音频
                if (it.downLoadType == "audio" && it.fileSize > 0 && it.fileSize <= 1 * 1024 * 1024) {
                    LogUtils.eTag(
                        "嗅探过滤",
                        "过滤音频：fileSize=${it.fileSize}, ${it.url}"
                    )
                    onChecked(false)
                    return@forEach // 直接过滤
                }
                // The item's result is reported through onChecked, possibly later than this call.
                checkMediaAndTitle(it, parseEntity, onChecked)
            } else {
                LogUtils.eTag(
                    "嗅探",
                    "过滤掉的数据:ID=${currentLabelId}    ${it.labelID} \n   href: ${it.href} == ${parseEntity.href}   " +
                            "\n url: ${it.url}"
                )
                onChecked(false)
            }
        }
    }

    /**
     * 处理白名单视频（JS白名单直接添加）
     */
    fun addWhiteVideoImpl(
        labelId: Long = -1L,
        realVideoUrl: WhiteVideoUrlRes,
        urlHeaders: Map<String, String>
    ) {
        // The type supplied by the page is used directly only when it is one of the three known
        // values. Otherwise it is inferred the same way as in parseJsVideoUrl.
        val downLoadType =
            if (realVideoUrl.mineType == "mp4" || realVideoUrl.mineType == "m3u8" || realVideoUrl.mineType == "audio") {
                realVideoUrl.mineType
            } else {
                ParseUtils.getMediaType(
                    realVideoUrl.url,
                    realVideoUrl.contentType,
                    urlHeaders
                )
            }
        val item = SnifferParseRes().apply {
            this.labelID = labelId
            this.href = realVideoUrl.href
            this.headers = urlHeaders
            this.downLoadType = downLoadType
            mediaType = if (ParseUtils.isAudioUrl(
                    realVideoUrl.url,
                    realVideoUrl.contentType
                )
            ) "audio_only" else "video_audio"
            // Stream hrefs get only the url path, as in parseJsVideoUrl.
            this.url =
                if (ParseUtils.isStreamUrl(realVideoUrl.href)) ParseUtils.getUrlPath(
                    realVideoUrl.url
                ) else realVideoUrl.url
            this.cover = realVideoUrl.cover
            this.title = realVideoUrl.title
            // The resolution label is built from the page-supplied quality, width and height, not
            // from the url.
            this.resolution =
                ParseUtils.getResolutionLabel(realVideoUrl.quality, realVideoUrl.width, realVideoUrl.height)

            val contentLengthStr = realVideoUrl.contentLength
            fileSize = NumberParser.parseLong(contentLengthStr)
            sizeStr = ParseUtils.formatFileSize(fileSize)
        }
        // Posted at once, with no coroutine and no label check. The labelId stored on the item is
        // what isValidLink checks later.
        when (downLoadType) {
            "m3u8" -> {
                item.snifferRefer = 3
                // For m3u8 the size parsed above is replaced by parseLongWithDefault with default
                // "1".
                item.fileSize = NumberParser.parseLongWithDefault(realVideoUrl.contentLength, "1")
                item.sizeStr = ParseUtils.formatFileSize(item.fileSize)
                LogUtils.eTag(
                    "JS嗅探",
                    "m3u8:$item"
                )
                ParseUtils.postSingleResult(item)
            }

            "mp4", "audio" -> {
                item.snifferRefer = 4
                LogUtils.eTag(
                    "JS嗅探",
                    "MP4:$item"
                )
                ParseUtils.postSingleResult(item)
            }

            else -> {
                LogUtils.eTag(
                    "JS嗅探",
                    "else:${realVideoUrl.url}"
                )
            }
        }
    }

    /**
     * 检查文件类型，获取title
     */
    private fun checkMediaAndTitle(
        item: SnifferParseRes,
        parseEntity: ParseDownloadEntity,
        checkUrlAndTitle: (Boolean) -> Unit
    ) {
        // 根据类型过滤
        if (!MediaTypeFilter.isSupported(item.mediaType)) {
            // An unsupported media type reports false without adding the item.
            checkUrlAndTitle(false)
            return
        }

        // The page cookie is copied onto the item before it is stored.
        item.cookie = parseEntity.cookie
        if (item.isWhiteRefer) {
            // White-refer items skip the title lookup, and addLink's result is passed straight on.
            checkUrlAndTitle(addLink(item, parseEntity))
            return
        }
        // 通过"白名单"站点单独设置的JS，获取Title
        val titleJS = SnifferConfig.siteScripts.getOrDefault(UrlUtils.getHost2(getHref()), null)
        if (titleJS != null && webView != null) {
            // Runs asynchronously, so checkUrlAndTitle is called later. evaluateJavascript returns
            // a JSON-encoded value, which is why the surrounding quotes are trimmed from string
            // results.
            webView!!.evaluateJavascript(titleJS) { result ->
                LogUtils.eTag(
                    "嗅探-add2Links",
                    "通过JS 获取到的title是：" + result
                )
                item.originalTitle = result.trim('"')
                checkUrlAndTitle(addLink(item, parseEntity))
            }
        } else {
            // 如果无title 用页面Title
            item.originalTitle = parseEntity.title
            checkUrlAndTitle(addLink(item, parseEntity))
        }
    }

    // Wraps the already-fetched playlist text in a reader, so no network read happens here. Every
    // result the parser reports is forwarded to callback with its master playlist url.
    private fun parseM3u8Content(
        realVideoUrlRes: RealVideoUrlRes,
        headers: Map<String, String>,
        callback: (M3U8, String?) -> Unit
    ) {
        realVideoUrlRes.responseText?.let { responseText ->
            val reader = BufferedReader(InputStreamReader(ByteArrayInputStream(responseText.toByteArray())))
            M3U8Utils.parseM3U8Playlist(
                null,
                realVideoUrlRes.url ?: "",
                headers,
                reader,
                "",
                0,
                "",
                ""
            ) { m3U8, MasterPlaylistUrl ->
                callback(m3U8, MasterPlaylistUrl)
            }
        }
    }

    /**
     * 请求 iframe 内容，结果以 Base64 回调
     */
    fun loadIframeContent(url: String?, tagID: Long, href: String, block: (String) -> Unit) {
        // A null or empty url does nothing, and block is never called.
        if (!url.isNullOrEmpty()) {
            // Runs in the app-wide scope and is not stored in jobs, so cancelTasks does not stop
            // it.
            BaseApplication.appScope.launch(Dispatchers.IO) {
                try {
                    // Uses the headers that parseNative cached for this label and href.
                    val headers = SnifferNet.getCachedHeaders(tagID, href)
                    val response = SnifferNet.request(url, headers)
                    if (response.isSuccessful) {
                        val bytes = response.body?.string()?.toByteArray()
                        // Base64 keeps the body safe to place inside the double-quoted JS string
                        // built in requestIframeContent. A failed response or an exception never
                        // calls block.
                        block(EncodeUtils.base64Encode2String(bytes))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getHref() = parseEntity.href

    fun getEntity() = parseEntity

    fun getTitle() = parseEntity.title

    // Unregisters first, so no further event touches the entity while it is being cleared and
    // replaced.
    fun release() {
        EventBus.getDefault().unregister(this)
        parseEntity.clear()
        parseEntity = ParseDownloadEntity()
        // currentLabelId keeps its old value, so the native tasks and cached headers for that
        // label are dropped here.
        cancelTasks(currentLabelId)
        uiController.clearUi()
        webView = null
    }

    // Returns the index and value of the first entry in links that matches, or null if none does.
    fun findSameLink(
        changeAlbum: SnifferParseRes,
        links: CopyOnWriteArrayList<SnifferParseRes>
    ) = links.withIndex().find { (_, current) ->
        when {
            // An mpd entry must match the url, ignoring the query, and also the bandwidth, so
            // entries that share a url but differ in bandwidth stay separate.
            changeAlbum.downLoadType == "mpd" -> {
                ParseUtils.isSameUrlIgnoringQuery(changeAlbum.url, current.url) &&
                        current.bandwidth == changeAlbum.bandwidth
            }

            else -> ParseUtils.isSameUrlIgnoringQuery(changeAlbum.url, current.url) ||
                    ParseUtils.isSameUrlIgnoringQuery(changeAlbum.url, current.originUrl) ||
                    ParseUtils.isSameUrlIgnoringQuery(changeAlbum.originUrl, current.url) ||
                    (changeAlbum.originUrl.isNotEmpty() &&
                            ParseUtils.isSameUrlIgnoringQuery(
                                changeAlbum.originUrl,
                                current.originUrl
                            ))
        }
    }

    /**
     * 合并同一链接的字段
     */
    private fun mergeLinkInfo(
        newItem: SnifferParseRes,
        oldItem: SnifferParseRes
    ) {
        // Fills only the fields that are empty on newItem from oldItem and never overwrites a
        // value that is already set.
        if (newItem.headers.isEmpty() && oldItem.headers.isNotEmpty()) {
            newItem.headers = oldItem.headers
        }
        if (oldItem.resolution.isNotEmpty() &&
            oldItem.resolution != "--" &&
            (newItem.resolution.isEmpty() || newItem.resolution == "--")
        ) {
            newItem.resolution = oldItem.resolution
        }
        if (newItem.downLoadType.isEmpty() && oldItem.downLoadType.isNotEmpty()) {
            newItem.downLoadType = oldItem.downLoadType
        }
        // Size and its display string are copied together so that they stay consistent.
        if (newItem.fileSize == 0L && oldItem.fileSize != 0L) {
            newItem.fileSize = oldItem.fileSize
            newItem.sizeStr = oldItem.sizeStr
        }
        if (newItem.title.isEmpty() && oldItem.title.isNotEmpty()) {
            newItem.title = oldItem.title
        }
        if (newItem.tsSize == 0 && oldItem.tsSize > 0) {
            newItem.tsSize = oldItem.tsSize
        }
        if (newItem.session.isEmpty() && oldItem.session.isNotEmpty()) {
            newItem.session = oldItem.session
        }
        if (newItem.cover.isEmpty() && oldItem.cover.isNotEmpty()) {
            newItem.cover = oldItem.cover
        }
    }

    /**
     * 判断是否有效链接
     */
    fun isValidLink(item: SnifferParseRes): Boolean =
        currentLabelId == item.labelID && item.url.isNotEmpty()

    /********************** 公开 API **********************/

    /** 设置基础 URL */
    fun setSnifferUrl(snifferURl: String) {
        LogUtils.eTag("ParseDownloadEntity", "setHref=$snifferURl")
        // Must be set before setTitle, because setTitle looks up the site script by this href's
        // host.
        parseEntity.href = snifferURl
    }

    /** 用缓存链接重新通知过滤 */
    fun reloadCacheLinks() {
        // Each cached white-refer link is checked again, but only when links is still empty or
        // already holds a matching entry.
        parseEntity.cacheLinks.forEach { value ->
            val isContains =
                findSameLink(value, parseEntity.links)
            if (parseEntity.links.isEmpty() || isContains != null) {
                // When the check answers true and the item still belongs to the current label, the
                // list is shown. This can happen once for each qualifying cached link.
                checkMediaAndTitle(value, parseEntity) { hasWhiteRefer ->
                    if (hasWhiteRefer && isValidLink(value)) {
                        LogUtils.eTag(
                            "嗅探",
                            "过滤：展示结果 loadCacheParseRes:${value.sizeStr} ${value.url}  "
                        )
                        showLinks(parseEntity, false)
                        uiController.onCacheLinksShown()
                    }
                }
            }
        }
    }

    fun parseNative(
        labelId: Long,
        href: String,
        url: String,
        headers: MutableMap<String, String>?,
        method: String?
    ) {
        // Filtered requests return before anything is cached or scheduled.
        if (MediaFilterRules.shouldFilter(url, headers)) {
            LogUtils.eTag("嗅探", "parseNative:过滤 --> $url")
            return
        }
        LogUtils.eTag("notifyMedia", "发起原生嗅探")
        // Headers are cached under the label and href, so that loadIframeContent can later request
        // with the same headers. The returned map is what the task sends.
        val map = SnifferNet.cacheHeaders(
            labelId,
            href,
            url,
            headers
        )
        // A null method falls back to "GET".
        val parseTask = SnifferParseTask(
            snifferUrl = href,
            timeout = labelId,
            url = url,
            headers = map,
            method = method ?: "GET",
            originalTitle = ""
        )
        // SnifferThreadUtils.cancel(labelId) in cancelTasks is the matching cancel call.
        SnifferThreadUtils.execute(parseTask, 7)
    }

    /** 取消当前嗅探任务 */
    fun cancelTasks(labelId: Long) {
        // 取消原生嗅探任务
        SnifferThreadUtils.cancel(labelId)
        // Drops the cached headers for this label, so later iframe requests for it get none of the
        // cached headers.
        SnifferNet.removeCache(labelId)
        // The iterator allows each job to be removed while walking the list.
        val iterator = jobs.iterator()
        while (iterator.hasNext()) {
            val job = iterator.next()
            Log.e("嗅探", "js => 取消任务")
            job.cancel()
            iterator.remove()
        }
    }

    /** 仅当链接中没有白名单来源时显示链接 */
    fun showIfWhiteLinks() {
        // Shows the list only when it holds no white-refer entries. Those entries are left to
        // showLinks' own checks.
        if (parseEntity.links.isNotEmpty()) {
            if (parseEntity.links.any { domain -> domain.isWhiteRefer }) {
                return
            }
            showLinks(parseEntity, false)
        }
    }

    /**
     * 添加链接到链接集合中
     */
    fun addLink(item: SnifferParseRes, parseEntity: ParseDownloadEntity): Boolean {
        // The entity's links list is a CopyOnWriteArrayList (the type that findSameLink takes), so
        // it can be changed while other code iterates it.
        val links = parseEntity.links
        // 缓存（临时） 链接
        onCacheCheck(item, parseEntity, item.isCache, item.isWhiteRefer)

        // isUpdate decides whether the UI is told about a merge. isRequestUa adds to the return
        // value.
        var isUpdate = false
        var isRequestUa = false
        val sameLink = findSameLink(item, links)
        // A link with no match is appended, reported to PostTrackUtil, and makes the method return
        // true.
        if (sameLink == null) {
            logLinkInfo(item)
            links.add(item)
            // 嗅探到视频
            val list = mutableListOf<PostTrackUtil.SnifferItem>()
            // 埋点
            list.add(
                PostTrackUtil.SnifferItem(
                    item.url,
                    item.suffix.ifBlank {
                        // When the suffix is blank, the download type is reported in its place.
                        item.downLoadType
                    },
                    item.resolution,
                    item.time
                )
            )
            PostTrackUtil.snifferSuccess(parseEntity.href, UrlUtils.getHost2(parseEntity.href), type, list)
            return true
        } else {
            val sameItem = sameLink.value
            // A stored entry without parentUrl is replaced by a new one that has it. This returns
            // true without calling sniffingUpdateVideo.
            if (sameItem.parentUrl.isEmpty() && item.parentUrl.isNotEmpty()) {
                links.remove(sameItem)
                links.add(item)
                return true
            } else {
                // 合并Type信息到oldNode上
                if ((item.resolution.isNotEmpty() && item.resolution != "--" && (sameItem.resolution.isEmpty() || sameItem.resolution == "--")) ||
                    // 分辨率设置
                    (item.resolution.isNotEmpty() && item.resolution != "--")
                ) {
                    sameItem.resolution = item.resolution
                    isUpdate = true
                }
                // 大小设置
                if (item.fileSize != 0L && sameItem.fileSize == 0L) {
                    sameItem.fileSize = item.fileSize
                    sameItem.sizeStr = item.sizeStr
                    isUpdate = true
                }
                // 封面图设置
                if (item.cover.isNotEmpty() && sameItem.cover.isEmpty()) {
                    sameItem.cover = item.cover
                    isUpdate = true
                }
                // m3u8主列表嗅探到原始地址赋值
                if (item.parentUrl.isNotEmpty() && sameItem.parentUrl.isEmpty()) {
                    sameItem.parentUrl = item.parentUrl
                    isRequestUa = true
                }
                // 当前节点没有时长，新节点有的话，则赋值
                if (item.duration != 0f && sameItem.duration == 0f) {
                    sameItem.duration = item.duration
                    isUpdate = true
                }
                // 当前节点没有文件列表，新节点有的话，则赋值
                if (item.tsUrls.isNotEmpty() && sameItem.tsUrls.isEmpty()) {
                    sameItem.tsUrls = item.tsUrls
                    isUpdate = true
                }
                // The init lists are replaced when the new list is non-empty and its size differs
                // from the stored one.
                if (!item.initUriList.isNullOrEmpty() &&
                    sameItem.initUriList?.size != item.initUriList?.size
                ) {
                    sameItem.initUriList = item.initUriList
                    isUpdate = true
                }
                if (!item.initKeyList.isNullOrEmpty() &&
                    sameItem.initKeyList?.size != item.initKeyList?.size
                ) {
                    sameItem.initKeyList = item.initKeyList
                    isUpdate = true
                }
                // byteRange 支持标记
                if (sameItem.hasByteRange != item.hasByteRange) {
                    sameItem.hasByteRange = item.hasByteRange
                    isUpdate = true
                }
                if (sameItem.mediaType != item.mediaType) {
                    sameItem.mediaType = item.mediaType
                    isUpdate = true
                }
                // The UI is notified only when a field actually changed.
                if (isUpdate) {
                    // 取原节点值 最新的值以原列表中值为准
                    links[sameLink.index] = sameItem
                    logLinkInfo(item, update = true)
                    sniffingUpdateVideo(sameItem)
                }
            }
        }
        // White-refer items make this return true even when nothing was merged.
        return item.isWhiteRefer || isRequestUa
    }

    /**
     * 设置当前 WebView 与对应 labelID
     */
    fun bindWebView(webView: WebView?, labelId: Long) {
        // The label is stored even when webView is null, so later results are judged against it.
        currentLabelId = labelId
        this.webView = webView
        if (webView != null) {
            // Each bridge captures labelId at bind time, so items they produce keep that label.
            // After a rebind, those items fail isValidLink.
            webView.addJavascriptInterface(
                JsMediaBridge(
                    labelId,
                    { labelID, whiteVideoUrlRes, header -> addWhiteVideoImpl(labelID, whiteVideoUrlRes, header) },
                    { href, labelID, realVideoUrl, header -> parseJsVideoUrl(href, labelID, realVideoUrl, header) }
                ),
                "xd_android"
            )
        }
        if (webView != null) {
            webView.addJavascriptInterface(
                OkInterface(webView, labelId) { parseEntity },
                "android_quatelin"
            )
        }
        if (webView != null) {
            webView.addJavascriptInterface(
                JavaObjBridge({ url, iframeCallback ->
                    requestIframeContent(labelId, webView, url, iframeCallback)
                }),
                "java_obj"
            )
        }
    }

    fun isSameLabel(labelId: Long): Boolean = currentLabelId == labelId

    private fun requestIframeContent(labelId: Long, webView: WebView, url: String?, iframeCallback: String?) {
        // The callback is page-supplied and written into the script, so only a (dotted) function name is taken
        if (iframeCallback?.matches(Regex("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) != true) return
        // The content is Base64, so it has no characters that could end the double-quoted literal
        // below.
        loadIframeContent(url, labelId, parseEntity.href) { content ->
            ThreadUtils.runOnUiThread {
                val value =
                    "try { $iframeCallback(\"$content\");  } catch (error) {  error.message }"
                LogUtils.eTag("嗅探", "iframeJS____注入:$value")
                webView.evaluateJavascript(value, null)
            }
        }
    }

    /** 设置 cookie 并通知列表更新 */
    fun setCookie(cookie: String) {
        LogUtils.eTag("ParseDownloadEntity", "setCookie")
        // Links added later get the cookie in checkMediaAndTitle, and links already stored are
        // updated and re-pushed here.
        parseEntity.cookie = cookie
        for (item in parseEntity.links) {
            item.cookie = cookie
        }
        parseEntity.links.forEach { item ->
            sniffingUpdateVideo(item)
        }
    }

    /** 设置标题 */
    fun setTitle(title: String?) {
        // 检查当前页面有没有单独设置过JS
        val url = getHref()
        // When the host has a site script, the title is ignored completely and the entity title
        // stays unchanged.
        val currentJs = SnifferConfig.siteScripts.getOrDefault(
            UrlUtils.getHost2(url), null
        )
        if (currentJs != null) {
            // 跳过设置
            return
        }
        LogUtils.eTag("ParseDownloadEntity", "title=$title")
        // A null title is stored as "".
        parseEntity.title = title ?: ""
        parseEntity.links.forEach { item ->
            // 非白名单站点的title走JS
            if (item.isWhiteRefer.not() && item.originalTitle.isEmpty()) {
                item.originalTitle = title ?: ""
                // 1. 用来展示title
                // 2. 用来计算缓存链接的title
                sniffingUpdateVideo(item)
            }
        }
    }

    /********************** 返回 / 清理 **********************/
    fun resetAndParse(url: String, title: String) {
        // Pending work and the UI are cleared before the entity is replaced, and the href is then
        // set before the title because setTitle depends on it.
        cancelTasks(currentLabelId)
        uiController.clearUi()
        parseEntity.clear()
        parseEntity = ParseDownloadEntity()

        setSnifferUrl(url)
        setTitle(title)
    }

    /**
     * 显示所有链接
     */
    fun showLinks(parseEntity: ParseDownloadEntity, isVisible: Boolean) {
        // With no links nothing is shown, but isVisible can still turn on loading.
        if (parseEntity.links.isNotEmpty()) {
            // 内部有白名单来源时，需检查嗅探开关与 session
            if (parseEntity.links.any { domain -> domain.isWhiteRefer }) {
                // When white-refer links are present, the list is shown only if sniffing is
                // disabled and the href is whitelisted.
                if (SnifferConfig.sniffingEnabled ||
                    !SnifferConfig.isWhiteListed(parseEntity.href)
                ) {
                    LogUtils.eTag("嗅探", "sniffingHandler, 白名单：${SnifferConfig.sniffingEnabled}")
                    return
                }
            }
            // File sizes start loading before the entity is handed to the UI.
            showSizeLoading()
            LogUtils.eTag("嗅探", "展示--------------》 ")
            sniffingVideo(parseEntity)
        }
        if (isVisible) {
            uiController.setLoading(true)
        }
    }

    /**
     * 加载文件大小
     */
    fun showSizeLoading() {
        parseEntity.links.forEach {
            // Only links whose size is unknown and still marked as loading request a size.
            if (it.fileSize == 0L && it.fileSizeLoading) {
                uiController.loadFileSize(it.url)
            }
        }
    }

    private fun onCacheCheck(item: SnifferParseRes, parseEntity: ParseDownloadEntity, isCache: Boolean, isWhiteRefer: Boolean) {
        val cacheLinks = parseEntity.cacheLinks
        // cache -> 原生  || H5 -> 临时缓存
        if (!isWhiteRefer || isCache) return
        val cacheLink =
            findSameLink(changeAlbum = item, cacheLinks)?.value
        // On a match, the cached entry's fields fill the blanks in the new item. Otherwise the new
        // item becomes the cached entry.
        if (cacheLink != null) {
            // 缓存到白名单信息到item中
            mergeLinkInfo(item, cacheLink)
        } else {
            cacheLinks.add(item)
        }
    }

    fun logLinkInfo(
        res: SnifferParseRes,
        update: Boolean = false,
        isToast: Boolean = true
    ) {
        // Logs only in debug builds. isToast only changes the closing word of the message.
        if (BuildConfig.DEBUG) {
            LogUtils.eTag(
                if (update) "嗅探-更新" else "嗅探-addToLink",
                "后缀：${res.suffix}, ${if (res.isWhiteRefer) "白名单" else "非白名单"} ，列表来源: ${
                    ParseUtils.getReferTypeName(
                        res.snifferRefer
                    )
                }，类型：${res.mediaType}, parentUrl:${res.parentUrl.isNotEmpty()}, 地址：${res.url}, COVER:${res.cover}${if (isToast) "添加" else "更新"} "
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startParse(startParseEvent: ByteCountEvent) {
        // Events for another label are ignored.
        if (isSameLabel(startParseEvent.labelId).not()) return
        //开始解析
        startSniffing()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun sniffingWhiteEvent(snifferWhiteEvent: SnifferWhiteEvent) {
        // Events for other labels are ignored.
        if (!isSameLabel(snifferWhiteEvent.labelId)) {
            return
        }
        // Only states 0, 2 and 3 are handled, and any other state does nothing.
        when (snifferWhiteEvent.state) {
            0 -> {
                // 开始嗅探,将之前的清除
                parseEntity.links.clear()
            }

            // Tells the UI controller that the white-list check found nothing.
            2 -> uiController.onWhiteEmpty()

            3 -> {
                // Stops loading and shows the parse-failed toast.
                uiController.setLoading(false)
                ToastHelper.showShortRes(R.string.video_parsing_failed)
            }
        }
    }
}
