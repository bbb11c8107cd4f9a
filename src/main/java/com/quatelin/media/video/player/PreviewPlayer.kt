/*
 * Preview-mode player that pauses once the playback position reaches previewDuration and lays a
 * guide view over the player. checkIsPreviewEnd also runs after each seek completes. The
 * previewEndShown flag makes the pause and the overlay happen once, and while it is set
 * onVideoResume does nothing. restorePreviewPlayback lifts the limit by setting previewDuration to
 * Long.MAX_VALUE, hides the overlay, and then resumes or restarts. Saving the watch position is
 * disabled and each start begins from 0; the progress-timer overrides leave mPostProgress true.
 */
package com.quatelin.media.video.player

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.marginStart
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setMargins
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.media.R
import com.quatelin.media.video.VideoPlayActivity
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import session.UserSession
import org.greenrobot.eventbus.EventBus
import app.model.SharePreviewEvent

class PreviewPlayer : NewVideoPlayer {
    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag) {
        setPreviewMode(true)
    }

    constructor(context: Context) : super(context) {
        setPreviewMode(true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setPreviewMode(true)
    }

    /**
     * In milliseconds, compared with the manager's current position; restorePreviewPlayback raises
     * it to Long.MAX_VALUE so the check can no longer trigger.
     */
    private var previewDuration: Long = 60000 // 60秒
    private var previewEnded: Boolean = false // 是否播放结束
    /**
     * Set when the overlay is added and cleared only by restorePreviewPlayback.
     */
    private var previewEndShown :Boolean = false //防止播放完毕回调多次

    override fun cancelProgressTimer() {
        super.cancelProgressTimer()
        // mPostProgress is set true after the base call, whether the timer stops or starts.
        mPostProgress = true
    }

    override fun startProgressTimer(delay: Long) {
        super.startProgressTimer(delay)
        mPostProgress = true
    }

    /**
     * Empty, so a preview never stores its position.
     */
    override fun saveCurrentPosition(){}
    override fun onSeekComplete() {
        super.onSeekComplete()
        checkIsPreviewEnd() // 在 seek 完成后检查是否播放结束
    }

    override fun onVideoResume() {
        // While the end overlay is up, resume is ignored so playback cannot continue behind it.
        if (!previewEndShown) {
            super.onVideoResume()
        }
    }

    override fun restoreWatchPosition() {
        // Each start begins at 0 instead of a stored position.
        mSeekOnStart = 0
    }

    override fun touchLongPress(e: MotionEvent?) {
    }

    override fun startProgressTimer() {
        super.startProgressTimer()
        mPostProgress = true
    }

    override fun checkIsPreviewEnd(): Boolean {
        // A missing manager counts as position 0, which never ends the preview. Example: at 60000
        // ms with the default limit, previewEnded becomes true; if previewEndShown is false, the
        // player pauses, the overlay is added and the flag is set, and later calls only return
        // true.
        val currentPosition = getGSYVideoManager()?.currentPosition ?: 0L
        LogUtils.wTag("jdoe","checkIsPreviewEnd: ${CommonUtil.stringForTime(currentPosition)}")
        previewEnded = currentPosition >= previewDuration
        if (previewEnded && !previewEndShown) {
            onVideoPause()
            showPreviewEndView()
            previewEndShown = true
        }
        return previewEnded
    }


    fun showPreviewEndView() {
        LogUtils.wTag("jdoe","changeUiToPreviewEnd: ")
        // 在原有视频窗口上添加结束引导界面
        (getChildAt(0) as? ViewGroup)?.apply {
            // Nothing is added if the first child is not a ViewGroup; otherwise the overlay fills
            // it.
            val guideView = createPreviewEndView()
            addView(guideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    fun restorePreviewPlayback() {
        // 恢复播放器原有状态
        (getChildAt(0) as? ViewGroup)?.apply {
            // With Long.MAX_VALUE, later calls to checkIsPreviewEnd return false for any position.
            previewDuration = Long.MAX_VALUE
            // Found through the tag set in createPreviewEndView; it is hidden, not removed.
            findViewWithTag<View>("endView")?.run { hide(this) }
            previewEndShown = false
            // previewEndShown was cleared just above, so onVideoResume is not ignored. In a
            // playing state the state is forced to pause before resuming; otherwise playback
            // starts over through startPlayLogic.
            if (isInPlayingState()) {
                //再次播放
                mCurrentState = CURRENT_STATE_PAUSE
                onVideoResume()
            } else
                startPlayLogic()
        }
    }


    fun createPreviewEndView(): View {
        return View.inflate(context, R.layout.preview_end_layout,null).apply {
            //设置边距
            val endView = findViewById<View?>(R.id.llEndView)
            // Aligns the panel with the back button's start margin and the top bar's top padding.
            endView?.setMargins(getIvBarBack()?.marginStart, mTopContainer?.paddingTop)

            //返回按钮
            findViewById<View?>(R.id.ivEndBack)?.setSingleClickListener {
                (this@PreviewPlayer.context as? Activity)?.finish()
            }
            //顶部标题
            findViewById<TextView?>(R.id.tvEndTitle)?.run { text = mTitle }
            //提示内容
            findViewById<TextView?>(R.id.tvHint)?.let{
                // Audio-only previews get the audio hint and image, others the video ones; the
                // image is drawn above the text.
                it.setTextFromResId(if(isAudioOnly()) com.quatelin.libresource.R.string.audio_preview_end_hint else com.quatelin.libresource.R.string.video_preview_end_hint)

                val image = if (isAudioOnly()) com.quatelin.libresource.R.mipmap.bg_audio_preview_fail else com.quatelin.libresource.R.mipmap.bg_video_preview_fail
                it.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
            }

            //保存按钮
            findViewById<TextView?>(R.id.tvSaveToCloud)?.apply {
                // The label follows the login state at the time the view is created.
                if (UserSession.isLogin){
                    setTextSafe(getString2(com.quatelin.libresource.R.string.save_to_cloud))
                }else{
                    setTextSafe(getString2(com.quatelin.libresource.R.string.log_in_and_save))
                }
            }?.setSingleClickListener { //保存到云盘
                // Only in full landscape while logged out, the activity's onComplete runs, and
                // after the next layout pass the panel's top margin becomes the status bar height.
                // The share event is posted in every case.
                if (isFullLand() && !UserSession.isLogin){
                    (this@PreviewPlayer.context as? VideoPlayActivity)?.onComplete()
                    this@PreviewPlayer.post {
                        if (endView != null) {
                            val statusBarHeight = BarUtils.getStatusBarHeight()
                            endView.setMargins(getIvBarBack()?.marginStart, statusBarHeight)
                        }
                    }
                }
                EventBus.getDefault().post(SharePreviewEvent())

            }
            // Tag used by restorePreviewPlayback to find and hide this view.
            tag = "endView"
        }
    }
}
