package notify.bean

import com.quatelin.room.bean.UploadTask
import com.quatelin.room.bean.getNotifyId

/**
 * notifyId defaults from the task but is mutable, and data-class equality includes it.
 */
data class WrappedUpload(
    val instance: UploadTask,
    override var notifyId: Int = getNotifyId(instance),
) : Notifiable
