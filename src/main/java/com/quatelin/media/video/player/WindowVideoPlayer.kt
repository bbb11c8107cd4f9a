/*
 * A compact floating video player that adds a mute toggle, a replay button and a control layout to
 * its FloatVideoPlayer parent. init binds these views from window_video_layout and wires their
 * clicks. The mute state lives in the shared AppState.visible flag, and updateMuteIcon pushes it
 * to GSYVideoManager and to the icon, again after each prepare. The parent's UI state callbacks
 * decide what shows: playing shows the bottom container and refreshes the start icon, completion
 * swaps the start button for the replay view, and hideAllWidget hides the bottom container.
 */
package com.quatelin.media.video.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.media.R
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 *description  视频小窗口播放器
 */
class WindowVideoPlayer : FloatVideoPlayer {
    private var replayView: View? = null
    private var muteImage: ImageView? = null
    private var controlLayout: ViewGroup? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs)


    /**
     * Only mBottomContainer is handled. controlLayout follows it, but becomes GONE rather than
     * INVISIBLE whenever the container is not VISIBLE, so it stops taking layout space.
     */
    override fun setViewShowState(view: View?, visibility: Int) {
        if (view == mBottomContainer) {
            controlLayout?.visibility =
                if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
            view?.visibility = visibility
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.window_video_layout
    }

    override fun init(context: Context?) {
        super.init(context)
        muteImage = findViewById(R.id.ivWindowMute)
        replayView = findViewById(R.id.ivReplay)

        // Replay undoes what changeUiToCompleteShow did, then restarts playback through the
        // parent's start logic.
        replayView?.setSingleClickListener {
            replayView?.hide()
            mStartButton?.show()
            startPlayLogic()
        }

        // Toggling restarts the parent's dismiss timer, so the tap counts as fresh interaction
        // with the controls.
        muteImage?.setSingleClickListener {
            AppState.visible = !AppState.visible
            updateMuteIcon()
            startDismissControlViewTimer()
        }

        updateMuteIcon()

        controlLayout = findViewById(R.id.controlLayout)

    }

    /**
     * AppState.visible set to true means muted: it goes straight to setNeedMute and selects the
     * muted icon.
     */
    fun updateMuteIcon() {
        // 同步播放器静音状态
        GSYVideoManager.instance().setNeedMute(AppState.visible)
        if (AppState.visible) {
            muteImage?.setImageResource(com.quatelin.libresource.R.mipmap.ic_window_muted)
        } else {
            muteImage?.setImageResource(com.quatelin.libresource.R.mipmap.ic_window_mute)
        }
    }

    override fun updateStartImage() {
        val startButton: View? = mStartButton
        // If the start button is not an ImageView, no icon is set. Otherwise it shows pause only
        // in CURRENT_STATE_PLAYING and start in every other state.
        val imageView = if (startButton is ImageView) startButton else null
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView?.setImageResource(com.quatelin.libresource.R.mipmap.ic_window_pause)
        } else {
            imageView?.setImageResource(com.quatelin.libresource.R.mipmap.ic_window_start)
        }
    }

    override fun startAfterPrepared() {
        super.startAfterPrepared()
        // This is reapplied after each prepare so that a freshly started stream picks up the
        // current mute state.
        updateMuteIcon()
    }

    override fun changeUiToPlayingShow() {
        LogUtils.wTag("windowPlayer", "changeUiToPlayingShow: ")

        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, VISIBLE)

        updateStartImage()

    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        LogUtils.wTag("windowPlayer", "changeUiToCompleteShow: ")
        replayView?.show()
        mStartButton?.hide()
    }


    /**
     * Left empty, so this player starts no progress timer.
     */
    override fun startProgressTimer() {
    }


    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
    }

    override fun releaseRendererAndViews() {
        super.releaseRendererAndViews()
        // controlLayout is hidden once the renderer and views have been released.
        controlLayout?.hide()
    }
}
