/*
 * Runs a full-screen video or audio player for a list of VideoItemBean handed over through
 * AppState, either starting fresh or taking over a player that was floating in a window.
 * handleIntent reads the list and start index, initView builds the player through getPlayer, then
 * either copies state from FloatVideoHelper's floating player or calls initData, which first fills
 * in missing URLs through OkRepository and then calls playVideoList to set up and start playback.
 * The player reports back through PlayControlDelegate methods and a VideoPlayCallback, which
 * rotate the screen, show episode, speed and scale popups, and send tracking events. Moving to a
 * floating window goes through checkFloatPermission, which may open the system overlay settings
 * and continue in overlayPermissionLauncher; once floatActive is true, onPause and onDestroy leave
 * the player running for the window.
 */
package com.quatelin.media.video

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import app.dialog2.showNoTitleAlterDialog
import app.floating.event.PlayRecordAddedEvent
import app.model.ConfigHolder
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.download.core.manager.DownloadDataManager
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CloudInfo
import com.quatelin.libhttp.bean.CloudInfoBean
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import app.binding2.ActivityVideoPlayBinding
import com.quatelin.media.video.player.NewVideoPlayer
import com.quatelin.media.video.player.PreviewPlayer
import com.quatelin.media.video.pop.MenuLandPop
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import fullscreen.prepareFullLand
import com.quatelin.media.video.NewGSYVideoModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playercallback.VideoPlayCallback
import video.pop.MenuPortraitPop
import video.pop.PlayListPop
import video.pop.VideoSelectPopup

class VideoPlayActivity : BaseParseActivity<ActivityVideoPlayBinding>(ActivityVideoPlayBinding::inflate), PlayControlDelegate {

    /**
     * Created on the first getPlayer call and added to the root view; it is never set back to
     * null.
     */
    private var player: NewVideoPlayer? = null
    /**
     * Index into videoList; after a cloud lookup it is recomputed to count only the playable items
     * before it.
     */
    private var videoIndex = 0
    private var playAudio: Boolean = false
    /**
     * Set when a float request succeeds, or set early in landscape so onConfigurationChanged sends
     * the request after rotating back; a denied request sets it back to false.
     */
    private var audioFloatActive: Boolean = false
    private var videoFloatActive: Boolean = false
    /**
     * True when the player was already paused as the activity paused, so resumeVideo does not
     * restart a video the user paused.
     */
    private var pausedByActivity = false
    private var isFullLand: Boolean = false
    /**
     * Remembers which float kind was being requested while the user is in the overlay settings, so
     * the launcher result retries the same kind.
     */
    private var floatWindowMode: Boolean = true
    private var orientationUtils: OrientationUtils? = null
    private var videoList: ArrayList<VideoItemBean>? = null
    /**
     * Float requests are ignored until playback has been set up or taken over from a floating
     * player.
     */
    private var dataLoaded: Boolean = false
    /**
     * Once true, onPause and onDestroy leave the player running, because the floating window now
     * owns it.
     */
    private var floatActive: Boolean = false
    private var radioMenuPop: MenuPortraitPop? = null
    private var landMenuPop: MenuLandPop? = null
    private var episodePop: PlayListPop? = null
    private var landEpisodePop: VideoSelectPopup? = null
    override fun isEventBusEnabled() = true
    /**
     * On return from the overlay settings page, resumes playback if permission was granted and
     * retries the remembered float request without showing the dialog again; if permission is
     * still missing the request just fails.
     */
    private val overlayPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (canDrawOverlays(this)) {
            resumeVideo()
        }
        if (floatWindowMode) {
            requestPlayAudioFloat(false)
        } else {
            requestPlayVideoFloat(false)
        }
    }
    private val TAG = "VideoPlayActivity"

    /**
     * Only a PreviewPlayer reacts to a ConfigHolder event by restoring preview playback; the plain
     * player ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(e: ConfigHolder) {
        (getPlayer() as? PreviewPlayer)?.restorePreviewPlayback()
    }

    /**
     * On success this detaches the activity's callback so tracking here stops, hands the player
     * and list to FloatVideoHelper.showWindowPlayer and finishes the activity.
     */
    fun requestPlayAudioFloat(requestPermission: Boolean = true) {
        checkFloatPermission(
            activity = this,
            toFloatWindow = true,
            requestWhenUndetermined = requestPermission
        ) { success ->
            floatActive = success
            audioFloatActive = success
            if (success) {
                val p = getPlayer()
                p.setVideoAllCallBack(null)
                FloatVideoHelper.showWindowPlayer(p, videoList)
                finish()
            }
        }
    }

    private val isPreviewMode by lazy { intent?.getBooleanExtra("videoPreview", false) == true }

    /**
     * Same flow as requestPlayAudioFloat but sets videoFloatActive and hands the player over
     * through FloatVideoHelper.showAudioPlayer.
     */
    fun requestPlayVideoFloat(requestPermission: Boolean = true) {
        checkFloatPermission(
            activity = this,
            toFloatWindow = false,
            requestWhenUndetermined = requestPermission
        ) { success ->
            floatActive = success
            videoFloatActive = success
            if (success) {
                val p = getPlayer()
                p.setVideoAllCallBack(null)
                FloatVideoHelper.showAudioPlayer(p, videoList)
                finish()
            }
        }
    }

    private fun playVideoList(list: List<VideoItemBean>) {
        // Clamps a stale index to the list, e.g. videoIndex 5 with three items gives 2; an empty
        // list gives -1, so current is null.
        val safeIndex = videoIndex.coerceAtMost(list.lastIndex)
        val current = list.getOrNull(safeIndex)
        if (list.isNotEmpty()) {
            val data = list.map {
                val url = it.getPlayablePath()
                val title = it.videoName
                // An empty cover string is passed as null.
                val cover = it.cover.takeUnless { c -> c.isNullOrEmpty() }
                val audioUrl = it.originalUrl
                val fileId = it.fileId ?: 0
                NewGSYVideoModel(url, title, cover, audioUrl, fileId)
            }
            getPlayer().apply {
                // Setup, layout and start must run in this order so playback begins at safeIndex
                // with the right layout.
                setUp(data, true, safeIndex)
                updateLayoutForOrientation()
                startPlayLogic()
            }
            dataLoaded = true
            // The play-enter stat is sent only after playback has been set up.
            recordVideoStat(current)
        } else {
            getPlayer().showErrorView()
            trackPlayEvent(current, "请求接口获取Video Url失败")
        }
    }

    fun setRadioIndex(index: Int) {
        getPlayer().playIndex(index)
    }

    /**
     * Nothing happens when the index is already current; otherwise the speed changes and its label
     * shows, e.g. index 1 shows "1.5x".
     */
    fun setSpeedIndex(index: Int) {
        if (index == getPlayer().getCurrentSpeed()) return
        getPlayer().setSpeedByIndex(index)
        ToastHelper.showWithOffset(SPEED_LABELS.getOrNull(index), dpToPx(90f))
    }

    /**
     * getCurrentRadio holds the current scale index, so the same index is a no-op.
     */
    fun setScaleMode(index: Int) {
        if (index == getPlayer().getCurrentRadio()) return
        getPlayer().setScaleByIndex(index)
        ToastHelper.showResWithOffset(SCALE_MODE_NAMES.getOrNull(index), dpToPx(90f))
    }

    companion object {
        /**
         * Array positions line up with the indices passed to setSpeedByIndex and setScaleByIndex
         * and read back by getCurrentSpeed and getCurrentRadio.
         */
        val SPEED_LABELS = arrayOf("1.0x", "1.5x", "2.0x", "3.0x")
        val SCALE_MODE_NAMES = intArrayOf(
            R.string.fit_to_screen,
            R.string.full_screen,
            R.string.original
        )
    }

    private val isPreviewMyself by lazy { intent?.getBooleanExtra("videoPreviewMyself", false) == true }

    /**
     * Creates the player once; -1, -1 adds it at MATCH_PARENT in both directions.
     */
    private fun getPlayer(): NewVideoPlayer {
        if (player == null) {
            // Previews of files shared by others use the preview player
            val previewPlayer = PreviewPlayer(this).takeIf { isPreviewMode && !isPreviewMyself }
            player = previewPlayer ?: NewVideoPlayer(this)
            binding.root.addView(player, -1, -1)
        }
        return player!!
    }

    /**
     * When any item lacks a playable path, this shows the cover, ends the buffering state, asks
     * the server for URLs of the items that have a fileId, drops items still without a path and
     * remaps the index. Example: items A, B (no path, fileId 7), C with videoIndex 2; if B gets no
     * URL, the list becomes A, C and the index becomes 1, which is still C. Otherwise the list
     * plays as is.
     */
    private fun initData(player: NewVideoPlayer?) {
        videoList?.let {
            var noUrlFileId = false
            if (it.isNotEmpty()) {
                noUrlFileId = it.any { item -> item.getPlayablePath() == null }
            }
            LogUtils.wTag("devtag", "initData: $noUrlFileId")
            val videoItem = it.getOrNull(videoIndex)
            player?.loadCoverImage(
                videoItem?.getDisplayCover(),
                videoItem?.fileId ?: 0,
                0,
                FileUtils.isFile(videoItem?.filePath),
                noUrlFileId
            )
            if (noUrlFileId) {
                player?.onBufferingEnd()
                val cloudItems = it.filter { item ->
                    !(item.getPlayablePath() != null || item.fileId == null)
                }
                val cloudFileIds = cloudItems.map { item -> item.fileId!! }
                loadCloudFileInfo(cloudFileIds) { urlList ->
                    val beansById = cloudItems.associateBy { item -> item.fileId }
                    urlList?.forEach { info ->
                        info.fileId?.let { fileId ->
                            val bean = beansById[fileId.toInt()]
                            bean?.videoUrl = info.downloadUrl
                            info.totalSize?.apply {
                                bean?.fileSize = this.toLong()
                            }
                        }
                    }
                    LogUtils.wTag(TAG, "loadCloudFileInfo: $urlList")
                    val playable = it.filter { item -> item.getPlayablePath() != null }
                    // If the current item was dropped, the index now points at the next playable
                    // item.
                    videoIndex = it.take(videoIndex).count { item -> item.getPlayablePath() != null }
                    videoList = ArrayList(playable)
                    playVideoList(playable)
                }
            } else {
                playVideoList(it)
            }
        }
    }

    /**
     * Each outcome calls callback once; a failure or empty result passes null, which leaves the
     * beans unchanged so unresolved items are dropped. Only an exception shows a toast.
     */
    private fun loadCloudFileInfo(fileIds: List<Int>, callback: (List<CloudInfo>?) -> Unit) {
        this@VideoPlayActivity.launchAndCollect(
            requestBlock = {
                OkRepository.postCloudInfoList(fileIds)
            },
        ) {
            onSuccess { info: CloudInfoBean? ->
                val urlList = info?.list
                callback(urlList)
            }

            onFailure { code: Int, message: String? ->
                callback(null)
            }
            onCodeError {
                callback(null)
            }
            onException {
                ToastHelper.showShortRes(R.string.network_connection_failed)
                callback(null)
            }
        }
    }

    private fun canDrawOverlays(activity: Activity): Boolean {
        return Settings.canDrawOverlays(activity)
    }

    /**
     * Permission already granted reports true at once. Otherwise, if asking is allowed, a dialog
     * is shown; confirming (value 1) opens the settings page and the result comes back through the
     * launcher, not this callback, while any other choice reports false.
     */
    private fun checkFloatPermission(
        activity: Activity,
        toFloatWindow: Boolean,
        requestWhenUndetermined: Boolean,
        callback: (Boolean) -> Unit,
    ) {
        if (canDrawOverlays(activity)) {
            callback(true)
            return
        } else if (requestWhenUndetermined) {
            val text = getString2(R.string.float_video_request_permission).takeIf { toFloatWindow }
                ?: getString2(R.string.float_audio_request_permission)
            showNoTitleAlterDialog(activity, text) {
                if (it == 1) {
                    floatWindowMode = toFloatWindow
                    requestOverlayPermission()
                } else callback(false)
            }
            return
        }
        callback(false)
    }

    private fun requestOverlayPermission() {
        // Opens the overlay permission page for this app's package.
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )
        overlayPermissionLauncher.launch(intent)
    }

    private fun createPlayRecord(bean: VideoItemBean?) {
        // Play records are skipped for previews of others' files, missing or non-positive ids, and
        // non-audio names. Failures are ignored.
        if (isPreviewMode && !isPreviewMyself) return
        if (bean == null) return
        val fileId = bean.fileId ?: return
        if (!bean.isAudioName() || fileId <= 0) return
        // A successful record posts PlayRecordAddedEvent so subscribers can refresh.
        globalLaunchAndCollect({
            OkRepository.createPlayRecord(listOf(fileId))
        }) {
            onSuccess {
                EventBus.getDefault().post(PlayRecordAddedEvent())
            }
            onFailure { _, _ -> }
            onException { _ -> }
        }
    }

    override fun initStatusBar() {
        // Lets content draw under the system bars, with a black navigation bar and light icons.
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(false)
            navigationBarColor(R.color.color_black)
            navigationBarDarkIcon(false)
            hideBar(BarHide.FLAG_SHOW_BAR)
        }.init()
    }

    override fun finish() {
        // Runs on every finish, including the hand-off to a floating window, so the player stops
        // reporting to this activity and gives up audio focus.
        getPlayer().setOnControlListener(null)
        getPlayer().abandonAudioFocus()
        super.finish()
    }

    private fun recordVideoStat(bean: VideoItemBean?) {
        // Skipped in every preview mode; the URL falls back from resourceUrl to videoUrl to an
        // empty string.
        if (bean == null || isPreviewMode) return
        PostTrackUtil.playEnter(
            bean.fromType,
            bean.getVideoExtension(),
            bean.resourceUrl.takeIf { it.isNotEmpty() } ?: (bean.videoUrl ?: "")
        )
    }

    private fun trackVideoPlay(bean: VideoItemBean?) {
        if (bean == null) return
        // Previews report share-preview success keyed by shareUrl and fileId instead of the normal
        // play-success event.
        if (isPreviewMode) {
            PostTrackUtil.sharePreviewSuccess(
                bean.shareUrl ?: "",
                bean.getVideoExtension(),
                bean.fileId.toString()
            )
            return
        }
        PostTrackUtil.playSuccess(
            bean.fromType,
            bean.getVideoExtension(),
            bean.resourceUrl.takeIf { it.isNotEmpty() } ?: (bean.videoUrl ?: "")
        )
    }

    /**
     * Mirrors trackVideoPlay for failures, adding the failure details.
     */
    private fun trackPlayEvent(bean: VideoItemBean?, details: String) {
        if (bean == null) return
        if (isPreviewMode) {
            PostTrackUtil.sharePreviewFail(
                bean.shareUrl ?: "",
                bean.getVideoExtension(),
                bean.fileId.toString(),
                details
            )
            return
        }
        PostTrackUtil.playFail(
            bean.fromType,
            bean.getVideoExtension(),
            bean.resourceUrl.takeIf { it.isNotEmpty() } ?: (bean.videoUrl ?: ""),
            details
        )
    }

    /**
     * The popup is built once with the list and position at that time; each call shows it at the
     * current position, and a selection updates videoIndex and switches items.
     */
    override fun showLandEpisodePop() {
        videoList?.also {
            if (landEpisodePop == null) {
                landEpisodePop = VideoSelectPopup(this@VideoPlayActivity, it, getPlayer().getCurrentPosition()).apply {
                    onSelectedListener = {
                        this@VideoPlayActivity.videoIndex = it
                        setRadioIndex(it)
                    }
                }
            }
            landEpisodePop?.showAt(getPlayer().getCurrentPosition())
        }
    }

    override fun onVideoFloatClick() {
        if (!dataLoaded) return
        // In landscape the screen is rotated first, and onConfigurationChanged sends the float
        // request once the new orientation arrives.
        if (isFullLand) {
            videoFloatActive = true
            onComplete()
        } else {
            requestPlayVideoFloat()
        }
    }

    /**
     * Shows the portrait episode list, built once; does nothing when there is no list.
     */
    override fun onResume2() {
        videoList?.also {
            if (episodePop == null) {
                episodePop = PlayListPop(this, it, getPlayer().getCurrentPosition()).apply {
                    selectCallback = {
                        this@VideoPlayActivity.videoIndex = it
                        setRadioIndex(it)
                    }
                }
            }
            episodePop?.showAt(getPlayer().getCurrentPosition())
        }
    }

    /**
     * Shows the menu for the current orientation, built once per orientation, with the current
     * scale and speed checked; in portrait its result callback picks video float for true and
     * audio float for false.
     */
    override fun onPause2() {
        if (isFullLand) {
            if (landMenuPop == null) {
                landMenuPop = MenuLandPop(this)
                landMenuPop?.setSecondaryListener { setSpeedIndex(it) }
                landMenuPop?.setPrimaryListener { setScaleMode(it) }
            }
            landMenuPop?.selectItems(getPlayer().getCurrentRadio(), getPlayer().getCurrentSpeed())
        } else {
            if (radioMenuPop == null) {
                radioMenuPop = MenuPortraitPop(this, playAudio)
                radioMenuPop?.setSecondaryListener { setSpeedIndex(it) }
                radioMenuPop?.setPrimaryListener { setScaleMode(it) }
                radioMenuPop?.resultCallback = { if (it) requestPlayVideoFloat() else requestPlayAudioFloat() }
            }
            radioMenuPop?.selectItems(getPlayer().getCurrentRadio(), getPlayer().getCurrentSpeed())
        }
    }

    /**
     * Moves the highlight in any open episode list and closes both menus.
     */
    override fun onProgress(position: Int) {
        episodePop?.selectIfShowing(position)
        landEpisodePop?.selectIfShowing(position)
        landMenuPop?.dismiss()
        radioMenuPop?.dismiss()
    }

    override fun onComplete() {
        // Rotates through OrientationUtils and flips isFullLand; onConfigurationChanged later sets
        // it again from the real orientation.
        orientationUtils?.resolveByClick()
        isFullLand = !isFullLand
        getPlayer().setIsFullLand(isFullLand)
        getPlayer().updateLayoutForOrientation()
    }

    /**
     * Same flow as onVideoFloatClick but for the audio float.
     */
    override fun onError() {
        if (!dataLoaded) return
        if (isFullLand) {
            audioFloatActive = true
            onComplete()
        } else {
            requestPlayAudioFloat()
        }
    }

    override fun handleIntent(intent: Intent, newIntent: Boolean) {
        videoIndex = intent.getIntExtra("videoIndex", 0)
        // The list is taken from AppState and cleared there, so it is used only once.
        videoList = AppState.videoItems
        AppState.videoItems = null
        // Starts in landscape only when the item at the start index says it is landscape.
        isFullLand = videoList?.getOrNull(videoIndex)?.isLandscape() == true
        playAudio = videoList?.firstOrNull()?.videoName?.isAudio() == true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.eTag(TAG, "onConfigurationChanged: ")
        isFullLand = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
        // Posted so the padding and any pending float request run after the new layout.
        getPlayer().post {
            getPlayer().applyStatusBarPadding()
            if (audioFloatActive) {
                requestPlayAudioFloat()
            } else if (videoFloatActive) {
                requestPlayVideoFloat()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        overlayPermissionLauncher.unregister()
        orientationUtils?.releaseListener()
        // The player is released unless a floating window took it over.
        if (!floatActive) getPlayer().release()
    }

    override fun onPause() {
        super.onPause()
        // Records whether the user had paused before the activity pause it.
        pausedByActivity = getPlayer().isPaused()
        if (!floatActive) getPlayer().onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        resumeVideo()
    }

    private fun resumeVideo() {
        // Resumes only if the player was playing before, then clears the flag for the next pause.
        if (!pausedByActivity) getPlayer().onVideoResume()
        pausedByActivity = false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Automatic rotation is off, so only resolveByClick calls rotate the screen.
        orientationUtils = OrientationUtils(this, getPlayer()).apply {
            setEnable(false)
        }
        initPlayer()
        // A floating player is taken over: portrait layout, marked loaded, and paused so the first
        // onResume does not start it; its state is copied before FloatVideoHelper.release below.
        // Without one, playback starts from the intent data.
        FloatVideoHelper.getFloatVideoPlayer()?.also {
            isFullLand = false
            dataLoaded = true
            pausedByActivity = true
            it.abandonAudioFocus()
            getPlayer().apply {
                setIsFullLand(false)
                updateLayoutForOrientation()
                copyParamsFrom(it)
                restoreTextureState()
            }
        } ?: run {
            AppState.visible = false
            getPlayer().setIsFullLand(isFullLand)
            if (isFullLand) {
                // A landscape start sets the full-screen layout and rotates before the data loads.
                prepareFullLand(this)
                getPlayer().updateBackButtonMargin()
                getPlayer().applyStatusBarPadding()
                orientationUtils?.resolveByClick()
            }
            initData(getPlayer())
        }
        FloatVideoHelper.release()
    }

    private fun initPlayer() {
        getPlayer().apply {
            // Rotation and full-screen handling are left to this activity rather than the player.
            setRotateViewAuto(false)
            setNeedOrientationUtils(false)
            setShowFullAnimation(false)
            setNeedLockFull(true)
            setPlayAudio(playAudio)
            setOnControlListener(this@VideoPlayActivity)
            setVideoAllCallBack(object : VideoPlayCallback {
                // Tracks success and writes a play record for the item at the player's current
                // position.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    val videoItem = videoList?.getOrNull(getPlayer().getCurrentPosition())
                    trackVideoPlay(videoItem)
                    createPlayRecord(videoItem)
                }

                override fun onShotFrame(source: GSYVideoView, w: Int, h: Int) {
                    // Ignores frames from any other player view.
                    if (source != getPlayer()) return
                    val index = getPlayer().getCurrentPosition()
                    val item = videoList?.getOrNull(index)
                    // The duration is divided by 1000 before being stored.
                    val duration = source.duration / 1000
                    item?.taskDbId?.let {
                        getPlayer().taskShotPic { bitmap ->
                            DownloadDataManager.updateVideoInfo(
                                it,
                                bitmap,
                                w,
                                h,
                                duration
                            )
                        }
                        // Clearing taskDbId keeps each download item from being updated more than
                        // once.
                        item.taskDbId = null
                    }
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    // Sends the player's error cause, or an empty string, as the failure detail.
                    val videoItem = videoList?.getOrNull(getPlayer().getCurrentPosition())
                    trackPlayEvent(videoItem, getPlayer().getPlayErrorCause() ?: "")
                }
            })
        }
    }
}
