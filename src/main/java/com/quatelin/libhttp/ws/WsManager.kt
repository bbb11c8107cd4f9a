/*
 * Keeps one OkHttp WebSocket open to HttpConfig.wsUrl while the user is logged in and the network
 * is up. Each frame is parsed into a WsMessage and handed to the registered WsListener objects on
 * the UI thread. EventBus login, logout and network events start and stop the socket. OkHttp
 * callbacks, the main-thread handlers and the reconnect coroutine all read and write status,
 * manualClosed and reconnectCount. refreshMessageState fetches the offline download list over HTTP
 * and sends each item down the same dispatch path.
 */
package com.quatelin.libhttp.ws

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.OfflineInfoListBean
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libhttp.http.HttpConfig
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.util.OkHttpUtil
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.NetworkStateEvent
import session.UserSession
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object WsManager {
    private const val TAG = "WsManager"
    private const val RECONNECT_STEP_MS = 3_000L
    private const val MAX_RECONNECT_DELAY_MS = 30_000L
    /**
     * Holds the one pending delayed reconnect; tryReconnect cancels the previous job before
     * starting a new one.
     */
    var reconnectJob: Job? = null
    /**
     * Sets the backoff step. It goes back to 0 on open, login, network regain and disconnect.
     */
    private var reconnectCount = 0

    /**
     * Copy-on-write lets OkHttp threads iterate the set while other threads add or remove entries;
     * adding a listener that is already present has no effect.
     */
    private val listeners = CopyOnWriteArraySet<WsListener>()
    private var webSocket: WebSocket? = null
    private var status = WsStatus.DISCONNECTED
    /**
     * Only disconnect sets this and only connect clears it.
     */
    private var manualClosed = false //手动断开的才不需要重连
    /**download离线下载进度实时通知*/
    private val DOWNLOAD_PROGRESS_URL get() = HttpConfig.wsUrl

    /**
     * The URL is read once, on first use, so later changes to HttpConfig.wsUrl do not reach this
     * cached request.
     */
    private val requestLazy = lazy { buildRequest() }

    private val request: Request
        get() = requestLazy.value

    private val clientLazy = lazy { buildClient() }

    private val client: OkHttpClient
        get() = clientLazy.value

    private fun buildRequest(): Request {
        return Request.Builder()
            .url(DOWNLOAD_PROGRESS_URL)
            .build()
    }

    /**
     * A read timeout of 0 keeps an idle socket from being dropped, while a ping every 20 seconds
     * lets OkHttp notice a dead link and report it through onFailure.
     */
    private fun buildClient(): OkHttpClient {
        return OkHttpUtil.apiClient.newBuilder()
            .readTimeout(0, TimeUnit.SECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Runs on first access of the object, so the EventBus handlers below only start receiving
     * events after WsManager is first used.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * 主动去拉取离线文件列表
     */
    fun refreshMessageState(checkList: List<Int>, timeoutMillis: Long = 0L) {
        // An empty list returns without sending any request.
        if (checkList.isEmpty()) return
        globalLaunchAndCollect({
            OkRepository.postOfflineDownloadInfoList(checkList)
        }, timeoutMillis) {
            // A failure result or an exception is dropped without notice.
            setOnSuccess { bean -> dispatchOfflineInfo(bean) }
            setOnFailure { code, msg -> ignoreRefreshError(code, msg) }
            setOnException { e -> ignoreError(e) }
        }
    }

    private fun ignoreRefreshError(code: Int?, msg: String?) {}
    private fun ignoreError(e: Throwable) {}


    /**
     * 状态变化的分发
     */
    fun addListener(listener: WsListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: WsListener) {
        runCatching { listeners.remove(listener) }
    }



    /**
     * These callbacks run on OkHttp's threads, not the main thread.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            this@WsManager.webSocket = webSocket
            this@WsManager.status = WsStatus.CONNECTED
            // Resetting here makes the next drop wait only 3 seconds before retrying.
            this@WsManager.reconnectCount = 0

            listeners.forEach { it.onOpen(response) }
            LogUtils.eTag(TAG, "onOpen: ${response.message}")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {//不是主线程
            LogUtils.eTag(TAG, "onMessage: $text")
            // Text that is not valid JSON yields null, and that frame is skipped.
            val type = object : TypeToken<WsMessage>() {}.type
            val message = try {
                GsonUtils.fromJson<WsMessage>(text, type)
            } catch (e: Exception) {
                null
            }
            message?.let { dispatchMessage(it) }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // Binary frames are decoded as UTF-8 and then handled like text frames.
            onMessage(webSocket, text = bytes.utf8())
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            LogUtils.eTag(TAG, "onClosing: $reason")
            listeners.forEach { it.onClosing(code, reason) }
        }

        // Both onClosed and onFailure schedule a reconnect; tryReconnect stops early after a
        // manual disconnect.
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            LogUtils.eTag(TAG, "onClosed: $reason")
            this@WsManager.status = WsStatus.DISCONNECTED
            listeners.forEach { it.onClosed(code, reason) }
            tryReconnect()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            LogUtils.eTag(TAG, "onFailure message: ${t.message} response: ${response?.message}")

            this@WsManager.status = WsStatus.DISCONNECTED
            listeners.forEach { it.onFailure(t, response) }
            tryReconnect()
        }
    }

    /**
     * 转发给对象监听：不是主线程
     */
    private fun dispatchMessage(message: WsMessage) {
        // Messages are dropped while logged out. Each listener gets its own post to the UI thread.
        if (!UserSession.isLoggedIn()) return
        listeners.forEach {
            ThreadUtils.runOnUiThread {
                it.onMessage(message)
            }
        }
    }

    private fun dispatchOfflineInfo(offlineInfo: OfflineInfoListBean?) {
        // A null bean or an empty list dispatches nothing.
        if (offlineInfo?.list.isNullOrEmpty()) return
        offlineInfo?.list?.forEach {
            dispatchMessage(
                WsMessage(
                    downloadName = it.mediaName,
                    downloadFailType = it.downloadFailType,
                    downloadFailTypeText = it.downloadFailTypeText,
                    downloadId = it.downloadId,
                    downloadSegment = it.downloadSegment,
                    downloadSize = it.downloadSize,
                    downloadStatus = it.downloadStatus,
                    downloadStatusText = it.downloadStatusText,
                    isM3u8 = it.isM3u8,
                    totalSegment = it.totalSegment,
                    totalSize = it.totalSize,
                    transferStatus = it.transferStatus,
                    transferStatusText = it.transferStatusText,
                    thumbUrl = it.thumbUrl.orEmpty(),
                    downloadUrl = it.downloadUrl,
                    fileId = it.fileId,
                    duration = it.duration,
                    isManual = true
                )
            )
        }
    }

    /**
     * 断网或者用户未登录的情况可以不撵着他连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        // Login resets the backoff and connects at once instead of waiting for a delay.
        reconnectCount = 0
        connect()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        disconnect()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetStatusChanged(event: NetworkStateEvent) {
        // When the network comes back, a reconnect is scheduled 3 seconds later rather than
        // connecting immediately.
        if (event.isConnected && UserSession.isLoggedIn()) {
            reconnectCount = 0
            tryReconnect()
        }
    }

    fun connect() {
        // The CONNECTED and CONNECTING checks prevent a second socket from being opened.
        // DISCONNECTED and RECONNECT fall through to a new attempt.
        if (!UserSession.isLoggedIn() || !NetworkUtils.isConnected()) return
        when (status) {
            WsStatus.CONNECTED, WsStatus.CONNECTING -> {
                return
            }

            else -> {
                status = WsStatus.CONNECTING
                manualClosed = false
                // newWebSocket returns at once. Status stays CONNECTING until onOpen, onClosed or
                // onFailure changes it.
                webSocket = client.newWebSocket(request, socketListener)
                return
            }
        }
    }

    /**
     * The delay is 3000 + 3000 × reconnectCount, capped at 30000. A count of 0 gives 3 s, a count
     * of 3 gives 12 s, and a count of 9 or more gives 30 s.
     */
    private fun tryReconnect() {
        if (manualClosed) return
        // 3秒 乘 当前次数
        val delayTime = RECONNECT_STEP_MS + RECONNECT_STEP_MS * reconnectCount
        reconnectJob?.cancel()
        reconnectJob = BaseApplication.applicationScope.launch {
            //只是延迟了一下connect，所以connect()里面需要状态的拦截
            delay(delayTime.coerceAtMost(MAX_RECONNECT_DELAY_MS))
            //延迟状态期间，可以取消链接或者没网，所以重新拦截connect()
            if (status == WsStatus.CONNECTED || status == WsStatus.CONNECTING) return@launch
            // RECONNECT lets connect pass its status check. If connect then returns early because
            // the user is logged out or offline, status stays RECONNECT and no further retry is
            // scheduled from here; a later login or network event starts one again.
            status = WsStatus.RECONNECT
            reconnectCount++
            LogUtils.eTag(TAG, "tryReconnect: $reconnectCount")
            listeners.forEach { it.onCancel() }
            connect()
        }
    }

    fun disconnect() {
        if (status == WsStatus.DISCONNECTED) return
        // Set first: onClosed and onFailure can run on OkHttp's threads before this returns.
        // Blocks tryReconnect() until the next connect().
        manualClosed = true
        runCatching {
            reconnectJob?.cancel()
            // close returns false if the socket is already closing or closed, and null here when
            // there is no socket; in either case cancel drops the connection at once.
            val close = webSocket?.close(1000, "Manual closure")
            LogUtils.eTag(TAG, "disconnect Manual closure : ${close}")
            if (close == null || close == false) {
                webSocket?.cancel()
            }
        }.onFailure {
            LogUtils.eTag(TAG, "disconnect ws onFailure : ${it}")
            webSocket?.cancel()
        }
        // 无论是用户手动还是算法触发断开，都会执行这一句
        status = WsStatus.DISCONNECTED
        reconnectCount = 0
    }
}
