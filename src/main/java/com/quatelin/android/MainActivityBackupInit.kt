/*
 * Initializes the upload repository with the application instance and stored backup state, then
 * loads upload tasks through TransferHelper, in that order.
 */
package com.quatelin.android

import backup.pref.BackupPreferences
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.transfer.TransferHelper

internal suspend fun MainActivity.initBackupRepository() {
    OKUploadRepository.initRepository(
        BaseApplication.instance,
        BackupPreferences.backupState,
    )
    TransferHelper.loadUploadTasks()
}
