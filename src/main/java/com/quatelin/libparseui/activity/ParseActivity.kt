/*
 * Takes a link from the intent, asks the server to parse it, and then downloads it, saves it to
 * cloud space, or falls back to in-page sniffing through ParseHelper. A 15-second Handler timeout
 * and a separate on-screen countdown limit the wait, and endParse cancels both and hides the root
 * view. Every finish goes through runAfterParseTime, so the page stays visible for about a second
 * after it opens. EventBus login and VIP events retry the cloud save from the stored parseResult,
 * and loginRequired makes onResume close the page after an external flow returns.
 */
package com.quatelin.libparseui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.lifecycleScope

import app.dialog2.showNoTitleAlterDialog
import network.NetworkStateEvent
import app.model.VipResultEvent
import app.prefs.AppPrefs
import app.m3u8.M3U8Utils
import parse.utils.ParseUtils
import router.CommonRouter
import downloadtask.DownloadTaskFactory

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.FileItem
import com.quatelin.libhttp.bean.ParseResourceData
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparse.SnifferConfig
import com.quatelin.libparse.bean.ParseDownloadEntity
import com.quatelin.libparse.native_.SnifferNet
import com.quatelin.libparseui.ParseHelper
import com.quatelin.libparseui.databinding.ActivityParseBinding
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ParseActivity : BaseActivity<ActivityParseBinding>(ActivityParseBinding::inflate) {
    /**
     * Stays null unless sniffing starts; onTimeout uses this to choose between the error dialog
     * and a plain finish.
     */
    private var parseHelper: ParseHelper? = null
    /**
     * Set when the dialog's go button is tapped so the dismiss listener does not also track a
     * cancel; it is cleared again on dismiss.
     */
    private var addDownloadChosen = false
    /**
     * Set in onCreate; runAfterParseTime measures elapsed time from it.
     */
    private var startTime = 0L
    private var countdownJob: Job? = null

    // 为 true 时，onResume 中关闭页面
    private var loginRequired: Boolean? = null
    /**
     * Kept so onOpenVip and onLoginIn can retry saveToCloud after the user returns from login or
     * VIP flows.
     */
    private var parseResult: ParseResourceData? = null // 解析结果

    // 解析完成后是否下载，false 代表保存到云空间
    private var isDownload = true

    // 延迟执行
    private val timeoutRunnable = Runnable { onTimeout() }
    /**
     * A missing extra becomes an empty string, which is still sent to the server.
     */
    private val url: String by lazy {
        intent.getStringExtra("url") ?: ""
    }

    /**
     * Only forwarded to PostTrackUtil as a tracking value.
     */
    private val addDownloadType: String by lazy {
        intent.getStringExtra("addDownloadType") ?: ""
    }

    /**
     * Holds only timeoutRunnable, so removeCallbacksAndMessages(null) is enough to disarm the
     * timeout.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs after TIMEOUT_MS unless endParse, onAuditSwitchTimeout, the login path of saveToCloud
     * or onDestroy removed it first.
     */
    private fun onTimeout() {
        if (parseHelper != null) {
            showParseError("timeout")
        } else {
            finish()
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.transparent)
            .fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_SHOW_BAR) // 显示状态栏和导航栏
            .navigationBarColor(R.color.color_white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun isEventBusEnabled(): Boolean = true

    companion object {
        // 最大超时时间：15秒
        private const val TIMEOUT_MS = 15000L

        private const val TAG = "ParseActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        // Armed before any request, so every path that never calls endParse or finish still ends
        // here.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS)

        binding.ivClose.setSingleClickListener {
            finish()
        }
        startCountdown()
        // The countdown starts first so the label shows 15 before the request returns.
        handleUrl()
    }

    private fun startCountdown() {
        // 开始倒计时（总时长）
        countdownJob?.cancel()
        countdownJob = lifecycleScope.launch {
            val totalSeconds = 15
            // Counts 15000 down to 0 in steps of 1000, which gives 16 updates (15, 14 … 0) over
            // about 16 seconds; it runs independently of TIMEOUT_MS.
            for (i in (totalSeconds * 1000 downTo 0) step 1000) {
                binding.tvAnalyzing.text =
                    getString2(
                        R.string.analyzing_please_wait,
                        i / 1000
                    )
                delay(1000)
            }
        }
    }

    private fun endParse() {
        // The view is hidden one second later, but the timeout and countdown are cancelled at
        // once.
        lifecycleScope.launch {
            delay(1000)
            binding.root.hide()
        }

        handler.removeCallbacksAndMessages(null)
        countdownJob?.cancel()
    }

    override fun handleIntent(intent: Intent, fromNewIntent: Boolean) {
        super.handleIntent(intent, fromNewIntent)
        isDownload = intent.getBooleanExtra("isDownload", true)
    }

    private fun showParseError(type: String) {
        // 首先检查网络
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShort(getString2(R.string.network_connection_failed))
            finishAfterMinDelay(true)
            return
        }

        // Stops sniffing and hides the loading view before the dialog appears.
        parseHelper?.release()
        binding.root.hide()

        val dialog = showNoTitleAlterDialog(
            this@ParseActivity,
            getString(R.string.not_a_resource_link_tip),
            submitText = getString(R.string.go)
        ) { which ->
            if (which == 1) {
                addDownloadChosen = true
                // 这里是确定按钮点击事件
                CommonRouter.openBrowser(
                    this,
                    url = url,
                    visitType = "add_download"
                )
                PostTrackUtil.addDownloadBrowser(
                    addDownloadType,
                    url = url,
                    "go",
                    cause = type
                )
            }
            // Both buttons close the page; the dismiss listener below runs as well.
            finish()

        }
        // The dialog may be null, in which case no cancel tracking or second finish happens.
        dialog?.setOnDismissListener {
            if (!addDownloadChosen) {
                PostTrackUtil.addDownloadBrowser(
                    addDownloadType,
                    url = url,
                    "cancel",
                    cause = type
                ) // 用户取消的情况
            }

            addDownloadChosen = false
            finish()
        }
    }

    /**
     * 请求解析链接：成功后下载或保存到云空间，失败时尝试嗅探解析。
     */
    private fun handleUrl() {
        // The first lambda performs the request; the trailing block registers outcome handlers.
        launchAndCollect({
            val baseUrl = url
            OkRepository.parseResource(baseUrl, "")
        }) {
            onSuccess {
                LogUtils.eTag(TAG, "parseResource onSuccess: $it")
                parseResult = it

                // A null result or empty resourceId returns without finishing, so the page waits
                // for timeoutRunnable, which just finishes because parseHelper is still null.
                if (it == null || it.resourceId.isNullOrEmpty()) {
                    return@onSuccess
                }
                if (isDownload) {
                    download(url)
                } else {
                    saveToCloud(it, url)
                }
            }
            onFailure { code, msg ->
                LogUtils.dTag(TAG, "parseResource failed: msg=$msg")
                // Code 4003 opens the VIP pop; every other failure falls back to sniffing.
                if (code == 4003) {
                    CommonRouter.openVipPop(
                        this@ParseActivity,
                        " add_download_count"
                    )
                } else {
                    checkSnifferAndParse()
                }
            }
            // Navigates to the main screen with the code, or -1 when it is null.
            onCodeError { code ->
                CommonRouter.gotoMainWithIndex(
                    ActivityUtils.getTopActivity(),
                    code ?: -1
                )
                endParse()
            }
        }
    }

    private fun checkSnifferAndParse() {
        if (SnifferConfig.shouldSniff(url) && !SnifferConfig.isCopyrightListed(url)) {
            // 需要解析的播放器地址
            parseHelper = ParseHelper(
                this@ParseActivity, binding.root,
                onParseSuccess = { res ->
                    handleParseEntity(res)
                },
                onUpdateParseRes = {
                    updateParseResult(it)
                }
            )
            parseHelper?.startParse(url)
        } else {
            runAfterParseTime(false) {
                onAuditSwitchTimeout()
            }
        }
    }

    /**
     * Delays method by 1000 ms minus elapsed time, but at least 300 ms, when under a second has
     * passed or acc is true. For example, 400 ms elapsed gives a 600 ms delay, 900 ms gives 300,
     * and acc with 5000 ms elapsed gives 300; otherwise method runs immediately on the calling
     * thread.
     */
    private fun runAfterParseTime(acc: Boolean, method: () -> Unit) {
        val parseTime = System.currentTimeMillis() - startTime
        if (parseTime < 1000 || acc) {
            lifecycleScope.launch {
                delay((1000L - parseTime).coerceAtLeast(300L))
                method.invoke()
            }
        } else {
            method.invoke()
        }
    }

    /**
     * Called by ParseHelper; with no links nothing happens, so the timeout later shows the
     * "timeout" error because parseHelper is set.
     */
    fun handleParseEntity(parseDownloadEntity: ParseDownloadEntity) {
        LogUtils.eTag(
            TAG,
            "onParseSuccess: " + parseDownloadEntity.links.size + " url:" + parseDownloadEntity.href
        )
        LogUtils.eTag(
            TAG,
            "onParseSuccess: " + parseDownloadEntity.links.size + " url:" + parseDownloadEntity.href
        )
        if (parseDownloadEntity.links.isNotEmpty()) {
            // apply returns the grouped collection after renameDuplicateTitles has worked on it,
            // and toList then copies it for routing.
            ParseUtils.groupLinks(parseDownloadEntity.links).apply {
                ParseUtils.renameDuplicateTitles(this)
            }.toList().also {
                // Clearing the flag keeps onResume from closing the page for this result.
                loginRequired = false
                CommonRouter.sendParseMedia(it, isDownload)
                LogUtils.eTag(TAG, "onParseSuccess. updateDataList：${it.size}")
            }

            endParse()
        }
    }

    private fun onAuditSwitchTimeout() {
        showParseError("audit_switch")
        // Clears the pending timeout so the error dialog is not triggered a second time.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Probes the content type on the IO dispatcher with a range request. M3U8 URLs are parsed into
     * a SnifferParseRes download task; any other type or any thrown error falls back to a task
     * holding only the URL.
     */
    fun download(url: String) {
        // Switches to the UI thread and waits for the minimum display time, then finishes and
        // queues the plain URL task.
        fun defaultMethod() {
            ThreadUtils.runOnUiThread {
                runAfterParseTime(false) {
                    finish()
                    // 发下载任务
                    CustomDownLoadTask().apply {
                        this.url = url
                    }.also {
                        DownloadManager.startDownloadTasks(listOf(it))
                    }
                }
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val resp = SnifferNet.requestWithRange(url, null)
                val cT = SnifferNet.getContentType(resp)

                // The URL and the probed content type together decide whether this is a playlist.
                if (ParseUtils.isM3u8Url(url, cT)) {
                    // A second full request supplies the reader for playlist parsing.
                    val resp1 = SnifferNet.request(url, null)
                    val isSuccess = M3U8Utils.parseM3U8Playlist(
                        parent = null,
                        videoUrl = url,
                        headers = mutableMapOf(),
                        reader = SnifferNet.openReader(resp1),
                        originURL = url,
                    ) { m3U8, pUrl ->
                        if (m3U8.tsList.isNotEmpty()) {
                            val res = SnifferParseRes()
                            res.labelID = 0L
                            res.href = ""
                            res.headers = LinkedHashMap()
                            res.originalTitle = ""
                            res.downLoadType = "m3u8"
                            res.url = m3U8.mUrl
                            res.tsSize = m3U8.tsList.size
                            res.originUrl = m3U8.originUrl
                            res.parentUrl = pUrl ?: ""
                            res.cover = M3U8Utils.getCoverUrl(m3U8)
                            res.mediaType = m3U8.mediaType
                            res.initUriList = m3U8.initUriList
                            res.initKeyList = m3U8.initKeyList
                            res.hasByteRange = m3U8.hasByteRange
                            res.suffix = ".m3u8"
                            res.duration = m3U8.duration
                            res.tsUrls.addAll(m3U8.tsList.map { it.url })
                            res.bandwidth = m3U8.bandWidth
                            // A resolution of "--" or an empty string is replaced by one derived
                            // from the stream URL.
                            res.resolution =
                                if (m3U8.resolution != "--" && m3U8.resolution != "") m3U8.resolution
                                else ParseUtils.resolutionFromUrl(res.url)
                            LogUtils.eTag(
                                "\u55c5\u63a2",
                                "SnifferParseTask M3U8\u89e3\u6790_\u5b50_\u975e\u89e3\u6790\u5927\u5c0f :" + res.url + "  ___" +
                                        m3U8.resolution + "___" + res.fileSize
                            )
                            // The first log above runs before this estimate, so it prints the
                            // previous fileSize.
                            res.fileSize = M3U8Utils.estimateSize(m3U8, res.headers)
                            res.sizeStr = ParseUtils.formatFileSize(res.fileSize)
                            LogUtils.eTag(
                                "\u55c5\u63a2",
                                "SnifferParseTask M3U8\u89e3\u6790_\u5b50_\u89e3\u6790\u5927\u5c0f:" + res.url + "  ___" +
                                        m3U8.resolution + "___" + res.fileSize
                            )
                            // 在主线程添加任务
                            ThreadUtils.runOnUiThread {
                                // The task is queued before the page finishes; success uses the
                                // shorter, no-error delay.
                                DownloadManager.startDownloadTasks(listOf(buildDownloadTask(res)))
                                finishAfterMinDelay(false)
                            }
                        } else {
                            Log.e("\u55c5\u63a2", "M3U8\u89e3\u6790:tsList \u4e3a NULL: " + m3U8.mUrl)
                            ToastHelper.showShort(getString2(R.string.add_download_link_invalid))
                            finishAfterMinDelay(true)
                        }
                    }

                    // A false result from parseM3U8Playlist shows the invalid-link toast and
                    // finishes with the error delay.
                    if (!isSuccess) {
                        ToastHelper.showShort(getString2(R.string.add_download_link_invalid))
                        finishAfterMinDelay(true)
                    }

                } else {
                    defaultMethod()
                }

            } catch (e: Throwable) {
                defaultMethod()
            }
        }

    }

    /**
     * Marks the task's origin as add_download.
     */
    private fun buildDownloadTask(res: SnifferParseRes): CustomDownLoadTask {
        return DownloadTaskFactory.createTask(res).apply {
            putFromType("add_download")
        }
    }

    /**
     * Forwards each intermediate sniff result to the router while ParseHelper continues.
     */
    fun updateParseResult(res: SnifferParseRes) {
        LogUtils.eTag(TAG, "onUpdateParseRes: " + res.url)
        CommonRouter.sendSnifferResult(res)
    }


    /**
     * Returns early without a resourceId, which also justifies the later non-null assertion.
     */
    private fun saveToCloud(it: ParseResourceData, url: String) {
        if (it.resourceId == null) {
            return
        }

        launchAndCollect({
            // Confirms only the files listed in fileIndexes for this resource.
            OkRepository.confirmDownload(it.resourceId!!, it.fileIndexes)
        }) {
            onSuccess { result ->
                LogUtils.dTag(TAG, "confirmDownload onSuccess: $result")
                // Tracking runs only after the server confirms the save.
                trackAddDownload(it.fileList, url)
                CommonRouter.showSnack(
                    getString2(R.string.addded_to_cloud_save_list),
                    2
                )
                AppPrefs.hasSaveCloud = true
                finishAfterMinDelay(false)
            }

            onFinish { }

            onFailure { code, msg ->
                if (code == 4001 || code == 4003) {
                    if (!CommonRouter.isLoggedIn()) {
                        loginRequired = true
                        handler.removeCallbacks(timeoutRunnable)
                        CommonRouter.openVipPop(
                            this@ParseActivity,
                            if (code == 4003) " add_download_count" else "add_download_space"
                        )
                    } else {
                        ToastHelper.showShort(msg)
                        finishAfterMinDelay(true)
                    }
                } else {
                    ToastHelper.showShort(msg)
                    finishAfterMinDelay(true)
                }
            }

            // Setting the flag makes the page close when the user returns from the main screen.
            onCodeError { code ->
                loginRequired = true
                CommonRouter.gotoMainWithIndex(
                    ActivityUtils.getTopActivity(),
                    code ?: -1
                )
            }
        }
    }

    private fun trackAddDownload(list: List<FileItem>?, url: String) {
        // A null list skips tracking; an empty one still sends an empty array.
        list ?: return
        // Builds one JSON object per file, each sharing the same resource URL and host.
        var urlArray = list.map {
            JSONObject().apply {
                put("type", "add_download")
                put("resource_url", url)
                put("file_type", it.fileExt ?: "")
                // The domain falls back to an empty string when the URL has no host.
                put("domain_name", Uri.parse(url)?.host ?: "")
            }
        }
        PostTrackUtil.saveCloudAdd(urlArray)
    }


    /**
     * With error true the page always waits at least 300 ms, even late; with false it waits only
     * during the first second.
     */
    private fun finishAfterMinDelay(error: Boolean) {
        runAfterParseTime(error) {
            finish()
        }
    }

    /**
     * loginRequired 为 true 时关闭页面.
     */
    override fun onResume() {
        super.onResume()
        // Both null and false keep the page open.
        if (loginRequired == true) {
            finish()
        }
    }

    /**
     * VIP 开通成功.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenVip(event: VipResultEvent) {
        loginRequired = false
        // Without a stored result there is nothing to retry, and only the flag is cleared.
        val parseResult = parseResult ?: return
        saveToCloud(parseResult, url)
    }

    /**
     * 用户登录成功.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        loginRequired = false
        val parseResult = parseResult ?: return
        saveToCloud(parseResult, url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netStatusChangedEvent(event: NetworkStateEvent) {
        // Only a disconnect is acted on; reconnect events are ignored.
        if (!event.isConnected) {
            ToastHelper.showShort(getString2(R.string.network_connection_failed))
            finishAfterMinDelay(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the timeout, the sniffer and the countdown so none of them act on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        parseHelper?.release()
        countdownJob?.cancel()
    }

}
