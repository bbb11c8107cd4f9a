/*
 * Settings screen for automatic cloud backup: it loads the stored photo, video and mobile-data
 * flags into three switches, and each switch's change listener writes the new value back to
 * BackupPreferences. Because of that, any code that sets isChecked also persists the change,
 * whether it is a row tap, a confirmed dialog or the album-picker result. Row taps go through a
 * confirmation dialog or a storage-access check before flipping a switch. Two activity-result
 * launchers, registered during construction, handle the battery-optimization exemption request and
 * the album picker. The battery row is redrawn from the live system state in initView, when the
 * system screen returns, and one second after every resume.
 */
package com.quatelin.my.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import backup.pref.BackupPreferences
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.util.DeviceInfoUtil
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import app.databinding2.ActivityCloudBackupSettingBinding
import app.dialog2.showTitleAlterDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import router.CommonRouter

//备份设置页面
class CloudBackupSettingActivity :
    BaseParseActivity<ActivityCloudBackupSettingBinding>(ActivityCloudBackupSettingBinding::inflate) {

    //忽略电池优化管理
    private var batteryOptimizationLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Assigned in init, so it is ready before any click on rlSBAR can launch it.
     */
    private lateinit var albumLauncher: ActivityResultLauncher<Intent>
    /**
     * registerForActivityResult must be called before the activity is started, so both launchers
     * are registered during construction rather than in initView.
     */
    init {
        // The result code is not checked; updateBackupViews reads the current exemption state
        // directly, which covers both granted and refused.
        batteryOptimizationLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                updateBackupViews()
            }

        //选择备份相册结果
        albumLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
                // The result is used only when the code is RESULT_OK, data is present and the
                // "bucketIds" extra is non-empty; any other case leaves prefs and switches
                // untouched.
                val resultData = result.data
                if (resultData == null) return@registerForActivityResult
                val bucketIds=resultData.getStringExtra("bucketIds")
                if(bucketIds.isNullOrEmpty()){
                    return@registerForActivityResult
                }
                LogUtils.eTag("备份设置页","resultData:${resultData.getStringExtra("bucketIds")}")
                // If both photo and video backup are off, choosing albums turns both on once
                // storage access is granted. The switch listeners then save the flags and send
                // tracking events. If either is already on, only a toast is shown.
                if (!binding.apbSwitch.isChecked && !binding.avbSwitch.isChecked) {
                    StoragePermissionHelper.ensureStorageAccess(R.string.str_backup_photo_video_permission) {
                        BackupPreferences.enableBackup("settings",false)
                        binding.apbSwitch.isChecked = true
                        binding.avbSwitch.isChecked = true
                        CommonRouter.showSnack(getString2(R.string.str_backup_enable), 3)
                    }
                } else {
                    ToastHelper.showShortRes(R.string.str_backup_enable_changed)
                }
                // The bucket IDs are saved at once in both branches, whether or not the
                // storage-access callback above has run yet.
                BackupPreferences.setBucketIds(resultData.getStringExtra("bucketIds"))
            }
    }

    /**
     * When not exempt, the row is clickable and the switch is shown. When exempt, the row is
     * disabled and the status text replaces the switch, so the request cannot be sent again.
     */
    private fun updateBackupViews() {
        binding.viewBABClick.isEnabled = !StoragePermissionHelper.isBatteryOptimizationIgnored()
        binding.switchBAB.visibility =
            if (!StoragePermissionHelper.isBatteryOptimizationIgnored()) View.VISIBLE else View.GONE
        binding.tvBABStatus.visibility =
            if (StoragePermissionHelper.isBatteryOptimizationIgnored()) View.VISIBLE else View.GONE
    }

    /**
     * Only the battery launcher is released here and set to null; requestIgnoreBatteryOptimization
     * uses a safe call, so it does nothing after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        batteryOptimizationLauncher?.unregister()
        batteryOptimizationLauncher = null
    }

    override fun onResume() {
        super.onResume()
        // The one-second delay gives the system time to apply the exemption before the row is
        // redrawn. lifecycleScope cancels the job if the activity is destroyed first.
        lifecycleScope.launch {
            delay(1000)
            updateBackupViews()
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The switches are set before their change listeners are attached below, so loading the
        // saved values does not save them again or send tracking events.
        binding.apbSwitch.isChecked = BackupPreferences.isPhotoBackupEnabled()
        binding.avbSwitch.isChecked = BackupPreferences.isVideoBackupEnabled()
        binding.bumdSwitch.isChecked = BackupPreferences.isMobileDataEnabled()
        binding.ivBack.setSingleClickListener {
            finish()
        }

        // The tip shows the configured backup folder name when it is non-null and non-empty.
        // Otherwise it falls back to the device model, for example when userConfig is null.
        binding.backPathText.text = getString2(
            R.string.str_cloud_backup_setting_tip,
            if (!AppConstants.userConfig?.backupFolderName.isNullOrEmpty()) {
                AppConstants.userConfig?.backupFolderName!!
            } else {
                DeviceInfoUtil.getDeviceModel()
            }
        )
        updateBackupViews()

        // An enabled switch is turned off only if the dialog returns 1. A disabled switch is
        // turned on only inside the storage-access callback, so refused access leaves it off.
        binding.viewAPBClick.setSingleClickListener {
            if (binding.apbSwitch.isChecked) {
                showTitleAlterDialog(
                    this,
                    title = "${getString(R.string.str_disable_automatic_backup_title)}",
                    content = "${getString(R.string.str_disable_automatic_backup_content)}",
                    cancelText = "${getString(R.string.cancel)}",
                    submitText = "${getString(R.string.confirm)}",
                    dismissOnClick = true,
                ) { result ->
                    if (result == 1) {
                        binding.apbSwitch.isChecked = !binding.apbSwitch.isChecked
                    }
                }
            } else {
                StoragePermissionHelper.ensureStorageAccess(R.string.str_backup_photo_video_permission) {
                    binding.apbSwitch.isChecked = !binding.apbSwitch.isChecked
                }
            }
        }

        binding.viewAVBClick.setSingleClickListener {
            if (binding.avbSwitch.isChecked) {
                showTitleAlterDialog(
                    this,
                    title = "${getString(R.string.str_disable_automatic_backup_title)}",
                    content = "${getString(R.string.str_disable_automatic_backup_content)}",
                    cancelText = "${getString(R.string.cancel)}",
                    submitText = "${getString(R.string.confirm)}",
                    dismissOnClick = true,
                ) { result ->
                    if (result == 1) {
                        binding.avbSwitch.isChecked = !binding.avbSwitch.isChecked
                    }
                }
            } else {
                StoragePermissionHelper.ensureStorageAccess(R.string.str_backup_photo_video_permission) {
                    binding.avbSwitch.isChecked = !binding.avbSwitch.isChecked
                }
            }
        }
        binding.viewBABClick.setSingleClickListener {
            requestIgnoreBatteryOptimization()
        }
        // This is the reverse of the photo and video rows: turning mobile-data backup on needs
        // confirmation, and turning it off happens at once with a toast.
        binding.viewBUMDClick.setSingleClickListener {
            if (!binding.bumdSwitch.isChecked) {
                showTitleAlterDialog(
                    this,
                    title = "${getString(R.string.str_backup_using_mobile_data_title)}",
                    content = "${getString(R.string.str_backup_using_mobile_data_content)}",
                    cancelText = "${getString(R.string.cancel)}",
                    submitText = "${getString(R.string.str_enable)}",
                    dismissOnClick = true,
                ) { result ->
                    if (result == 1) {
                        binding.bumdSwitch.isChecked = !binding.bumdSwitch.isChecked
                        ToastHelper.showShortRes(R.string.str_enabled_mobile_data_backup)
                    }
                }
            } else {
                binding.bumdSwitch.isChecked = !binding.bumdSwitch.isChecked
                ToastHelper.showShortRes(R.string.str_disabled_mobile_data_backup)
            }
        }
        // This listener is the only place the mobile-data flag is saved.
        binding.bumdSwitch.setOnCheckedChangeListener { _, isCheck ->
            BackupPreferences.setUsingMobileData(isCheck)
        }
        // Saves the flag, shows a snackbar only when enabling, and sends an open or close tracking
        // event tagged "settings".
        binding.apbSwitch.setOnCheckedChangeListener { _, isCheck ->
            LogUtils.eTag("备份设置页", "isCheck:$isCheck")
            BackupPreferences.setPhotoBackupEnabled(isCheck)
            if (isCheck) CommonRouter.showSnack(getString2(R.string.str_photo_backup_enable), 3)
            if(isCheck){
                PostTrackUtil.backupPhotoOpen("settings")
            }else{
                PostTrackUtil.backupPhotoClose("settings")
            }
        }
        binding.avbSwitch.setOnCheckedChangeListener { _, isCheck ->
            BackupPreferences.setVideoBackupEnabled(isCheck)
            if (isCheck) CommonRouter.showSnack(getString2(R.string.str_video_backup_enable), 3)
            if(isCheck){
                PostTrackUtil.backupVideoOpen("settings")
            }else{
                PostTrackUtil.backupVideoClose("settings")
            }
        }
        // The album picker opens only after storage access is granted. Its result is handled by
        // albumLauncher in init.
        binding.rlSBAR.setSingleClickListener {
            StoragePermissionHelper.ensureStorageAccess(R.string.str_backup_photo_video_permission) {
                albumLauncher.launch(SelectBackupAlbumActivity.createIntent(this))
            }
        }
    }

    //忽略电池优化
    @SuppressLint("BatteryLife")
    private fun requestIgnoreBatteryOptimization() {
        // Any exception from building or launching the intent, such as no activity handling the
        // action, is only printed. The battery row then stays as it was.
        try {
            // 发起系统授权 Intent
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                // The package URI asks the system to exempt this app specifically.
                data = Uri.parse("package:${AppUtils.getAppPackageName()}")
            }
            batteryOptimizationLauncher?.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
