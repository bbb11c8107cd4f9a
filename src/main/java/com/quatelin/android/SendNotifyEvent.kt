/*
 * Routes the payload of a notification event to NotifyUtils, wrapping web-socket messages, upload
 * tasks and download tasks in their matching wrapper type.
 */
package com.quatelin.android

import com.quatelin.android.notify.NotifyUtils
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.UploadTask
import model.SendNotifyEvent
import notify.bean.WrappedDownLoad
import notify.bean.WrappedUpload
import notify.bean.WrappedWsMessage

suspend fun sendNotifyEvent(event: SendNotifyEvent) {
    // A payload of any other type, including null, matches no branch and is ignored.
    when (val data = event.data) {
        is WsMessage -> NotifyUtils.updateNotification(
            WrappedWsMessage(data)
        )

        is UploadTask -> NotifyUtils.updateNotification(
            WrappedUpload(data)
        )

        is CustomDownLoadTask -> NotifyUtils.updateNotification(
            WrappedDownLoad(data)
        )

        is List<*> -> {
            // Elements are handled in list order. Elements of other types, including nulls, are
            // skipped without stopping the loop, and an empty list does nothing.
            data.forEach { item ->
                when (item) {
                    is WsMessage -> NotifyUtils.updateNotification(
                        WrappedWsMessage(item)
                    )

                    is UploadTask -> NotifyUtils.updateNotification(
                        WrappedUpload(item)
                    )

                    is CustomDownLoadTask -> NotifyUtils.updateNotification(
                        WrappedDownLoad(item)
                    )

                    else -> {
                    }
                }
            }
        }
    }
}
