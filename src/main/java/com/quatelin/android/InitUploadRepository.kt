/*
 * Initializes the upload repository with the application instance and the stored backup state,
 * then loads upload tasks into TransferHelper once the repository is ready.
 */
package com.quatelin.android

import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.transfer.TransferHelper
import backup.pref.BackupPreferences

suspend fun initUploadRepository() {
    val context = BaseApplication.getInstance()
    val backupState = BackupPreferences.getBackupState()
    OKUploadRepository.init(context, backupState)
    TransferHelper.loadUploadTasks()
}
