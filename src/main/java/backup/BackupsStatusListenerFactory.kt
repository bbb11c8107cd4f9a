/*
 * Builds a new listener on every call. Showing and hiding only flip the given view's visibility,
 * while the busy check and cancel both reach the one shared OkBackupDataManager instance, so all
 * listeners see the same upload queue.
 */
package backup

import androidx.core.view.isVisible
import com.quatelin.libbase.widget.BackupsStatusView
import com.quatelin.libupload.backup.OkBackupDataManager

/** TheRouter's provider of BackupsStatusListener: the photo backup's status view and its upload queue. */
object BackupsStatusListenerFactory {
    @JvmStatic
    fun createBackupsStatusListener(): BackupsStatusListener = object : BackupsStatusListener {
        override fun showStatus(status: BackupsStatusView) {
            status.isVisible = true
        }

        override fun hideStatus(status: BackupsStatusView) {
            status.isVisible = false
        }

        override fun isBackingUp(): Boolean = OkBackupDataManager.instance.isUploading()

        override fun cancel() {
            OkBackupDataManager.instance.stopAllTasks()
        }
    }
}
