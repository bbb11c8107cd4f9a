/*
 * refreshList hands the current task list to every registered listener; refreshNotifications is
 * that same call under another name.
 */
package folder

import backup.pref.BackupPreferences
import com.quatelin.libupload.backup.OkBackupDataManager

/** Backup's hooks towards the transfer list and the notifications: both listen to the backup tasks. */
object BackupHooks {

    fun isBackupEnabled(): Boolean = BackupPreferences.isBackupEnabled()

    fun refreshList() {
        val tasks = OkBackupDataManager.instance.getAllTasks()
        OkBackupDataManager.instance.getListeners().forEach { it.onTasksChanged(tasks) }
    }

    fun refreshNotifications() = refreshList()
}
