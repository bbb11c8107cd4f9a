package com.quatelin.download.core.manager

import com.blankj.utilcode.util.ActivityUtils
import com.quatelin.libbase.util.StoragePermissionHelper
import dialog.showBatteryOptimizationDialog
import event.BatteryOptimizationEvent
import org.greenrobot.eventbus.EventBus
import app.prefs.AppPrefs

private fun startDownloadMethod() {
    if (AppPrefs.isFirstDownload2() && !StoragePermissionHelper.isBatteryOptimizationIgnored()) {
        showBatteryOptimizationDialog(ActivityUtils.getTopActivity()) {
            // The event is posted from the dialog callback, not when the dialog is shown.
            EventBus.getDefault().post(BatteryOptimizationEvent())
        }
        AppPrefs.setFirstDownload(false)
    }
    // Set on every call, whether or not the dialog was shown.
    AppPrefs.setHasStartDownload(true)
}
