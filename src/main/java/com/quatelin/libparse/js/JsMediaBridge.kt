/*
 * Receives JSON from page script in notifyMedia, parses it into a JsParseBean and handles three
 * kinds of found media: observed sources, one real video URL and a list of white videos. Observed
 * sources and some white videos become GET SnifferParseTask objects submitted to
 * SnifferThreadUtils with argument 7. The real video and fully described white videos go to the
 * constructor callbacks instead. Every path looks up headers cached by SnifferNet for requestId.
 * The task-creating paths also call ParseUtils.postFileSize(requestId) first.
 */
package com.quatelin.libparse.js

import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libparse.bean.JsParseBean
import com.quatelin.libparse.bean.RealVideoUrlRes
import com.quatelin.libparse.bean.WhiteVideoUrlRes
import com.quatelin.libparse.native_.SnifferNet
import com.quatelin.libparse.native_.SnifferParseTask
import com.quatelin.libparse.native_.task.SnifferThreadUtils

import parse.utils.ParseUtils

/**
 * A requestId of -1 makes notifyMedia drop every message; the id is also passed to tasks as their
 * timeout argument.
 */
class JsMediaBridge(
    private val requestId: Long,
    private val parseJsContentWhite: (Long, WhiteVideoUrlRes, Map<String, String>) -> Unit,
    private val parseJsContent: (String, Long, RealVideoUrlRes, Map<String, String>) -> Unit,
) {

    companion object{
        const val LOG_TAG = "JS嗅探"
    }

    /**
     * Skips empty and "blob:" URLs, then for each remaining video may submit a task, call
     * parseJsContentWhite, or do both.
     */
    private fun handleWhiteVideos(bean: JsParseBean) {
        with(bean){
            whiteVideos.forEach { whiteVideo ->
                if (whiteVideo.url.isNotEmpty() && !whiteVideo.url.contains("blob:")) {
                    val videoUrl = whiteVideo.url

                    // The copied href is the key used by getCachedHeaders just below, so this
                    // assignment has to come before the lookup.
                    whiteVideo.href = href
                    whiteVideo.title = title
                    whiteVideo.cover = cover
                    LogUtils.eTag(LOG_TAG, "renderWhiteVideoUrl --->" + GsonUtils.toJson(whiteVideo))

                    val headers = SnifferNet.getCachedHeaders(requestId, whiteVideo.href)

                    ParseUtils.postFileSize(requestId)
                    // Wrapping the task in a lambda defers building and submitting it until the
                    // condition further down decides to invoke it.
                    val taskCallback = {
                        val task = SnifferParseTask(
                            snifferUrl = href,
                            timeout = requestId,
                            url = videoUrl,
                            headers = headers,
                            method = "GET",
                            originalTitle = title,
                            snifferType = 1,
                            resolution = ParseUtils.getResolutionLabel(whiteVideo.quality, whiteVideo.width, whiteVideo.height),
                            cover = whiteVideo.cover,
                            defContentLength = whiteVideo.contentLength
                        )
                        SnifferThreadUtils.submit(task, 7)
                    }

                    // True only when size, quality, width and height are all empty; a video that
                    // reports only a width still counts as known.
                    val unKnowTask = ((whiteVideo.contentLength.isEmpty()
                            && whiteVideo.quality.isEmpty()
                            && whiteVideo.width.isEmpty()
                            && whiteVideo.height.isEmpty()
                            ))
                    val noType = (whiteVideo.contentType.isEmpty() && whiteVideo.mineType.isEmpty())

                    var needLoadTask = false
                    // A missing size alone forces a task, even when type and dimensions are known.
                    if (whiteVideo.contentLength.isNullOrEmpty()) needLoadTask = true

                    LogUtils.eTag(LOG_TAG, "unKnowTask:$unKnowTask   noType${noType}    needLoadTask$needLoadTask")
                    // For example, with contentLength empty, contentType set and quality given,
                    // noType and unKnowTask are false and needLoadTask is true, so both the task
                    // and the callback run; with every field empty, only the task runs.
                    if (needLoadTask || noType) taskCallback.invoke()

                    if (!noType && !unKnowTask) {
                        parseJsContentWhite.invoke(requestId, whiteVideo, headers)
                    }
                }
            }
        }

    }



    @JavascriptInterface
    fun notifyMedia(string:String) {
        try {
            val bean = GsonUtils.fromJson(string, JsParseBean::class.java)
            // Messages without an href return silently, and any parse or handling exception is
            // caught below, so one bad payload drops the whole message.
            if (bean.href.isEmpty() || requestId == -1L) return

            handleObserveResults(bean)
            handleRealVideo(bean)
            handleWhiteVideos(bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each non-empty, non-blob src becomes a GET task titled with pageTitle; unlike white videos,
     * it gets no resolution, cover or default size.
     */
    private fun handleObserveResults(bean: JsParseBean) = bean.run{
        // 处理媒体源观察结果
        observeResult.forEach { videoInfo ->
            if (videoInfo.src.isNotEmpty() && !videoInfo.src.contains("blob:")) {
                LogUtils.eTag("JS嗅探", "--->" + GsonUtils.toJson(videoInfo))

                val sniffUrl = videoInfo.src
                val requestHeaders = SnifferNet.getCachedHeaders(requestId, href)

                ParseUtils.postFileSize(requestId)
                val task = SnifferParseTask(
                    snifferUrl = href,
                    timeout = requestId,
                    url = sniffUrl,
                    headers = requestHeaders,
                    method = "GET",
                    originalTitle = videoInfo.pageTitle,
                    snifferType = 1
                )
                SnifferThreadUtils.submit(task, 7)
            }
        }
    }

    private fun handleRealVideo(bean: JsParseBean) = bean.run{
        // The video is forwarded only when url and contentType are both present and findTask
        // returns no task for that url, or returns a SnifferParseTask still in state 0.
        realVideoUrl?.let { realVideo ->
            if (!realVideo.url.isNullOrEmpty() && !realVideo.contentType.isNullOrEmpty()) {
                val task = SnifferThreadUtils.findTask(realVideo.url, requestId)
                if (task == null || (task is SnifferParseTask && task.state == 0)) {
                    val headers = SnifferNet.getCachedHeaders(requestId, href)
                    parseJsContent.invoke(href, requestId, realVideo, headers)
                }
            }
        }
    }



}
