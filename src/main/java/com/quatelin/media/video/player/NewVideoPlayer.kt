/*
 * Extends the library's list video player with a layout that switches between portrait and
 * landscape, a screen lock, 2x playback while long-pressing, seeking in 10-second steps, a
 * spinning record shown when there is no video track, and saving and restoring the watch position.
 * setUp may take a watchedId query parameter out of the URL and keep it as the progress key.
 * startAfterPrepared restores the saved position, starts playback and only then allows
 * saveCurrentPosition, which playIndex and release call. After fullLand changes,
 * updateLayoutForOrientation must run so that the views are re-found and re-bound. Several private
 * flags (fullLand, audioOnly, playingStarted, playbackErrored, loadingSuppressed,
 * speedBoostActive) are shared across the UI-state overrides and gate their behaviour.
 */
package com.quatelin.media.video.player

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadImageWithHeaders
import com.quatelin.libbase.common.loadSizedImage
import com.quatelin.libbase.common.setMargins
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libresource.R
import com.quatelin.media.R as MediaR
import com.quatelin.media.video.NewGSYVideoModel
import com.quatelin.media.video.VideoPlayerListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import download.utils.DownloadUtils
import router.CommonRouter
import systembar.StatusBarUtil
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer
import java.io.File

open class NewVideoPlayer : ListGSYVideoPlayer {
    private val logTag = "NewVideoPlayer"

    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Hides the drag/seek time tip. seekToPosition posts this 800 ms after a seek.
     * showProgressText removes any pending post, so the tip stays visible while the user keeps
     * dragging or seeking.
     */
    private val hideRunnable = Runnable {
        setViewShowState(trackingTipView, View.GONE)
    }

    /**
     * 是否资源文件
     */
    private var isFileSource = false

    /**
     * Passes AppState.visible to the manager as the mute flag and picks the matching icon, so the
     * icon and the real mute state are always set from the same value. It runs after playback
     * starts, on every mute click, and whenever controls are re-bound.
     */
    private fun updateMuteIcon() {
        GSYVideoManager.instance().setNeedMute(AppState.visible)
        if (AppState.visible) {
            muteImageView?.setImageResource(R.mipmap.ic_video_mute_off)
        } else {
            muteImageView?.setImageResource(R.mipmap.ic_video_mute)
        }
    }

    /**
     * Only stores the flag. Call updateLayoutForOrientation afterwards so that views, margins and
     * click bindings follow the new orientation.
     */
    fun setIsFullLand(isFullLand: Boolean) {
        this.fullLand = isFullLand
    }

    fun setFullLand(isFullLand: Boolean) {
        this.fullLand = isFullLand
    }

    /**
     * Returns the stored scale index. The matching setter below only stores it without changing
     * the show type. Because setScaleByIndex returns early when asked for the index already
     * stored, calling setCurrentRadio first and then setScaleByIndex with the same value applies
     * nothing.
     */
    fun getCurrentRadio(): Int {
        return scaleIndex
    }

    fun setCurrentRadio(index: Int) {
        scaleIndex = index
    }

    /**
     * audioOnly is changed only when the underlying player is an IjkExo2MediaPlayer. It becomes
     * true when that player reports no video format. It runs in startAfterPrepared before
     * addTextureView, which uses the flag to choose between the record cover and the video
     * surface.
     */
    private fun checkHasVideoFormat() {
        val player = GSYVideoManager.instance()?.player?.mediaPlayer as? IjkExo2MediaPlayer
        if (player != null) {
            audioOnly = player.videoFormat == null
        }
        LogUtils.eTag(logTag, "checkHasVideoFormat: ")
    }

    /**
     * Returns null when the player is not Exo-based or has no playback exception. Otherwise the
     * result is the exception message and its cause joined by a comma, for example "Source error,
     * java.io.IOException".
     */
    fun getPlayErrorCause(): String? {
        val player = GSYVideoManager.instance()?.player?.mediaPlayer as? IjkExo2MediaPlayer
        val playbackException = player?.playbackException ?: return null
        val errorCause = playbackException.message + ", " + playbackException.cause
        LogUtils.wTag("playbackException", "onError: $errorCause")
        return errorCause
    }

    /**
     * 重新绑定播放管理器
     */
    fun rebindVideoManager() {
        // Re-attaches the render surface and reconciles the state only while playing. The listener
        // and the progress timer are always re-registered, so callbacks and the time display come
        // back to this view.
        if (isInPlayingState) {
            addTextureView()
            checkoutState()
        }
        getGSYVideoManager()?.setListener(this)
        startProgressTimer()
    }

    /**
     * Out-of-range indexes are ignored because getOrNull returns null. The position is saved
     * before currentIndex and the data source change, so it is stored under the outgoing item's
     * key. resetPlaybackState first restores normal speed and scale and empties the texture
     * container for the new item.
     */
    fun playIndex(index: Int) {
        val media = mUriList?.getOrNull(index)
        if (media != null) {
            resetPlaybackState()
            saveCurrentPosition()
            currentIndex = index
            mSaveChangeViewTIme = 0
            this.setUp(mUriList, mCache, index, null, mMapHeadData, false)
            if (!TextUtils.isEmpty(media.title)) {
                mTitleTextView?.text = media.title
            }
            this.startPlayLogic()
            // forceShow makes the cover visible even for local files or audio. Items that are not
            // NewGSYVideoModel use fileId 0 with no cover.
            loadCoverImage((media as? NewGSYVideoModel)?.cover, (media as? NewGSYVideoModel)?.fileId ?: 0, 0, forceShow = true)
        }
    }

    override fun setUp(url: String?, cacheFile: Boolean, cachePath: File?, title: String?, standardVideo: Boolean): Boolean {
        val uri = Uri.parse(url ?: "")
        val watchedId = uri.getQueryParameter("watchedId")
        val cleanUrl = if (watchedId.isNullOrBlank().not()) {
            watchedUrl = watchedId
            buildUriWithoutWatchedId(uri!!).toString()
        } else {
            watchedUrl = null
            url
        }
        isFileSource = FileUtils.isFile(cleanUrl)
        val shouldCache = cacheFile && !isFileSource && cleanUrl != null && !cleanUrl.endsWith(".mpd", ignoreCase = true)
        LogUtils.wTag("NewVideoPlayer", "播放地址: $cleanUrl")
        return super.setUp(cleanUrl, shouldCache, cachePath, title, standardVideo)
    }

    /**
     * 播放器的初始化
     */
    override fun init(context: Context?) {
        super.init(context)
        // Controls hide automatically after 3000 ms of inactivity.
        mDismissControlTime = 3000
        mThumbPlay = true
        setSurfaceErrorPlay(false)
        mReleaseWhenLossAudio = false
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        thumbImageView = findViewById(MediaR.id.thumbImage)
        // Each view is looked up with a safe call, so an id missing from the layout leaves its
        // field null, and every later use goes through ?. and is skipped.
        unlockScreenView = findViewById<View>(MediaR.id.ivUnLockScreen)?.apply {
            setSingleClickListener {
                //解锁
                toggleScreenLock()
            }
        }
        errorView = findViewById(MediaR.id.llErrorView)
        // Enlarges the back button's touch area by 16dp on each side. A click finishes the host
        // only when the context is an Activity.
        barBackView = findViewById<View>(MediaR.id.ivBack)?.apply {
            ClickUtils.expandClickArea(this, 16f.dpToPx)
            setSingleClickListener {
                (context as? Activity)?.finish()
            }
        }
        menuLandView = findViewById<View>(MediaR.id.ivMenuLand)?.apply {
            setSingleClickListener {
                hideAllWidget()
                controlListener?.onPause2()
            }
        }
        menuView = findViewById<View>(MediaR.id.ivMenu)?.apply {
            setSingleClickListener {
                hideAllWidget()
                controlListener?.onPause2()
            }
        }
        // The landscape float button reports through the listener's onError, and the landscape
        // audio button reports through onVideoFloatClick.
        floatLandView = findViewById<View>(MediaR.id.ivFloatLand)?.apply {
            setSingleClickListener {
                controlListener?.onError()
            }
        }
        audioLandView = findViewById<View>(MediaR.id.ivAudioLand)?.apply {
            setSingleClickListener {
                controlListener?.onVideoFloatClick()
            }
        }
        trackingTipView = findViewById<TextView>(MediaR.id.tvTrackingTip)
        fastLottieView = findViewById<LottieAnimationView>(MediaR.id.lottieFastView)
        pressPlayView = findViewById<View>(MediaR.id.pressPlayView)
        // The multi-click listener waits for 2 clicks within 300 ms. The first click toggles the
        // controls through onBeforeTriggerClick. The second click reaches onTriggerClick, which
        // replays with touchDoubleUp only after playback has completed.
        mThumbImageViewLayout?.setOnClickListener(object : ClickUtils.OnMultiClickListener(2, 300L) {
            override fun onBeforeTriggerClick(view: View?, clickCount: Int) {
                if (clickCount == 1) {
                    onClickUiToggle(null)
                }
            }

            override fun onTriggerClick(view: View?) {
                if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                    touchDoubleUp(null)
                }
            }
        })
        // 添加状态栏留白
        applyStatusBarPadding()
        CommonUtil.hideNavKey(context)
    }

    /**
     * When true, updateLandButtonsVisibility hides the landscape buttons, menu, playlist and lock.
     * Setting it does not refresh the views by itself.
     */
    private var previewMode: Boolean = false

    /**
     * 预览模式
     */
    fun setPreviewMode(previewMode: Boolean) {
        this.previewMode = previewMode
    }

    fun isPreviewMode(): Boolean {
        return previewMode
    }

    /**
     * The progress key taken from the watchedId query parameter. When it is null or blank,
     * mOriginUrl is used instead. cloneParams copies it to the fullscreen or normal counterpart.
     */
    private var watchedUrl: String? = null

    /**
     * 是否允许保存播放进度
     */
    private var canSavePosition = false

    /**
     * 恢复已记录的播放进度
     */
    open fun restoreWatchPosition() {
        // Uses watchedUrl when it is set and otherwise needs mOriginUrl to be non-null. The record
        // is removed right after it is read, even when applySeekOnStart rejects the position, so a
        // saved position is offered only once.
        val key = if (!watchedUrl.isNullOrBlank()) {
            watchedUrl ?: ""
        } else {
            mOriginUrl!!
        }
        WatchedUtil.getWatchedPosition(key)?.let {
            applySeekOnStart(it.toLong())
            WatchedUtil.removeRecord(key)
        }
    }

    fun buildUriWithoutWatchedId(uri: Uri): Uri {
        // The query is cleared and every other parameter is appended again. queryParameterNames is
        // a set and getQueryParameter returns the first value, so "?a=1&a=2&watchedId=9" becomes
        // "?a=1". An exception is swallowed, and the result keeps only the parameters appended
        // before it.
        val builder = uri.buildUpon().clearQuery()
        try {
            for (key in uri.queryParameterNames) {
                if (key != "watchedId") {
                    uri.getQueryParameter(key)?.let { value ->
                        builder.appendQueryParameter(key, value)
                    }
                }
            }
        } catch (_: Throwable) {
        }
        return builder.build()
    }

    fun copyParamsFrom(other: GSYBaseVideoPlayer?) {
        if (other != null) {
            cloneParams(other, this)
        }
    }

    /**
     * The three custom fields are copied only between NewVideoPlayer instances. When the source is
     * some other player type, the target falls back to false, null and speed index 0. The base
     * fields are copied afterwards by super.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        LogUtils.eTag(logTag, "cloneParams: ")
        val videoFrom = from as? NewVideoPlayer
        val videoTo = to as? NewVideoPlayer
        videoTo?.audioOnly = videoFrom?.audioOnly ?: false
        videoTo?.watchedUrl = videoFrom?.watchedUrl
        videoTo?.speedIndex = videoFrom?.speedIndex ?: 0
        super.cloneParams(from, to)
    }

    override fun startAfterPrepared() {
        // Without preparation, prepareVideo is called. Otherwise the saved position is loaded into
        // mSeekOnStart before start, so the seek below can use it, and it is then reset to 0 so it
        // applies once.
        if (!mHadPrepared) {
            prepareVideo()
        } else {
            restoreWatchPosition()
        }
        try {
            getGSYVideoManager()?.start()
            setStateAndUi(CURRENT_STATE_PLAYING)
            if (getGSYVideoManager() != null && mSeekOnStart > 0) {
                getGSYVideoManager()?.seekTo(mSeekOnStart)
                mSeekOnStart = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Must come before addTextureView, because the audio-only result decides whether a surface
        // or the record cover is attached.
        checkHasVideoFormat()
        addTextureView()
        createNetWorkState()
        listenerNetWorkState()
        mHadPlay = true

        mTextureView?.refresh()

        if (mPauseBeforePrepared) {
            onVideoPause()
            mPauseBeforePrepared = false
        }
        updateMuteIcon()
        playingStarted = true
        // Saving is allowed only from this point, once playback has really started.
        canSavePosition = true
    }

    override fun startPlayLogic() {
        LogUtils.eTag(logTag, "startPlayLogic: ")
        canSavePosition = false
        super.startPlayLogic()
    }

    /**
     * Animator for the spinning record shown for audio-only sources. rotationAngle holds the angle
     * at the last pause so rotation continues from there.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private var rotationAngle = 0f

    fun startRotateAnimation(imageView: ImageView) {
        // Builds the animator without starting it. resumeRotateAnimation starts it, because
        // isStarted is false. One full turn takes 20 s and repeats forever.
        rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", rotationAngle, 360f).apply {
            duration = 20000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
    }

    fun cancelRotateAnimator() {
        rotateAnimator?.cancel()
        rotateAnimator = null
    }

    fun pauseRotateAnimation() {
        val imageView = rotateAnimator?.target as? ImageView
        // The angle is reduced modulo 360, because after a resume the animation runs from the
        // saved angle up to angle + 360. For example, 450 is stored as 90.
        rotationAngle = (imageView?.rotation ?: 0f) % 360f
        rotateAnimator?.pause()
    }

    fun resumeRotateAnimation() {
        // Runs only when the animator exists and is paused or not yet started, so a running spin
        // is left alone. Rotation restarts from the saved angle over a full turn, for example from
        // 90 to 450, at the same 20 s per turn.
        if (rotateAnimator?.isPaused == true || rotateAnimator?.isStarted == false) {
            rotateAnimator?.setFloatValues(rotationAngle, 360f + rotationAngle)
            rotateAnimator?.start()
        }
    }

    /**
     * 获取暂停状态
     */
    fun isPaused(): Boolean {
        return mCurrentState == CURRENT_STATE_PAUSE
    }

    /**
     * 清空切换时候的数据源
     */
    fun resetPlaybackState() {
        // Restores 1.0x speed, the default show type and both indexes to 0, and removes the old
        // render views so the next addTextureView starts from an empty container.
        setSpeedPlaying(1.0f, true)
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        scaleIndex = 0
        speedIndex = 0
        mTextureViewContainer?.removeAllViews()
    }

    fun getOnControlListener(): VideoPlayerListener? {
        return controlListener
    }

    /**
     * 加载封面
     */
    fun loadCoverImage(cover: Any?, fileId: Int, placeholder: Int, hideCover: Boolean = false, forceShow: Boolean = false) {
        // forceShow always shows the cover. Otherwise it is shown only for network video sources
        // unless hideCover is set, and in the remaining cases the layout is made invisible and its
        // drawable cleared. A null cover loads a sized image by fileId instead.
        if (forceShow) {
            setViewShowState(mThumbImageViewLayout, View.VISIBLE)
            if (cover == null) {
                thumbImageView?.loadSizedImage(fileId, placeholder)
            } else {
                thumbImageView?.loadImageWithHeaders(cover, placeholder)
            }
        } else if (!hideCover && !isFileSource && !audioOnly) {
            setViewShowState(mThumbImageViewLayout, View.VISIBLE)
            if (cover == null) {
                thumbImageView?.loadSizedImage(fileId, placeholder)
            } else {
                thumbImageView?.loadImageWithHeaders(cover, placeholder)
            }
        } else {
            setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
            thumbImageView?.setImageDrawable(null)
        }
    }

    /**
     * 底部初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupBottomLayout() {
        // Replaces the bottom bar's children with the landscape or portrait layout and re-binds
        // the progress bar and time views to the new instances. Landscape uses 12dp bottom padding
        // and the mask background, while portrait uses 28dp and resource 0, which clears the
        // background.
        mBottomContainer?.let { container ->
            container.removeAllViews()
            val layoutRes = if (fullLand) {
                MediaR.layout.video_bottom_layout_land
            } else {
                MediaR.layout.video_bottom_layout_portrait
            }
            View.inflate(context, layoutRes, mBottomContainer)
            val bottomPadding = if (fullLand) 12f.dpToPx else 28f.dpToPx
            container.setPadding(container.paddingLeft, 12f.dpToPx, container.paddingRight, bottomPadding)
            val maskBackgroundRes = if (fullLand) R.drawable.bg_video_bottom_mask else 0
            container.setBackgroundResource(maskBackgroundRes)
            val progressBar = container.findViewById<SeekBar>(MediaR.id.progressBar)
            mProgressBar = progressBar
            progressBar?.setOnSeekBarChangeListener(this)
            mProgressBar?.setOnTouchListener(this)

            mCurrentTimeTextView = container.findViewById(MediaR.id.tvCurrent)
            mTotalTimeTextView = container.findViewById(MediaR.id.tvTotal)
            fullscreenView = container.findViewById(MediaR.id.ivFullscreen)
            // The mute button is looked up in the whole player, not just the bottom bar. It and
            // the fullscreen button are hidden in audio-only play mode.
            muteImageView = findViewById(MediaR.id.ivMute)
            muteImageView?.visibility = if (playAudio) View.INVISIBLE else View.VISIBLE
            fullscreenView?.visibility = if (playAudio) View.INVISIBLE else View.VISIBLE
            // Only the portrait bottom bar has start, rewind and forward buttons. In landscape
            // they come from bindCenterViews. Because updateLayoutForOrientation calls
            // bindCenterViews first, these portrait assignments take effect.
            if (!fullLand) {
                rewindView = container.findViewById(MediaR.id.ivRewind)
                forwardView = container.findViewById(MediaR.id.ivForward)
                mStartButton = container.findViewById(MediaR.id.ivStart)
                updateStartImage()
            }
            startProgressTimer(0)
        }
    }

    override fun clearFullscreenLayout() {
        LogUtils.eTag(logTag, "clearFullscreenLayout: ")
        super.clearFullscreenLayout()
    }

    /**
     * 绑定横竖屏中间控制区
     */
    fun bindCenterViews() {
        // In landscape, the portrait centre is hidden and the control fields point at the
        // full-screen centre buttons. In portrait, only lock and playlist are re-bound here, and
        // the full start button is made visible again before its layout is hidden.
        // setViewShowState hides that button while loading in landscape.
        val fullScreen = findViewById<ViewGroup>(MediaR.id.fullCenterLayout)
        val portraitCenter = findViewById<ViewGroup>(MediaR.id.layoutCenter)
        if (fullLand) {
            portraitCenter?.hide()
            mStartButton = findViewById(MediaR.id.ivFullStart)
            rewindView = findViewById(MediaR.id.ivFullRewind)
            forwardView = findViewById(MediaR.id.ivFullForward)
            lockScreenView = findViewById(MediaR.id.ivFullLockScreen)
            playlistView = findViewById(MediaR.id.ivFullPlaylist)
            centerLayout = fullScreen
        } else {
            lockScreenView = findViewById(MediaR.id.ivLockScreen)
            playlistView = findViewById(MediaR.id.ivPlaylist)
            setViewShowState(fullScreen?.findViewById(MediaR.id.ivFullStart), View.VISIBLE)
            fullScreen?.hide()
            centerLayout = portraitCenter
        }
        updateStartImage()
        // The centre area starts with the bottom bar's visibility, or GONE when there is no bottom
        // bar, matching the link kept by setViewShowState.
        centerLayout?.visibility = mBottomContainer?.visibility ?: View.GONE
    }

    /**
     * 返回按钮的边距
     */
    fun updateBackButtonMargin() {
        barBackView?.setMargins(if (fullLand) 42f.dpToPx else 8f.dpToPx)
    }

    /**
     * 解锁按钮在横竖屏下的位置
     */
    fun updateUnlockButtonLayout() {
        // Constraint id 0 is ConstraintLayout's parent id and -1 is unset. Landscape centres the
        // button vertically at the start edge with a 42dp start margin. Portrait anchors it to the
        // bottom end, 8dp from the end and 195dp above the bottom.
        val view = unlockScreenView ?: return
        val params = view.layoutParams as? ConstraintLayout.LayoutParams
        if (params != null) {
            if (fullLand) {
                params.startToStart = 0
                params.bottomToBottom = 0
                params.topToTop = 0
                params.endToEnd = -1
                params.marginStart = 42f.dpToPx
                params.marginEnd = 0
                params.bottomMargin = 0
            } else {
                params.startToStart = -1
                params.bottomToBottom = 0
                params.topToTop = -1
                params.endToEnd = 0
                params.marginStart = 0
                params.marginEnd = 8f.dpToPx
                params.bottomMargin = 195f.dpToPx
            }
        }
    }

    /**
     * 按横竖屏刷新布局
     */
    fun updateLayoutForOrientation() {
        // Order matters. The centre and bottom views must be bound before bindControlClicks
        // attaches listeners to them, and the fullscreen window mode follows the flag last.
        trackingTipView?.setMargins(top = if (fullLand) 68f.dpToPx else 158f.dpToPx)
        errorView?.setMargins(bottom = if (fullLand) 65f.dpToPx else 80f.dpToPx)
        pressPlayView?.setMargins(top = if (fullLand) 92f.dpToPx else 103f.dpToPx)
        updateBackButtonMargin()
        updateUnlockButtonLayout()
        bindCenterViews()
        setupBottomLayout()
        bindControlClicks()
        updateLandButtonsVisibility()
        if (fullLand) {
            (context as? Activity)?.let { StatusBarUtil.enterFullscreen(it) }
        } else {
            (context as? Activity)?.let { StatusBarUtil.exitFullscreen(it) }
        }
    }

    /**
     * 控制按钮的点击
     */
    fun bindControlClicks() {
        // The playlist button opens the landscape episode popup in landscape and calls the
        // listener's onResume2 in portrait.
        playlistView?.setSingleClickListener {
            hideAllWidget()
            if (fullLand) {
                controlListener?.showLandEpisodePop()
            } else {
                controlListener?.onResume2()
            }
        }
        lockScreenView?.setSingleClickListener {
            toggleScreenLock()
        }
        // Flips the shared mute flag and restarts the auto-hide timer so the controls stay visible
        // briefly after the tap.
        muteImageView?.setSingleClickListener {
            AppState.visible = !AppState.visible
            updateMuteIcon()
            startDismissControlViewTimer()
        }
        updateMuteIcon()
        rewindView?.setSingleClickListener {
            seekByTenSeconds(isForward = false)
        }
        forwardView?.setSingleClickListener {
            seekByTenSeconds(isForward = true)
        }
        // The fullscreen button reports through the listener's onComplete.
        fullscreenView?.setSingleClickListener {
            startDismissControlViewTimer()
            controlListener?.onComplete()
        }
        mStartButton?.setSingleClickListener {
            clickStartIcon()
        }
    }

    /**
     * 横屏按钮的显示
     */
    fun updateLandButtonsVisibility() {
        // The landscape float, audio and menu buttons need both landscape and non-preview mode.
        // Menu, playlist and lock need only non-preview mode.
        val showLandButtons = fullLand && !previewMode
        audioLandView?.visibility = if (showLandButtons) View.VISIBLE else View.GONE
        floatLandView?.visibility = if (showLandButtons) View.VISIBLE else View.GONE
        menuLandView?.visibility = if (showLandButtons) View.VISIBLE else View.GONE
        menuView?.visibility = if (!previewMode) View.VISIBLE else View.GONE
        playlistView?.visibility = if (!previewMode) View.VISIBLE else View.GONE
        lockScreenView?.visibility = if (previewMode) View.GONE else View.VISIBLE
    }

    private var errorView: ViewGroup? = null

    /**
     * 显示加载错误
     */
    fun showErrorView() {
        // The error panel is shown only when the network is connected and the playback exception's
        // cause is not a network exception. Otherwise only a network-failure toast appears. The
        // message is the audio one when either audio flag is set.
        LogUtils.wTag("cancelDismissControlViewTimer", "showErrorView: ")
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        val player = GSYVideoManager.instance()?.player?.mediaPlayer
        val ijkPlayer = player as? IjkExo2MediaPlayer
        val cause = ijkPlayer?.playbackException?.cause
        if (NetworkUtils.isConnected() && !DownloadUtils.isNetworkException(cause)) {
            errorView?.also {
                val tvPlayFail = it.findViewById<TextView>(MediaR.id.tvPlayFail)
                val text = if (!audioOnly && !playAudio) R.string.str_play_video_fail.getString2() else R.string.str_play_audio_fail.getString2()
                tvPlayFail?.setTextSafe(text)
                val originalLink = it.findViewById<View>(MediaR.id.tvOriginalPage)
                val url = (mUriList?.getOrNull(currentIndex) as? NewGSYVideoModel)?.originalUrl
                // The original-page link is shown only for http or https URLs. Opening it launches
                // the browser and finishes the host Activity.
                if (!URLUtil.isNetworkUrl(url)) {
                    originalLink?.hide()
                } else {
                    originalLink?.show()
                    originalLink?.setSingleClickListener {
                        CommonRouter.openBrowser(context, url ?: "", "player")
                        (context as? Activity)?.finish()
                    }
                }
            }
            setViewShowState(errorView, View.VISIBLE)
        } else {
            ToastHelper.showShortRes(R.string.network_connection_failed)
        }
    }

    override fun changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear")
        // While the screen is locked, only the unlock button toggles and the rest of the
        // completion UI is skipped.
        if (mLockCurScreen) {
            toggleControlVisibility()
            return
        }
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        updateStartImage()
    }

    override fun changeUiToCompleteShow() {
        // An audio-only source gets its record cover attached again after completion.
        if (audioOnly) addTextureView()
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        if (mLockCurScreen) {
            toggleControlVisibility()
            return
        }
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        updateStartImage()
    }

    override fun resolveNormalVideoShow(oldF: View?, vp: ViewGroup?, gsyVideoPlayer: GSYVideoPlayer?) {
        LogUtils.eTag(logTag, "resolveNormalVideoShow: ")
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
    }

    override fun addTextureView() {
        LogUtils.eTag(logTag, "addTextureView: ")
        // Audio-only sources never get a video surface. Video sources stop and drop any record
        // animator before the base attaches the surface.
        if (audioOnly) {
            showCoverOnlyForAudio()
        } else {
            rotateAnimator?.cancel()
            rotateAnimator = null
            super.addTextureView()
        }
    }

    override fun changeUiToError() {
        super.changeUiToError()
        // playbackErrored stops hideAllWidget from hiding the controls, blocks toggleScreenLock,
        // and makes saveCurrentPosition use 0. The screen lock is released so the error panel can
        // be used.
        playbackErrored = true
        playingStarted = false
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mTopContainer, View.VISIBLE)
        showErrorView()
        pauseRotateAnimation()
        mLockCurScreen = false
        setViewShowState(unlockScreenView, View.GONE)
    }

    override fun changeUiToNormal() {
        // After a play, with a valid index, both bars stay hidden. Otherwise the top bar is shown.
        // The spinner is hidden only when onBufferingEnd has not suppressed that.
        if (mHadPlay && currentIndex < mUriList.size) {
            setViewShowState(mTopContainer, View.INVISIBLE)
            setViewShowState(mBottomContainer, View.INVISIBLE)
        } else {
            setViewShowState(mTopContainer, View.VISIBLE)
            setViewShowState(mBottomContainer, View.INVISIBLE)
        }
        setViewShowState(errorView, View.GONE)
        setViewShowState(mStartButton, View.VISIBLE)
        if (!loadingSuppressed) {
            setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        }
        updateStartImage()
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        pauseRotateAnimation()
    }

    override fun changeUiToPlayingBufferingShow() {
        LogUtils.eTag(logTag, "changeUiToPlayingBufferingShow: ")
        // While locked with mNeedLockFull, the buffering UI is not shown.
        if (mLockCurScreen && mNeedLockFull) {
            return
        }
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
    }

    override fun changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow$mBackUpPlayingBufferState")
        // Clears the error and suppression flags and allows seeking again.
        playingStarted = true
        playbackErrored = false
        loadingSuppressed = false
        // The spinner stays while a startup seek is still pending, that is while mSeekOnStart > 0.
        if (mSeekOnStart <= 0L) {
            setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        }
        if (mLockCurScreen && mNeedLockFull) {
            return
        }
        if (!isBuffingEnd) {
            setViewShowState(mTopContainer, View.VISIBLE)
            setViewShowState(mBottomContainer, View.VISIBLE)
        }
        setViewShowState(mStartButton, View.VISIBLE)
        updateStartImage()
        resumeRotateAnimation()
    }

    /**
     * 获取当前的状态
     */
    override fun getCurrentState(): Int {
        return mCurrentState
    }

    override fun getEnlargeImageRes(): Int {
        // -1 means no custom icon was set, so the player's own icon is used. The shrink icon below
        // follows the same rule.
        return if (mEnlargeImageRes == -1) R.mipmap.ic_player_flip else mEnlargeImageRes
    }

    override fun getShrinkImageRes(): Int {
        return if (mShrinkImageRes == -1) R.mipmap.ic_player_flip_land else mShrinkImageRes
    }

    override fun getLayoutId(): Int {
        return MediaR.layout.new_video_player_layout
    }

    /**
     * Set by onBufferingEnd and cleared by changeUiToPlayingShow. While it is set,
     * changeUiToNormal leaves the spinner as it is.
     */
    private var loadingSuppressed = false

    fun onBufferingEnd() {
        // Shows the spinner, hides the centre controls in landscape, and marks the spinner as
        // suppressed from hiding.
        mLoadingProgressBar?.show()
        if (fullLand) centerLayout?.hide()
        loadingSuppressed = true
    }

    /**
     * 是否允许左右快进
     */
    private var playingStarted = false

    override fun changeUiToPreparingShow() {
        if (mLockCurScreen && mNeedLockFull) {
            return
        }
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        setViewShowState(errorView, View.GONE)
        LogUtils.eTag(logTag, "changeUiToPreparingShow: ")
    }

    private var fastLottieView: LottieAnimationView? = null

    fun showPressPlayView() {
        hideAllWidget()
        setViewShowState(pressPlayView, View.VISIBLE)
        fastLottieView?.playAnimation()
    }

    fun hidePressPlayView() {
        setViewShowState(pressPlayView, View.GONE)
        fastLottieView?.pauseAnimation()
    }

    /**
     * True only between a long press that started 2x playback and the next call to
     * resetSpeedAfterBoost.
     */
    private var speedBoostActive = false

    private fun resetSpeedAfterBoost() {
        // Brings back the speed chosen by index, for example index 1 gives 1.5x, and hides the
        // boost overlay. It does nothing when no boost is active.
        if (speedBoostActive) {
            setSpeedByIndex(speedIndex)
            hidePressPlayView()
        }
        speedBoostActive = false
    }

    @SuppressLint("WrongConstant")
    private fun vibrate() {
        val vibrator = context?.getSystemService("vibrator") as? Vibrator
        // From Android Q, a predefined heavy-click effect is used. Earlier versions vibrate for 20
        // ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK))
        } else {
            vibrator?.vibrate(20)
        }
    }

    /**
     * 长按倍速播放
     */
    override fun touchLongPress(e: MotionEvent?) {
        // Boosts to 2x only while playing and unlocked. The speed comes back in touchSurfaceUp or
        // when the state leaves playing.
        if (mCurrentState == CURRENT_STATE_PLAYING && !mLockCurScreen) {
            speedBoostActive = true
            setSpeedPlaying(2.0f, true)
            vibrate()
            showPressPlayView()
        }
    }

    override fun touchSurfaceUp() {
        // When a position drag is in progress, the base handling and the speed restore are both
        // skipped.
        if (mChangePosition) return
        super.touchSurfaceUp()
        resetSpeedAfterBoost()
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // Whatever the base logic set from the drag distances, none of the position, volume or
        // brightness gestures stay set.
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

    /**
     * 更新开始按钮显示效果
     */
    override fun updateStartImage() {
        (mStartButton as? ImageView)?.run {
            // Playing shows a pause icon, and every other state shows a start icon, using the
            // larger variants in landscape.
            when (mCurrentState) {
                CURRENT_STATE_PLAYING -> {
                    if (fullLand) {
                        setImageResource(R.mipmap.ic_play_status_pause_full)
                    } else {
                        setImageResource(R.mipmap.ic_play_status_pause)
                    }
                }
                else -> {
                    if (fullLand) {
                        setImageResource(R.mipmap.icon_play_start_full)
                    } else {
                        setImageResource(R.mipmap.icon_play_start)
                    }
                }
            }
        }
    }

    override fun onSeekComplete() {
        super.onSeekComplete()
        playingStarted = true
        LogUtils.wTag("oldpan", "onSeekComplete: $currentState")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        mHadSeekTouch = false
        // The seek bar works in percent. For example, 50 on a 600000 ms video seeks to 300000 ms
        // through seekToPosition, which also handles seeking to the end.
        seekToPosition((seekBar?.progress ?: 0) * duration / 100)
    }

    override fun onVideoSizeChanged() {
        super.onVideoSizeChanged()
        // The cover is hidden 50 ms after the video size is known, once the first frame has a size
        // to draw at.
        postDelayed({
            setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        }, 50)
        LogUtils.eTag(logTag, "onVideoSizeChanged: ")
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        LogUtils.eTag(logTag, "startWindowFullscreen: ")
        // Throws if the base returns no fullscreen player.
        return super.startWindowFullscreen(context, actionBar, statusBar)!!
    }

    /**
     * 播放器状态处理
     */
    override fun resolveUIState(state: Int) {
        super.resolveUIState(state)
        // Any state other than playing ends an active 2x boost.
        if (state != CURRENT_STATE_PLAYING) {
            resetSpeedAfterBoost()
        }
    }

    /**
     * 按索引设置播放速度
     */
    fun setSpeedByIndex(index: Int) {
        speedIndex = index
        // Index 0 is 1.0x, 1 is 1.5x and 2 is 2.0x. Every other value, including negative ones,
        // gives 3.0x.
        when (index) {
            1 -> setSpeedPlaying(1.5f, true)
            2 -> setSpeedPlaying(2.0f, true)
            0 -> setSpeedPlaying(1.0f, true)
            else -> setSpeedPlaying(3.0f, true)
        }
    }

    /**
     * setCurrentSpeed only stores the index. The rate changes when setSpeedByIndex or the end of a
     * boost applies it.
     */
    private var speedIndex: Int = 0
    fun getCurrentSpeed(): Int {
        return speedIndex
    }

    fun setCurrentSpeed(index: Int) {
        speedIndex = index
    }

    override fun hideAllWidget() {
        // The unlock button is always hidden. The other controls stay visible after an error.
        setViewShowState(unlockScreenView, View.GONE)
        if (!playbackErrored) {
            super.hideAllWidget()
        }
    }

    override fun lockTouchLogic() {
        // Auto-rotation follows isRotateViewAuto while unlocked and is turned off while the screen
        // is locked.
        if (!mLockCurScreen) {
            mOrientationUtils?.setEnable(isRotateViewAuto)
        } else {
            mOrientationUtils?.setEnable(false)
        }
    }

    override fun playNext(): Boolean {
        resetSpeedAfterBoost()
        // Wraps to the first item after the last one. For example, with 3 items, index 2 goes to
        // 0. The listener is told the new index even when the list is empty and playIndex does
        // nothing.
        val nextIndex = if (hasNextItem()) currentIndex + 1 else 0
        playIndex(nextIndex)
        controlListener?.onProgress(nextIndex)
        return true
    }

    /**
     * 播放器release
     */
    override fun release() {
        // The position is saved after the base release, from whatever the manager still reports.
        // The mute flag and listener are reset so the next player starts unmuted and without old
        // callbacks.
        super.release()
        audioOnly = false
        LogUtils.wTag("oldpan", "release: ${getGSYVideoManager()?.currentPosition}")
        saveCurrentPosition()
        AppState.visible = false
        controlListener = null
    }

    /**
     * Set by checkHasVideoFormat, setAudio or cloneParams and reset by release. It selects the
     * record cover over the video surface and the audio failure text.
     */
    private var audioOnly = false

    fun setAudio(value: Boolean) {
        audioOnly = value
    }

    fun isAudioOnly(): Boolean = audioOnly

    fun playerInstance(): NewVideoPlayer = this

    override fun onClickUiToggle(e: MotionEvent?) {
        // While locked with mNeedLockFull, a tap or down event only toggles the unlock button.
        if (mLockCurScreen && mNeedLockFull && (e == null || e.action == MotionEvent.ACTION_DOWN)) {
            toggleControlVisibility()
            return
        }
        super.onClickUiToggle(e)
    }

    /**
     * 音频播放时显示唱片封面
     */
    fun showCoverOnlyForAudio() {
        // The drawing is posted so the container has its measured size before the record is sized.
        mThumbImageViewLayout?.hide()
        mTextureViewContainer?.show()
        mTextureViewContainer?.post {
            mTextureViewContainer?.removeAllViews()
            val background = ImageView(context)
            background.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            background.setImageResource(R.mipmap.bg_audio_bg)
            background.scaleType = ImageView.ScaleType.CENTER_CROP
            mTextureViewContainer?.addView(background)
            val recordView = ImageView(context)
            // 唱片边长取容器短边的 43%
            val size = (mTextureViewContainer.height.coerceAtMost(mTextureViewContainer.width) * 0.43f).toInt()
            val params = FrameLayout.LayoutParams(size, size)
            params.gravity = Gravity.CENTER
            recordView.setImageResource(R.mipmap.bg_record)
            mTextureViewContainer?.addView(recordView, params)
            cancelRotateAnimator()
            startRotateAnimation(recordView)
            // After completion, the new animator is left unstarted so the record does not spin.
            if (mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                resumeRotateAnimation()
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // A user drag cancels the auto-hide and shows the target time in the tip, computed from
        // the percent progress.
        if (fromUser) {
            cancelDismissControlViewTimer()
            val time = progress * duration / 100
            showProgressText(CommonUtil.stringForTime(time))
        }
        super.onProgressChanged(seekBar, progress, fromUser)
    }

    /**
     * 调整进度
     */
    fun applySeekOnStart(seekTime: Long) {
        // The position is accepted only when it is more than 3 s from both the start and the end.
        // With a 60000 ms video, 58000 is rejected because only 2000 ms remain. With duration 0,
        // every position is rejected.
        if (seekTime > 3000 && duration - seekTime > 3000) {
            mSeekOnStart = seekTime
        }
    }

    /**
     * 左右快进
     */
    fun seekByTenSeconds(isForward: Boolean) {
        // Leaves playingStarted cleared until the seek completes, which blocks repeated taps.
        if (!playingStarted) return
        playingStarted = false
        val currentPosition = getCurrentPlayer()?.currentPositionWhenPlaying ?: 0L
        val targetPosition = when {
            // Forward stops at the duration and backward stops at 1 ms. For example, at 5000 ms a
            // rewind goes to 1 and not to -5000.
            isForward -> (currentPosition + 10_000).coerceAtMost(duration)
            else -> (currentPosition - 10_000).coerceAtLeast(1L)
        }
        seekToPosition(targetPosition)
        // Progress is in percent. A zero duration is replaced by 1 to avoid division by zero.
        setProgressAndTime(100 * targetPosition / if (duration != 0L) duration else 1L, 0, targetPosition, duration, true)
    }

    fun seekToPosition(seekTime: Long) {
        // Never seeks below 1 ms.
        getCurrentPlayer()?.seekTo(seekTime.coerceAtLeast(1L))
        when (mCurrentState) {
            CURRENT_STATE_PLAYING, CURRENT_STATE_PAUSE -> {
                // Seeking exactly to the end moves to the next item when there is one. Otherwise
                // the player pauses and is marked complete.
                if (seekTime == duration) {
                    if (hasNextItem()) onAutoCompletion() else {
                        onVideoPause()
                        mCurrentState = CURRENT_STATE_AUTO_COMPLETE
                    }
                }
            }
            CURRENT_STATE_AUTO_COMPLETE -> {
                // Seeking away from the end of a completed item turns it back into a paused one.
                if (seekTime != duration) {
                    onVideoPause()
                    mCurrentState = CURRENT_STATE_PAUSE
                }
            }
        }
        startDismissControlViewTimer()
        val timeStr = CommonUtil.stringForTime(seekTime)
        showProgressText(timeStr)
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 800L)
    }

    fun hasNextItem(): Boolean {
        // Compares against lastIndex, so an empty list (lastIndex -1) and the final item both give
        // false.
        return currentIndex < mUriList.lastIndex
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRotateAnimator()
    }

    /**
     * 显示进度
     */
    fun showProgressText(pText: String?) {
        // Cancels any pending hide so the tip stays while values keep arriving, and shows it as
        // "current / total".
        removeCallbacks(hideRunnable)
        setViewShowState(trackingTipView, View.VISIBLE)
        val totalTime = CommonUtil.stringForTime(duration)
        trackingTipView.setTextSafe("$pText / $totalTime")
    }

    override fun showDragProgressTextOnSeekBar(fromUser: Boolean, progress: Int) {
        // Only user drags update the current-time label, using the same percent conversion as the
        // seek bar.
        if (fromUser) mCurrentTimeTextView?.text = CommonUtil.stringForTime(progress * duration / 100)
    }

    open fun saveCurrentPosition() {
        // The position counts as 0 after an error. Nothing is saved unless saving is allowed and
        // the position is above 0. The key is the non-blank watchedUrl, otherwise mOriginUrl.
        val currentPosition = getGSYVideoManager()?.currentPosition?.takeUnless { playbackErrored } ?: 0L
        LogUtils.wTag("oldpan", "saveCurrentPosition: $canSavePosition")
        if (canSavePosition && currentPosition > 0) {
            watchedUrl?.takeIf { it.isNotBlank() }?.let {
                WatchedUtil.saveProgress(it, currentPosition, duration)
            } ?: WatchedUtil.saveProgress(mOriginUrl, currentPosition, duration)
        }
    }

    /**
     * 获取当前播放的Index
     */
    fun getCurrentPosition() = currentIndex

    fun setOnControlListener(listener: VideoPlayerListener?) {
        controlListener = listener
    }

    /*
     * 是否为全屏，特指转屏后
     */
    private var fullLand = false

    /**
     * 锁屏
     */
    private var lockScreenView: View? = null
    private var playlistView: View? = null
    private var menuView: View? = null
    private var unlockScreenView: View? = null
    private var menuLandView: View? = null
    private var audioLandView: View? = null
    private var floatLandView: View? = null
    private var trackingTipView: TextView? = null
    private var pressPlayView: View? = null
    private var barBackView: View? = null
    private var controlListener: VideoPlayerListener? = null

    /**
     * 切换锁屏
     */
    fun toggleScreenLock() {
        // Does nothing after an error. Locking hides the controls and shows the unlock button.
        // Unlocking re-applies the current state's UI through resolveUIState.
        if (playbackErrored) return
        val wasLocked = mLockCurScreen
        mLockCurScreen = !wasLocked
        if (!wasLocked) {
            hideAllWidget()
            setViewShowState(unlockScreenView, View.VISIBLE)
            ToastHelper.showResWithOffset(R.string.screen_locked, 90f.dpToPx)
        } else {
            setViewShowState(unlockScreenView, View.GONE)
            resolveUIState(mCurrentState)
            ToastHelper.showResWithOffset(R.string.unlock_screen, 90f.dpToPx)
        }
    }

    /**
     * 锁屏时切换解锁按钮的显示
     */
    fun toggleControlVisibility() {
        if (unlockScreenView?.visibility == View.VISIBLE) {
            setViewShowState(unlockScreenView, View.GONE)
        } else {
            setViewShowState(unlockScreenView, View.VISIBLE)
        }
    }

    override fun touchDoubleUp(e: MotionEvent?) {
        // While locked, a double tap only toggles the unlock button. Otherwise it plays or pauses
        // through clickStartIcon.
        if (mNeedLockFull && mLockCurScreen) {
            toggleControlVisibility()
            return
        }
        clickStartIcon()
    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // Null views are ignored. For the loading spinner, local files always keep it invisible,
        // and in landscape showing it also hides the start button. The bottom bar and the centre
        // area always share one visibility.
        if (view == null) return
        if (view == mLoadingProgressBar) {
            if (isFileSource) {
                mLoadingProgressBar?.visibility = View.INVISIBLE
            } else {
                if (fullLand && visibility == View.VISIBLE) {
                    mStartButton?.visibility = View.INVISIBLE
                }
                view.visibility = visibility
            }
        } else if (view == mBottomContainer) {
            centerLayout?.visibility = visibility
            view.visibility = visibility
        } else {
            super.setViewShowState(view, visibility)
        }
    }

    /**
     * 为返回按钮所在栏添加顶部留白
     */
    fun applyStatusBarPadding() {
        // Landscape uses a fixed 12dp top padding. Portrait uses the status bar height. The
        // padding goes on the back button's parent bar.
        val topPadding = if (fullLand) 12f.dpToPx else BarUtils.getStatusBarHeight()
        val parent = barBackView?.parent as? ViewGroup
        parent?.setPadding(parent.paddingLeft, topPadding, parent.paddingRight, parent.paddingBottom)
    }

    /*
    * 是否为全屏，特指转屏后
    */
    fun isFullLand() = fullLand

    /**
     * Replaces the view that updateBackButtonMargin and applyStatusBarPadding work on. The earlier
     * view keeps its click handler.
     */
    fun setIvBarBack(iv: View?) {
        barBackView = iv
    }

    fun getIvBarBack(): View? {
        return barBackView
    }

    /**
     * 打开静音
     */
    private var muteImageView: ImageView? = null
    /**
     * When true, setupBottomLayout hides the mute and fullscreen buttons and showErrorView uses
     * the audio failure text.
     */
    private var playAudio = false

    private var rewindView: View? = null
    private var forwardView: View? = null
    private var centerLayout: ViewGroup? = null

    private var fullscreenView: View? = null

    private var thumbImageView: ImageView? = null

    /**
     * 是否只播片源音频
     */
    fun setPlayAudio(audio: Boolean) {
        this.playAudio = audio
    }

    /**
     * 是否只播片源音频
     */
    fun isPlayAudio() = playAudio

    /**
     * 是否已经显示出错页面
     */
    private var playbackErrored = false

    /**
     * 设置缩放样式
     */
    private var scaleIndex = 0
    fun setScaleByIndex(scale: Int) {
        // Asking for the current index does nothing. For audio-only sources, the index is stored
        // but the show type is not changed. Index 0 is the default type, 1 maps to -4 and any
        // other value maps to 4, and the surface transform is then reset.
        if (scale == scaleIndex) return
        scaleIndex = scale
        if (audioOnly) return
        when (scale) {
            0 -> GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
            1 -> GSYVideoType.setShowType(-4)
            else -> GSYVideoType.setShowType(4)
        }
        changeTextureViewShowType()
        mTextureView?.resetTransform()
    }
}
