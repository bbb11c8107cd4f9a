/*
 * Pairs an upload task with a mutable notification id taken from it.
 */
package notify.bean

import com.quatelin.room.bean.UploadTask
import com.quatelin.room.bean.notifyId

data class WrappedUpload(
    val task: UploadTask,
    override var notifyId: Int = task.notifyId,
) : Notifiable
