package com.quatelin.cloud.media

import android.content.Context
import task.M3U8TagPatterns

/**
 * Declares a dependency on the TheRouter_Initialization task before registering MediaFilterUtil's
 * event bus.
 */
@M3U8TagPatterns(dependsOn = "TheRouter_Initialization", taskName = "MediaFilterUtil ini")
fun init(context: Context) {
    MediaFilterUtil.registerEventBus()
}
