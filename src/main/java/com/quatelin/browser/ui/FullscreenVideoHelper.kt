/*
 * Moves a page's fullscreen custom view over the activity's window and later restores the
 * activity. onShowCustomView records the view, the callback, the prior orientation and the
 * navigation bar state, and onHideCustomView reads these back and clears them, so the two calls
 * are meant to pair. A second show while one is active is declined by telling the new callback it
 * is hidden at once. When the view is, or has focused, a VideoView, the end of playback hides the
 * fullscreen view by itself. With a null activity only the view is recorded and kept on, and no
 * container or callback is set up.
 */
package com.quatelin.browser.ui

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils

class FullscreenVideoHelper(private val activity: Activity?) {

    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Captured before the requested orientation replaces it, and written back on hide.
     */
    private var originalOrientation: Int = 0
    /**
     * Both dimensions are -1, meaning MATCH_PARENT. The same params size the container inside the
     * decor and the custom view inside the container.
     */
    private val coverParams: FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams(-1, -1))

    private var videoView: VideoView? = null
    /**
     * The bar is re-shown on hide only if it was visible before, so a hidden bar stays hidden.
     */
    private var navBarWasVisible: Boolean = false

    fun onShowCustomView(
        view: View,
        callback: WebChromeClient.CustomViewCallback,
        requestedOrientation: Int
    ) {
        // Only one custom view can be active. The new request is refused by acknowledging its
        // callback, and the current state is left unchanged.
        if (customView != null) {
            try {
                callback.onCustomViewHidden()
            } catch (e: Exception) {
                LogUtils.eTag("tabShow","Error hiding custom view", e)
            }
            return
        }
        try {
            view.keepScreenOn = true
        } catch (e: SecurityException) {
            LogUtils.eTag("tabShow","WebView is not allowed to keep the screen on")
        }

        customView = view

        // 根据activity是否存在来决定是否执行全屏逻辑
        activity?.let { activity ->
            LogUtils.dTag("tabShow","onShowCustomView")
            // Saved before the overwrite two lines below, otherwise the original orientation would
            // be lost.
            originalOrientation = activity.requestedOrientation
            customViewCallback = callback
            activity.requestedOrientation = requestedOrientation
            val decor = activity.window.decorView as? ViewGroup
            fullscreenContainer = FrameLayout(activity).apply {
                setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        android.R.color.black
                    )
                )
            }

            // Use the focused VideoView child, or the view itself if it is a VideoView
            (view as? FrameLayout)?.focusedChild?.let { focusedView ->
                if (focusedView is VideoView) {
                    videoView = focusedView
                    videoView?.setOnErrorListener(VideoPlaybackListener())
                    videoView?.setOnCompletionListener(VideoPlaybackListener())
                }
            } ?: run {
                // This fallback runs only when the view is not a FrameLayout or has no focused
                // child. A focused child that is not a VideoView leaves videoView null, because
                // the let block then returns Unit rather than null.
                if (view is VideoView) {
                    videoView = view
                    videoView?.setOnErrorListener(VideoPlaybackListener())
                    videoView?.setOnCompletionListener(VideoPlaybackListener())
                }
            }

            // 添加全屏容器到Activity根布局
            decor?.addView(fullscreenContainer, coverParams)
            // The container is attached to the decor first, then the custom view goes inside it,
            // so the view covers the whole window on a black background.
            fullscreenContainer?.addView(customView, coverParams)
            decor?.requestLayout()

            // 隐藏状态栏与导航栏
            navBarWasVisible = BarUtils.isNavBarVisible(activity)
            if (navBarWasVisible) {
                BarUtils.setNavBarVisibility(activity, false)
            }
            ScreenUtils.setFullScreen(activity)
        }
    }

    fun onHideCustomView() {
        // Nothing fully shown. Any callback that is still present is still acknowledged before
        // returning.
        if (customView == null || customViewCallback == null) {
            customViewCallback?.let {
                try {
                    it.onCustomViewHidden()
                } catch (e: Exception) {
                    LogUtils.eTag("tabShow","Error hiding custom view", e)
                }
            }
            customViewCallback = null
            return
        }
        LogUtils.dTag("tabShow","onHideCustomView")

        try {
            customView?.keepScreenOn = false
        } catch (e: SecurityException) {
            LogUtils.eTag("tabShow","WebView is not allowed to keep the screen on")
        }


        activity?.let { activity ->
            if (navBarWasVisible) {
                BarUtils.setNavBarVisibility(activity, true)
            }
            ScreenUtils.setNonFullScreen(activity)

            activity.requestedOrientation = originalOrientation
        }

        // 清理全屏容器
        if (fullscreenContainer != null) {
            (fullscreenContainer?.parent as ViewGroup).removeView(fullscreenContainer)
            // Emptying the container detaches the custom view from its parent, so the same view
            // can be attached again on a later show.
            fullscreenContainer?.removeAllViews()
        }
        fullscreenContainer = null
        customView = null

        LogUtils.dTag("tabShow","VideoView is being stopped")

        // 必须清理全部引用和监听
        videoView?.stopPlayback()
        // Listeners are cleared so the released VideoView no longer refers back to this helper.
        videoView?.setOnErrorListener(null)
        videoView?.setOnCompletionListener(null)
        videoView = null

        // 安全回调
        customViewCallback?.let {
            // The callback is told last, after the container is removed and playback is stopped.
            try {
                it.onCustomViewHidden()
            } catch (e: Exception) {
                LogUtils.dTag("tabShow","Error hiding custom view", e)
            }
        }
        customViewCallback = null
    }


    private inner class VideoPlaybackListener :
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
        override fun onCompletion(mp: MediaPlayer) {
            // Playback reaching its end leaves fullscreen automatically.
            onHideCustomView()
        }

        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            // Returning false makes MediaPlayer go on to call onCompletion, so an error also ends
            // fullscreen.
            return false
        }
    }
}
