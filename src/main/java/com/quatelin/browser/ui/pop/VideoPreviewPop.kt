/*
 * Shows a sniffed video in a bottom-sliding popup with an embedded player, sized to most of the
 * screen. Showing it registers the popup on EventBus, and onViewCreated fills in the title and
 * resolution badge, then calls prepareAndPlay. For an unencrypted M3U8 with known segment URLs,
 * prepareAndPlay plays a local rewritten playlist, fetching and writing one first if none is
 * cached; every other source plays the remote url. When the video size is reported, a frame is
 * saved to a cache file off the main thread and passed to resultCallback. dismiss cancels both
 * jobs, and onDismiss releases the player and unregisters.
 */
package com.quatelin.browser.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.binding.VideoPreviewPopBinding
import callback.VideoCallback
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.md5Hex
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.event.ShowSnackEvent
import com.quatelin.libhttp.util.OkHttpUtil
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import parse.utils.ParseUtils
import app.ui.popup.BottomSlidePopup
import app.ui.popup.LoadingView

/**
 * 视频预览播放器
 */
class VideoPreviewPop(
    context: Context,
    private val sniffRes: SnifferParseRes,
    private val tag: String?,
) : BottomSlidePopup(context) {
    private var binding: VideoPreviewPopBinding? = VideoPreviewPopBinding.inflate(
        LayoutInflater.from(context)
    )

    private val fileName = sniffRes.fileName
    private val url = sniffRes.url

    /**
     * Both jobs are kept so dismiss can cancel them; while cancelled, the fetch skips its final
     * startPlay and the frame save skips its callback.
     */
    private var shotJob: Job? = null
    private var fetchJob: Job? = null
    /**
     * Invoked on the main thread with tag (or an empty string when tag is null) and the absolute
     * path of the saved JPEG frame.
     */
    var resultCallback: ((taskId: String, path: String) -> Unit)? = null

    init {
        val activity = context as? Activity

        // The status bar height is added only when the context is an Activity; e.g. a 2000 px app
        // screen gives 1700, plus an 80 px bar gives a height of 1780.
        val statusBarHeight = activity?.let { BarUtils.getStatusBarHeight() } ?: 0
        val popupHeight = (ScreenUtils.getAppScreenHeight() * 0.85).toInt()

        height = popupHeight + statusBarHeight

        contentView = binding?.root
    }

    /**
     * True between ON_START and ON_STOP; onShowCloudSnackEvent suppresses snack events only while
     * this is true.
     */
    private var started = false

    /**
     * The file name is the md5 hex of the url, so the same url always maps to the same playlist
     * cache; the directory is created on every call.
     */
    private fun getHlsCacheFile(url: String): File {
        val hlsDir = File(Utils.getApp().cacheDir, "video_hls_cache").apply { mkdirs() }
        return File(hlsDir, "${url.md5Hex()}.m3u8")
    }

    /**
     * Also keyed by the url's md5 with no extension, so a later frame for the same url overwrites
     * the earlier one.
     */
    private fun getFrameCacheFile(url: String): File {
        val cacheDir = File(Utils.getApp().cacheDir, "video_frame_cache").apply { mkdirs() }
        return File(cacheDir, url.md5Hex())
    }

    private fun startPlay() {
        // setUp is skipped when the player is already set up, so a local playlist path passed to
        // setUp earlier stays the source.
        if (binding?.videoPlayer == null || !binding!!.videoPlayer.isSetUp) {
            binding?.videoPlayer?.setUp(url, true, "")
        }
        LogUtils.wTag("BrowserVideoPlayer", "startPlay: $url")
        binding?.videoPlayer?.startPlayLogic()
    }

    fun prepareAndPlay() {
        binding?.videoPlayer?.setOverrideExtension(if (sniffRes.isM3U8Type) "m3u8" else null)
        // Adding the bandwidth to the tag keeps two variants that share one url apart.
        binding?.videoPlayer?.setPlayTag(url + sniffRes.bandwidth)

        // 准备请求头
        val headers = sniffRes.headers
            .filter { it.key == "Cookie" || it.key == "Referer" }
            .toMap()

        // Only entries whose key is exactly Cookie or Referer (case-sensitive) reach the player
        // and the playlist fetch.
        binding?.videoPlayer?.setHeader(headers)

        // The callback is installed before any setUp or start, so size changes and play errors
        // from this load reach it.
        setVideoCallback()

        // Only shows the loading indicator until playback begins.
        pausePlayer()

        // A cached playlist is used only if it is a readable file; otherwise it is fetched and
        // rewritten before playing.
        if (sniffRes.isM3U8Type && sniffRes.tsUrls.isNotEmpty() && !sniffRes.hasEncryption()) {
            val cache = getHlsCacheFile(url)
            if (FileUtils.isFile(cache) && cache.canRead()) {
                binding?.videoPlayer?.setUp(cache.absolutePath, true, "")
                startPlay()
            } else {
                fetchM3U8Content(headers)
            }
        } else {
            startPlay()
        }
    }

    /**
     * 拉取M3U8并替换分片地址后缓存到本地
     */
    fun fetchM3U8Content(headers: Map<String, String>) {
        fetchJob = (context as? LoadingView)?.scope?.launch {
            try {
                val headersBuilder = Headers.Builder().apply {
                    headers.forEach { (key, value) ->
                        add(key, value)
                    }
                }
                val response = OkHttpUtil.get(url, headersBuilder.build())
                // An unsuccessful status skips setUp, and the finally block then plays the remote
                // url.
                if (response.isSuccessful) {
                    val url = replaceSegmentUrls(response)
                    binding?.videoPlayer?.setUp(url, true, "")
                }
            } catch (ignore: Exception) {
                LogUtils.wTag("devuser", "fetchM3U8Content: $ignore")
            } finally {
                // Runs after success, a failed HTTP status or an exception alike, unless the job
                // was cancelled. If setUp above did not run, startPlay sets up the remote url itself.
                if (isActive) startPlay()
            }
        }
    }

    /**
     * Runs on IO and returns either the rewritten cache path or the remote url. Blank and # lines
     * are kept, and each other line is a segment, replaced by the tsUrls entry at the same
     * position when that entry is a network URL. index advances per segment either way, so with
     * tsUrls holding an http URL and then a relative path, the first segment is replaced and the
     * second is kept as written.
     */
    private suspend fun replaceSegmentUrls(response: Response): String {
        return withContext(Dispatchers.IO) {
            try {
                val oldContent = response.body?.string().orEmpty()
                // A body that is not an M3U8 playlist falls back to the remote url, and nothing is
                // cached.
                if (!oldContent.startsWith("#EXTM3U")) return@withContext url

                val newContent = mutableListOf<String>()
                var index = 0
                oldContent.lines().forEach { line ->
                    newContent += if (line.isBlank() || line.startsWith("#")) {
                        line
                    } else {
                        (sniffRes.tsUrls.getOrNull(index)?.takeIf { URLUtil.isNetworkUrl(it) } ?: line)
                            .also { index++ }
                    }
                }

                val cache = getHlsCacheFile(url)
                cache.writeText(newContent.joinToString("\n"))
                cache.absolutePath
            } catch (ignore: Exception) {
                url
            }
        }
    }

    override fun dismiss() {
        fetchJob?.cancel()
        shotJob?.cancel()
        binding?.videoPlayer?.pauseUi()
        super.dismiss()
    }

    private fun pausePlayer() {
        binding?.videoPlayer?.showLoading()
    }

    fun setVideoCallback() {
        binding?.videoPlayer?.setVideoAllCallBack(object : VideoCallback() {
            override fun onVideoSizeChanged(normal: GSYVideoView?, vw: Int, vh: Int) {
                // Callbacks from another player, or arriving after the popup is hidden, are
                // ignored; a frame is taken only when tag is non-null, once per size change.
                if (binding?.videoPlayer == normal && isShowing) {
                    sniffRes.width = vw
                    sniffRes.height = vh
                    tag?.let {
                        binding?.videoPlayer?.taskShotPic { bitmap -> saveTakeShot(bitmap) }
                    }
                }
            }

            /**
             * 媒体缓存文件损坏，重新拉取加载
             */
            override fun onPlayError(url: String?, vararg objects: Any) {
                // A failing local file is the cached playlist: clearing isSetUp makes startPlay
                // set up the remote url again, and deleting the file forces a fresh fetch next
                // time.
                if (FileUtils.isFile(url)) {
                    binding?.videoPlayer?.isSetUp = false
                    startPlay()
                    FileUtils.delete(url)
                } else {
                    binding?.videoPlayer?.showPlayFailTip()
                }
            }
        })
    }

    private fun saveTakeShot(bitmap: Bitmap) {
        shotJob = (context as? LoadingView)?.scope?.launch(Dispatchers.IO) {
            val targetFile = getFrameCacheFile(url)
            // Saves at JPEG quality 10, and the last argument recycles the bitmap after saving.
            if (ImageUtils.save(bitmap, targetFile, Bitmap.CompressFormat.JPEG, 10, true)) {
                withContext(Dispatchers.Main) { resultCallback?.invoke(tag ?: "", targetFile.absolutePath) }
            }
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.anim_bottom_out)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in)
    }

    override fun onDismiss() {
        // Pairs with the register in showPopupWindow.
        binding?.videoPlayer?.release()
        EventBus.getDefault().unregister(this)
        super.onDismiss()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        binding?.videoPlayer?.onVideoPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        binding?.videoPlayer?.onVideoResume()
    }

    /**
     * Priority 12 delivers the event before default-priority subscribers, so cancelling it hides
     * it from them while the popup is visible and the host is started.
     */
    @Subscribe(priority = 12)
    fun onShowCloudSnackEvent(event: ShowSnackEvent) {
        if (isShowing && started) {
            EventBus.getDefault().cancelEventDelivery(event)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        started = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        started = false
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setOverlayNavigationBarMode(805306368)

        binding?.ivClosePop?.setSingleClickListener { dismiss() }

        prepareAndPlay()

        binding?.tvTitle?.setEllipsizedByLines(fileName, null, true)

        // The badge is shown only for a value listed in resolutionLabels, though its text is
        // always set.
        val isResolution = ParseUtils.resolutionLabels.contains(sniffRes.resolution)
        binding?.tvResolution?.visibility = if (isResolution) View.VISIBLE else View.GONE
        binding?.tvResolution?.setTextSafe(sniffRes.resolution)

        PostTrackUtil.videoPreviewCloud()
    }

    override fun showPopupWindow() {
        // Registered before showing so the snack filter is active for the popup's whole visible
        // life.
        EventBus.getDefault().register(this)
        super.showPopupWindow()
    }
}
