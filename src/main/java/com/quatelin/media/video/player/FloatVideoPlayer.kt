/*
 * Video player for the floating window, built on NewVideoPlayer. All three audio-focus loss
 * callbacks only log and run onLossAudioCallback, so the owner decides what happens when focus is
 * lost. After playback completes, whether by user or automatically, it requests transient audio
 * focus again. Long press is ignored, and releaseRendererAndViews lets the owner drop the renderer
 * and the views holding the picture.
 */
package com.quatelin.media.video.player

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.MotionEvent
import com.blankj.utilcode.util.LogUtils

/**
 * 悬浮窗 - 视频播放器封装
 */
open class FloatVideoPlayer : NewVideoPlayer {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    /**
     * The JvmName on the setter avoids a JVM signature clash with setOnLossAudioCallback below,
     * which takes the same function type.
     */
    @set:JvmName("assignOnLossAudioCallback")
    var onLossAudioCallback :(() -> Unit)?= null
    fun setOnLossAudioCallback(callback: (() -> Unit)?) { onLossAudioCallback = callback }
    override fun onLossAudio() {
        LogUtils.wTag("WindowVideoPlayer", "onLossAudio: ")
        onLossAudioCallback?.let { it() }
    }

    override fun onLossTransientAudio() {
        LogUtils.wTag("WindowVideoPlayer", "onLossTransientAudio: ")
        onLossAudioCallback?.let { it() }
    }

    override fun onLossTransientCanDuck() {
        LogUtils.wTag("WindowVideoPlayer", "onLossTransientCanDuck: ")
        onLossAudioCallback?.let { it() }
    }

    override fun touchLongPress(e: MotionEvent?) {

    }


    fun requestAudioFocus(){
        // Asks for transient focus on the music stream, using the inherited focus listener.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }
    override fun onCompletion() {
        super.onCompletion()
        requestAudioFocus()
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        requestAudioFocus()
    }

    //窗口模式 错误
    override fun changeUiToError() {
        super.changeUiToError()
    }

    open fun releaseRendererAndViews() {
        mRenderer?.releaseAll()
        mTextureViewContainer?.removeAllViews() //移除画面
    }

}
