/*
 * A broadcast receiver that reads a notification id from the intent, logs it and asks
 * OkNotifyManager to remove that notification.
 */
package com.quatelin.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.quatelin.android.notify.OkNotifyManager

class NotifyDeleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent and a missing extra both yield -1, which is still passed on.
        val notifyId = intent?.getIntExtra("notifyId", -1) ?: -1
        LogUtils.eTag("通知", "notifyDeleteReceiver: $notifyId")
        OkNotifyManager.instance.removeNotification(notifyId, true, true)
    }
}
