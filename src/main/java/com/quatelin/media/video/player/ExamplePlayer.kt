/*
 * Video player view built on StandardGSYVideoPlayer with its own layout, a cover image over the
 * video and a callback once playback has been started after preparing. The cover view is looked up
 * in init and given a default image. It is shown again when the completed UI appears and hidden 50
 * ms after the video size changes. Dragging the seek bar only updates the current-time label, and
 * the start button icon is chosen from the current state.
 */
package com.quatelin.media.video.player

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.SeekBar
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.show
import com.quatelin.media.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class ExamplePlayer : StandardGSYVideoPlayer {
    /**
     * Invoked from startAfterPrepared, after the base class has run its own start logic.
     */
    var videoPlayerListener: PreparedListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * setCoverImageResource and setCoverVisible do nothing while this is null.
     */
    private var coverImageView :ImageView?= null
    fun setCoverImageResource(resource:Int){
        coverImageView?.setImageResource(resource)
    }
    override fun init(context: Context?) {
        super.init(context)
        mDismissControlTime = 3000 //3秒消失

        //设置所有缩放
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        coverImageView =  findViewById(R.id.imgVideoThumb)
        setCoverImageResource(com.quatelin.libresource.R.drawable.icon_test_task_cover)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setCoverVisible(true)
    }

    interface PreparedListener {
        fun onPrepared()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_gsy_player_example
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val duration = duration
            // The progress value is treated as a percentage of the duration: progress 25 on a
            // 200000 ms video gives 25 * 200000 / 100 = 50000 ms. The base handler is not called,
            // so only the time label changes here.
            val currentPosition = (progress * duration / 100).toLong()
            mCurrentTimeTextView?.text = CommonUtil.stringForTime(currentPosition)
        }

    }


    fun setCoverVisible(visible:Boolean){
        val cover = coverImageView ?: return
        if (visible) show(cover)
        else makeInvisible(cover)
    }
    override fun onVideoSizeChanged() {
        super.onVideoSizeChanged()
        // The cover is hidden through the view's message queue 50 ms later rather than at once.
        postDelayed({
            setCoverVisible(false)
        },50)
    }

    override fun startAfterPrepared() {
        super.startAfterPrepared()
        videoPlayerListener?.onPrepared()
    }

    override fun updateStartImage() {
        if (mStartButton is ImageView) {
            // Only the playing state shows the pause icon; error and every other state show the
            // start icon.
            when (mCurrentState) {
                CURRENT_STATE_PLAYING ->{
                    (mStartButton as ImageView).setImageResource(com.quatelin.libresource.R.mipmap.icon_example_video_pause)
                }
                CURRENT_STATE_ERROR ->{
                    (mStartButton as ImageView).setImageResource(com.quatelin.libresource.R.mipmap.icon_example_video_start)
                }
                else ->{
                    (mStartButton as ImageView).setImageResource(com.quatelin.libresource.R.mipmap.icon_example_video_start)
                }

            }
        }
    }
}
