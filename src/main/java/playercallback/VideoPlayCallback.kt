/*
 * Gives four VideoAllCallBack callbacks empty default bodies and adds onShotFrame, whose default
 * ignores the source view and its size.
 */
package playercallback

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

/**
 * 播放回调：只需实现关心的方法；onShotFrame 在取得视频首帧尺寸时回调
 */
interface VideoPlayCallback : VideoAllCallBack {
    override fun onStartPrepared(url: String?, vararg objects: Any?) {}

    override fun onPrepared(url: String?, vararg objects: Any?) {}

    override fun onAutoComplete(url: String?, vararg objects: Any?) {}

    override fun onPlayError(url: String?, vararg objects: Any?) {}

    fun onShotFrame(source: GSYVideoView, w: Int, h: Int) {}
}
