/*
 * Startup task that runs after the TheRouter_Initialization task and initialises MediaFilterUtil,
 * where the media screens store their filters.
 */
package com.quatelin.cloud.media

import android.content.Context
import com.therouter.app.flowtask.lifecycle.FlowTask

@FlowTask(dependsOn = "TheRouter_Initialization", taskName = "MediaFilterUtil ini")
fun init(context: Context) {
    MediaFilterUtil.init()
}
