/*
 * Audio-only variant of the floating player: it uses an audio layout with a Lottie animation and a
 * background image, and never adds a video surface. The playing state runs and shows the animation
 * over one background. Paused and completed states share one look: the animation is paused and
 * hidden, with a stop background. The progress timer, double tap and drag changes to position,
 * volume and brightness are all disabled.
 */
package com.quatelin.media.video.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R

/**
 * 悬浮窗 - 音频播放器封装
 */
class OnlyAudioPlayer : FloatVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    private var lottieView: LottieAnimationView?=null
    private var audioBackground : ImageView ?= null
    override fun getLayoutId(): Int {
        return com.quatelin.media.R.layout.only_audio_player_layout
    }

    override fun init(context: Context?) {
        super.init(context)
        lottieView = findViewById(com.quatelin.media.R.id.lottieView)
        audioBackground = findViewById(com.quatelin.media.R.id.ivAudioBg)
        // The UI is set from the current state right after the views are found, so the first look
        // matches the state the player already reports.
        if (mCurrentState == CURRENT_STATE_PLAYING){
            changeUiToPlayingShow()
        }else{
            changeUiToPauseShow()
        }
    }


    override fun changeUiToPlayingShow() {//播放
        audioBackground?.setBackgroundResource(R.drawable.bg_only_audio_float)
        lottieView?.playAnimation()
        lottieView?.let { show(it) }
    }

    override fun changeUiToCompleteShow() {//暂停
        audioBackground?.setBackgroundResource(R.drawable.bg_only_audio_float_stop)
        lottieView?.pauseAnimation()
        lottieView?.let { hide(it) }
    }

    override fun changeUiToPauseShow() {
        // Pause reuses the completed look, so both states appear the same.
        changeUiToCompleteShow()
    }


    override fun touchDoubleUp(e: MotionEvent?) {
    }

    override fun startProgressTimer() {
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // Runs the base drag logic, then clears all three flags it may have set, so a drag never
        // seeks or changes volume or brightness.
        mChangePosition = false
    mChangeVolume = false
    mBrightness = false
    }

    override fun addTextureView() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animation is cancelled and the reference dropped when the view leaves the window;
        // the other UI methods use safe calls, so they skip it afterwards.
        lottieView?.cancelAnimation()
        lottieView = null
    }
}
