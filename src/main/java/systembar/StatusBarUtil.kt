/*
 * Both calls act on the insets controller of the activity's window and do nothing when the window
 * is null.
 */
package systembar

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 全屏（横屏播放）时隐藏状态栏和导航栏，退出时恢复
 */
object StatusBarUtil {
    fun enterFullscreen(activity: Activity) {
        val window = activity.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // Hidden bars come back for a moment on an edge swipe and then hide again.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    fun exitFullscreen(activity: Activity) {
        val window = activity.window ?: return
        // Exiting only shows the bars; the swipe behaviour set on entry stays.
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }
}
