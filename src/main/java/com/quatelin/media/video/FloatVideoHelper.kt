/*
 * Moves playback from an in-page NewVideoPlayer into a floating EasyWindow, either as a video
 * window or as an audio-only window. Each show method copies the caller's playlist, builds the
 * window and copies the page player's parameters into the window's own player. It then restores
 * the texture state so playback carries on. The full-screen action stores that player in the
 * shared floatVideoPlayer field and routes to the full player with the playlist and current
 * position. release clears the shared player and playlist and recycles every EasyWindow.
 */
package com.quatelin.media.video

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.hjq.window.EasyWindow
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.media.R
import com.quatelin.media.video.player.FloatVideoPlayer
import com.quatelin.media.video.player.NewVideoPlayer
import com.quatelin.media.video.player.OnlyAudioPlayer
import com.quatelin.media.video.player.WindowVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager

import router.CommonRouter

import java.util.ArrayList

@SuppressLint("StaticFieldLeak")
object FloatVideoHelper {

    /**
     * Player handed over by openFullPlayer, read back through getFloatVideoPlayer, and cleared by
     * release.
     */
    private var floatVideoPlayer: FloatVideoPlayer? = null
    var playlist: ArrayList<VideoItemBean>? = null

    /**
     * 显示视频悬浮窗[EasyWindow]
     * */
    fun showWindowPlayer(newVideoPlayer: NewVideoPlayer, videoList: ArrayList<VideoItemBean>?) {
        // Copied so later edits to the caller's list do not change what the full player receives;
        // stays null when no list is passed.
        playlist = videoList?.let { ArrayList(it) }
        EasyWindow<EasyWindow<*>>(Utils.getApp()).apply {
            setDraggable(VideoDraggable())
            setAnimStyle(0)
            setContentView(R.layout.window_video_play_layout)
            //初始化PlayerView
            var windowPlayer: WindowVideoPlayer? = findViewById(R.id.windowPlayer)
            // 失去音频焦点时释放播放器并关闭悬浮窗
            windowPlayer?.setOnLossAudioCallback {
                // The callback detaches itself so it runs at most once for this player.
                windowPlayer?.setOnLossAudioCallback(null)
                windowPlayer?.abandonAudioFocus()
                windowPlayer?.release()
                // Nulling the captured variable turns the later button handlers into no-ops for
                // this player.
                windowPlayer = null
                release()
            }
            windowPlayer?.requestAudioFocus()
            // Focus is requested before the parameters are copied and the texture restored.
            windowPlayer?.copyParamsFrom(newVideoPlayer)
            windowPlayer?.restoreTextureState()
            // 全屏
            setOnClickListener(R.id.ivToFull, EasyWindow.OnClickListener<View> { _, _ ->
                windowPlayer?.setOnLossAudioCallback(null)
                windowPlayer?.abandonAudioFocus()
                // Focus is abandoned but the player is not released, because openFullPlayer passes
                // it on.
                openFullPlayer(windowPlayer)
            })
            // 关闭
            setOnClickListener(R.id.ivWindowClose, EasyWindow.OnClickListener<View> { _, _ ->
                windowPlayer?.setOnLossAudioCallback(null)
                windowPlayer?.abandonAudioFocus()
                windowPlayer?.release()
                windowPlayer = null
                release()
            })
            setTag(VIDEO_TAG)
            setGravity(Gravity.START or Gravity.TOP)
            // With a 2000 px screen and a dpToPx(230f) of 690 px, the window's top sits at 1310
            // px, near the bottom.
            setYOffset(ScreenUtils.getAppScreenHeight() - dpToPx(230f))
            setXOffset(dpToPx(16f))
            show()
        }
    }

    /**
     * 显示悬浮音频播放窗口
     * */
    fun showAudioPlayer(newVideoPlayer: NewVideoPlayer, videoList: ArrayList<VideoItemBean>?) {
        playlist = videoList?.let { ArrayList(it) }
        EasyWindow<EasyWindow<*>>(Utils.getApp()).apply {
            setDraggable(VideoDraggable())
            setAnimStyle(0)
            setContentView(R.layout.window_audio_play_layout)
            var audioPlayer: OnlyAudioPlayer? = findViewById(R.id.audioPlayer)
            AppState.visible = false
            // Turns off muting in the shared GSY manager so the audio window can be heard.
            GSYVideoManager.instance().setNeedMute(false)
            // 失去音频焦点时释放播放器并关闭悬浮窗
            audioPlayer?.setOnLossAudioCallback {
                audioPlayer?.setOnLossAudioCallback(null)
                audioPlayer?.abandonAudioFocus()
                audioPlayer?.release()
                audioPlayer = null
                release()
            }
            audioPlayer?.requestAudioFocus()
            audioPlayer?.copyParamsFrom(newVideoPlayer)
            audioPlayer?.restoreTextureState()
            // Resumes when the copied state is already playing; otherwise starts playback from
            // scratch.
            if (audioPlayer?.isInPlayingState == true) {
                audioPlayer?.onVideoResume()
            } else {
                audioPlayer?.startPlayLogic()
            }
            // 点击悬浮窗打开全屏播放
            contentView?.setSingleClickListener {
                audioPlayer?.setOnLossAudioCallback(null)
                audioPlayer?.abandonAudioFocus()
                openFullPlayer(audioPlayer)
            }
            setTag(AUDIO_TAG)
            setGravity(Gravity.END or Gravity.TOP)
            setYOffset(ScreenUtils.getAppScreenHeight() - dpToPx(250f))
            show()
        }
    }

    fun openFullPlayer(gsyVideoPlayer: FloatVideoPlayer?) {
        floatVideoPlayer = gsyVideoPlayer
        // Position falls back to 0 when no player is given.
        CommonRouter.openVideoPlay(ActivityUtils.getTopActivity(), playlist, gsyVideoPlayer?.getCurrentPosition() ?: 0)
    }

    fun getFloatVideoPlayer() = floatVideoPlayer

    fun setFloatVideoPlayer(videoPlayer: FloatVideoPlayer?) {
        floatVideoPlayer = videoPlayer
    }

    fun release() {
        floatVideoPlayer?.setOnLossAudioCallback(null)
        // The player is detached from audio focus but not released here.
        floatVideoPlayer?.abandonAudioFocus()
        floatVideoPlayer = null
        playlist = null
        // Recycles all EasyWindow instances, not only the ones opened by this helper.
        EasyWindow.recycleAll()
    }

    const val VIDEO_TAG = "video"
    const val AUDIO_TAG = "audio"
}
