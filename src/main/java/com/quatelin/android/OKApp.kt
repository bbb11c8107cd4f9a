/*
 * Sets up app-wide services when the process starts and reacts to foreground and network changes.
 * onCreate configures language, screen-size callbacks, the video player, transfer listeners,
 * downloads, managers, sniffer rules and the default refresh header. It then connects the socket,
 * registers the network listener and posts launch tracking. The network listener pauses uploads,
 * backups, downloads and transcoding when the connection drops, resumes or retries them when it
 * returns, and broadcasts the state on EventBus. The first-launch preference is read for tracking
 * and the referrer lookup before it is cleared at the end of onCreate.
 */
package com.quatelin.android

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.language.MultiLanguages
import com.quatelin.browser.manager.WebHistoryManager
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.TransCodeUtil
import com.quatelin.libbackup.OkBackupManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.widget.CommonRefreshHead
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libhttp.util.UnixTimeUtil
import com.quatelin.libhttp.ws.WsManager
import com.quatelin.libparse.SnifferConfig
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.backup.OkBackupRepository
import com.quatelin.libvip.comment.VipManager
import com.quatelin.transfer.TransferHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import download.DownloadInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkStateEvent
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import app.prefs.AppPrefs
import install.referrer.InstallReferrerUtils
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager

class OKApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        MultiLanguages.init(this)

        registerSizeCallbacks()
        initVideoPlayer()
        TransferHelper.registerListeners()
        startDownloadInit()
        initManagers()
        SnifferConfig.loadDefaultJsRules(this)

        registerRefreshHeader()

        WsManager.connect()

        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
        VipManager.setContext(this)
        UnixTimeUtil.instance.fetchUnixTime()
        // Both this cold-start report and the referrer check below read isFirstLaunch before it is
        // cleared at the end of this method, so on a fresh install they see true; clearing it
        // earlier would make them always see false.
        PostTrackUtil.openApp("cold", AppPrefs.isFirstLaunch)
        PostTrackUtil.reportPermissions()
        if (AppPrefs.isFirstLaunch) {
            InstallReferrerUtils.fetchReferrer(this)
        }
        AppPrefs.isFirstLaunch = false
    }

    /**
     * Only entering the foreground is handled: a set isAvailable flag is cleared and no report is
     * sent, otherwise a hot-start open and the permission state are reported.
     */
    override fun onAppForegroundChanged(isForeground: Boolean) {
        if (isForeground) {
            if (isAvailable()) {
                setAvailable(false)
            } else {
                PostTrackUtil.openApp("hot", AppPrefs.isFirstLaunch)
                PostTrackUtil.reportPermissions()
            }
        }
    }


    private fun registerRefreshHeader() {
        // Every SmartRefreshLayout that does not set its own header gets one from
        // createRefreshHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            createRefreshHeader(context, layout)
        }
    }

    private fun registerSizeCallbacks() {
        registerComponentCallbacks(ScreenSizeCallbacks())
    }

    /**
     * Player and cache managers are registered by class, and the GSYVideoPlayer factories create
     * the instances.
     */
    private fun initVideoPlayer() {
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        CacheFactory.setCacheManager(ExoPlayerCacheManager::class.java)
        GSYVideoType.setRenderType(2)
    }

    private fun initManagers() {
        WebHistoryManager.syncHistory()
        CloudFileManager.uploadFilePaths()
    }

    private fun startDownloadInit() {
        DownloadInitializer.init(this)

        // Task restoration runs on the IO dispatcher, and loading tasks into TransferHelper is
        // posted to the UI thread only after initTasks returns, so it sees the restored tasks.
        scope.launch(Dispatchers.IO) {
            DownloadManager.initTasks()
            ThreadUtils.runOnUiThread {
                TransferHelper.loadDownloadTasks()
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        // The base context is wrapped by MultiLanguages before the application attaches it, so
        // resources resolved through this application follow the language chosen there.
        super.attachBaseContext(MultiLanguages.attach(base))
    }

    /**
     * Registered once in onCreate. On each configuration change, such as rotation, AutoSize is
     * switched to device size and given the current screen width and height, so later layouts
     * scale against the new dimensions.
     */
    private class ScreenSizeCallbacks : ComponentCallbacks {

        override fun onConfigurationChanged(newConfig: Configuration) {
            AutoSizeConfig.getInstance().apply {
                setUseDeviceSize(true)
                setScreenWidth(ScreenUtils.getScreenWidth())
                setScreenHeight(ScreenUtils.getScreenHeight())
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onLowMemory() {
        }
    }


    companion object {
        fun createRefreshHeader(
            context: Context,
            layout: RefreshLayout
        ): RefreshHeader {
            // The primary color is set on the layout itself before the header is created, and the
            // header receives only the context.
            layout.setPrimaryColorsId(android.R.color.white)
            return CommonRefreshHead(context)
        }
    }

    /**
     * The listener is declared after onCreate in the source, but property initializers run during
     * construction, so it already exists when onCreate registers it.
     */
    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        // Losing the network pauses uploads, downloads and transcoding, and resets waiting tasks.
        // Downloads pause automatically (status 6), which onConnected resumes.
        override fun onDisconnected() {
            LogUtils.eTag("OKApp", "onDisconnected 网络断开连接")
            OKUploadRepository.pauseAllUploadByNet()
            OkBackupRepository.pauseAllBackup()
            DownloadManager.pauseAllTasks(true)
            TransCodeUtil.stop()
            TransferHelper.resetWaitingTasks()
            // Posted only after every transfer has been paused and the waiting tasks have been
            // reset.
            EventBus.getDefault()
                .post(NetworkStateEvent(false))
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            LogUtils.eTag("OKApp", "onConnected 网络连接")
            // Downloads resume with the same flag used when pausing, and uploads are retried.
            // Backups are not resumed here; they are handed to OkBackupManager with the Wi-Fi
            // flag.
            DownloadManager.resumeAllTasks(true)
            OKUploadRepository.retryAllUpload()
            EventBus.getDefault()
                .post(NetworkStateEvent(true))
            // A null network type, or any type other than Wi-Fi such as mobile data, counts as not
            // Wi-Fi.
            val isWifiMode = networkType == NetworkUtils.NetworkType.NETWORK_WIFI
            OkBackupManager.onNetworkChanged(isWifiMode)
        }
    }
}
