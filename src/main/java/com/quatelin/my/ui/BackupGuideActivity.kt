/*
 * Shows the two backup switches preset from BackupPreferences; on Completed it saves both and
 * routes to the main page.
 */
package com.quatelin.my.ui

import android.os.Bundle
import app.databinding2.ActivityBackupGuideBinding
import backup.pref.BackupPreferences
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.setSingleClickListener
import router.CommonRouter

/**
 * Shown once after a sign-in from the splash when backup is off and the account has room: the user
 * turns photo and video backup on or leaves them off, then goes on to the main page.
 */
class BackupGuideActivity : BaseActivity<ActivityBackupGuideBinding>(ActivityBackupGuideBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The switches start from the saved settings, so a user who changes nothing saves the same
        // values again.
        binding.switchPhotoBackup.isChecked = BackupPreferences.isPhotoBackupEnabled()
        binding.switchVideoBackup.isChecked = BackupPreferences.isVideoBackupEnabled()
        binding.btnCompleted.setSingleClickListener {
            // Toggling a switch writes nothing by itself; both prefs are written only on this
            // press, before leaving.
            BackupPreferences.setPhotoBackupEnabled(binding.switchPhotoBackup.isChecked)
            BackupPreferences.setVideoBackupEnabled(binding.switchVideoBackup.isChecked)
            CommonRouter.gotoMainWithIndex(this)
        }
    }
}
