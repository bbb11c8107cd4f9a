package notify.bean

import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.getNotifyId

/**
 * notifyId defaults from the task but is mutable, and data-class equality includes it.
 */
data class WrappedDownLoad(
    val instance: CustomDownLoadTask,
    override var notifyId: Int = getNotifyId(instance),
) : Notifiable
