/*
 * Each of the four events implemented here has an empty body, so preparing, finishing and play
 * errors are ignored unless a subclass overrides them; the url and extra objects arrive as the
 * player passes them.
 */
package callback

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

/**
 * The player callback the app's players extend: every event is optional, a subclass overrides only
 * the ones it handles (onVideoSizeChanged, onPlayError, ...).
 */
open class VideoCallback : VideoAllCallBack {
    override fun onStartPrepared(url: String?, vararg objects: Any) {}

    override fun onPrepared(url: String?, vararg objects: Any) {}

    override fun onAutoComplete(url: String?, vararg objects: Any) {}

    override fun onPlayError(url: String?, vararg objects: Any) {}
}
