/*
 * Hands the activity to StatusBarUtil.enterFullscreen and does nothing else.
 */
package fullscreen

import android.app.Activity
import systembar.StatusBarUtil

/**
 * 以横屏打开播放页前，先进入全屏
 */
fun prepareFullLand(activity: Activity) {
    StatusBarUtil.enterFullscreen(activity)
}
