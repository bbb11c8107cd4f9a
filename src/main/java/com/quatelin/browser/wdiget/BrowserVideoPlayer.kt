/*
 * Wraps the GSY standard player for in-browser media playback: it loops, plays from the thumbnail,
 * disables caching for local files and DASH manifests, and offers long-press double-speed playback
 * with a vibration and an animated hint. After the media is prepared it checks for a video track
 * and, when there is none, replaces the texture container's contents with a default cover and
 * records the audio-only state that picks the failure toast. The `loading` flag is set by
 * `showLoading`, cleared by `changeUiToPlayingShow` and read by `changeUiToNormal`. The
 * `longPressing` flag is set only in `touchLongPress` and cleared by `endLongPress`, which runs on
 * touch up, on completion and on any UI state other than playing.
 */
package com.quatelin.browser.wdiget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libresource.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer
import kotlin.math.roundToInt

class BrowserVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Set to true on every `setUp` call; nothing in this class resets it.
     */
    var isSetUp: Boolean = false
    private var pressPlayView: View? = null
    private var loading: Boolean = false
    private var audioOnly: Boolean = false
    private var longPressing: Boolean = false
    private var lottieFastView: LottieAnimationView? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs)

    public override fun getLayoutId(): Int {
        return com.quatelin.browser.R.layout.browser_video_player_layout
    }

    override fun init(
        context: Context?
    ) {
        // The view lookups below must come after `super.init`, which inflates the layout from
        // `getLayoutId`; before that `findViewById` finds nothing.
        super.init(context)
        setThumbPlay(true)
        setLooping(true)
        mReleaseWhenLossAudio = false
        GSYVideoType.setShowType(0)
        // Controls auto-hide after 3000 ms without interaction.
        mDismissControlTime = 3000
        pressPlayView = findViewById(com.quatelin.browser.R.id.pressPlayView)
        lottieFastView = findViewById(com.quatelin.browser.R.id.lottieFastView)
    }

    override fun onVideoSizeChanged() {
        super.onVideoSizeChanged()
        // Portrait videos (width smaller than height) keep their default margins; with no manager
        // both sides are 0, so the landscape path still runs.
        if ((gsyVideoManager?.currentVideoWidth
                ?: 0) < (gsyVideoManager?.currentVideoHeight ?: 0)
        ) {
            return
        }
        mTextureView?.showView?.apply {
            val params = layoutParams as? FrameLayout.LayoutParams
            //横向视频按容器高度的5%设置底部边距
            val newBottomMargin =
                ((mTextureViewContainer?.height ?: 0) * 0.05f).roundToInt()
            params?.bottomMargin = newBottomMargin
            (mStartButton?.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.bottomMargin = newBottomMargin
            }
            (mLoadingProgressBar?.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.bottomMargin = newBottomMargin
            }
        }
    }

    fun setHeader(header: Map<String, String>) {
        setMapHeadData(header)
    }

    override fun setUp(
        url: String?, cacheWithPlay: Boolean,
        title: String?
    ): Boolean {
        LogUtils.wTag("BrowserVideoPlayer", "video url: $url")
        isSetUp = true
        // A local file or any URL ending in ".mpd" (including "a.MPD", since case is ignored) is
        // set up with caching off; every other URL keeps the caller's `cacheWithPlay`.
        return if (FileUtils.isFile(url) || url?.endsWith(".mpd", ignoreCase = true) == true) {
            //如果是本地播放，或者是mpeg-dash则禁用掉缓存
            super.setUp(url, false, title)
        } else {
            super.setUp(url, cacheWithPlay, title)
        }
    }

    override fun startPlayLogic() {
        super.startPlayLogic()
        LogUtils.wTag("BrowserVideoPlayer", "startPlayLogic: ")
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        endLongPress()
    }

    override fun showDragProgressTextOnSeekBar(
        fromUser: Boolean,
        progress: Int
    ) {
        // Only user drags update the time text, and nothing else from the super implementation
        // runs; progress is a percentage, so a duration of 200000 ms at progress 25 shows 50000
        // ms, and multiplying before dividing keeps small values from truncating to 0.
        if (fromUser) {
            mCurrentTimeTextView?.text = CommonUtil.stringForTime(duration * progress / 100)
        }
    }

    /**
     * Replaces the super implementation entirely; the loading bar stays visible while
     * `showLoading` has set `loading` and no playing UI has cleared it since.
     */
    override fun changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mThumbImageViewLayout, VISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        updateStartImage()
        if (!loading) {
            setViewShowState(mLoadingProgressBar, INVISIBLE)
        }
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        loading = false
    }

    fun pauseUi() {
        onVideoPause()
        // Pausing hides both the spinner and the start button, leaving only the paused frame.
        setViewShowState(mLoadingProgressBar, GONE)
        mStartButton?.hide()
    }

    fun showLoading() {
        loading = true
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
    }

    override fun resolveUIState(state: Int) {
        super.resolveUIState(state)
        when (state) {
            // Every state other than playing (pause, error, completion and so on) ends a long
            // press, so double speed never outlives playback.
            CURRENT_STATE_PLAYING -> Unit
            else -> {
                endLongPress()
            }
        }
    }

    override fun touchSurfaceMoveFullLogic(
        absDeltaX: Float,
        absDeltaY: Float
    ) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // Clearing these flags after the super call stops a full-screen drag from seeking or
        // changing volume or brightness.
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

    override fun touchLongPress(e: MotionEvent?) {
       // Long press does nothing unless playback is running.
       if (mCurrentState == CURRENT_STATE_PLAYING){
           longPressing = true
           setSpeedPlaying(2f, true)
           vibrate()
           showLongPressHint()
       }
    }

    @SuppressLint("WrongConstant")
    private fun vibrate() {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // API 29 and above use the predefined heavy-click effect; older devices get a plain 20 ms
        // vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
            )
        } else {
            vibrator?.vibrate(20)
        }
    }

    private fun showLongPressHint() {
        hideAllWidget()
        setViewShowState(pressPlayView, VISIBLE)
        lottieFastView?.playAnimation()
    }

    override fun touchSurfaceUp() {
        // Returning before super keeps double speed active and skips the super touch-up handling
        // while a position change is in progress.
        if (mChangePosition) return //进度调整时不退出长按功能
        super.touchSurfaceUp()
        endLongPress()
    }

    private fun hidePressView() {
        setViewShowState(pressPlayView, GONE)
        lottieFastView?.cancelAnimation()
    }

    private fun checkHasVideoFormat() {
        // Only an `IjkExo2MediaPlayer` can report its video format; any other player returns here
        // and leaves `audioOnly` unchanged.
        val manager = (GSYVideoManager.instance()?.player?.mediaPlayer
                as? IjkExo2MediaPlayer) ?: return
        if (manager.getVideoFormat() == null) {//当前资源只有音轨
            audioOnly = true
            mTextureViewContainer?.apply {
                //隐藏封面
                mThumbImageViewLayout?.hide()
                // Removing every child also removes the rendering surface, so the added cover
                // fills the whole container.
                removeAllViews()
                //加一个默认的封面
                val defCover = ImageView(this@BrowserVideoPlayer.context).apply {
                    setImageResource(R.mipmap.bg_audio_preview)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                addView(
                    defCover,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
        LogUtils.wTag(
            "oldpan", "checkHasVideoFormat: ${manager.videoHeight} " + "${manager.videoFormat}"
        )
    }

    private fun endLongPress() {
        // Speed is reset to 1 only when a long press actually raised it, so other speed settings
        // are not overwritten; the flag is cleared in either case.
        if (longPressing) {
            setSpeedPlaying(1f, true)
            hidePressView()
        }
        longPressing = false
    }

    override fun startAfterPrepared() {
        super.startAfterPrepared()
        // Runs after super so the prepared player can be queried for its format.
        checkHasVideoFormat()
    }

    override fun updateStartImage() {
        // When the start button is not an `ImageView`, its image is left unchanged.
        if (mStartButton is ImageView) {
            val imageView = mStartButton as ImageView
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.ic_browser_video_pause)
            } else {
                imageView.setImageResource(R.drawable.ic_browser_video_start)
            }
        }
    }

    fun showPlayFailTip() {
        // Picks the audio or video failure message from the state that `checkHasVideoFormat`
        // recorded.
        if (audioOnly) {
            ToastHelper.showShortRes(R.string.str_play_audio_fail)
        } else ToastHelper.showShortRes(R.string.str_play_video_fail)
    }

}
