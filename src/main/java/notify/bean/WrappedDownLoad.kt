/*
 * Pairs a download task with a mutable notification id, which defaults to the task's own id.
 */
package notify.bean

import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.getNotifyId

data class WrappedDownLoad(
    val task: CustomDownLoadTask,
    override var notifyId: Int = task.getNotifyId(),
) : Notifiable
