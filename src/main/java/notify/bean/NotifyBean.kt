/*
 * Extension helpers turn lists of uploads, downloads and socket messages into Notifiable wrappers,
 * one per element in the same order.
 */
package notify.bean

import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.UploadTask

fun List<UploadTask>.wrapUploadTasks(): List<WrappedUpload> = map { WrappedUpload(it) }

fun List<CustomDownLoadTask>.wrapDownLoadTasks(): List<WrappedDownLoad> = map { WrappedDownLoad(it) }

fun List<WsMessage>.wrapWsMessages(): List<WrappedWsMessage> = map { WrappedWsMessage(it) }
