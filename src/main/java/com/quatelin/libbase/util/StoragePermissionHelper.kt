/*
 * Checks and requests storage, media, notification and all-files access according to the running
 * API level, using blankj PermissionUtils requests that report back through SimpleCallback
 * objects. The check methods only read the current grants and hold no state. The request methods
 * pass the caller's onGranted through on success. On denial they post a dialog to the UI thread
 * 300 ms later, and a confirm result of 1 leads to openAppSettings. ensureStorageAccess and
 * withStorageAccess wrap these, running onGranted at once when their check already passes; dialogs
 * and settings launches use whatever ActivityUtils.getTopActivity returns.
 */
package com.quatelin.libbase.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import app.dialog2.showTitleAlterDialog

/**
 * A stateless singleton: every method reads grants afresh, so results follow changes the user
 * makes in system settings between calls.
 */
object StoragePermissionHelper {

    /**
     * 是否为 Android 13 及以上（TIRAMISU）
     */
    fun isAndroid13OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * 获取当前存储相关权限状态
     * - 1：全部已授予
     * - 2：仅部分授予，部分未授予
     * - 3：全部未授予或被拒绝
     */
    fun getStoragePermissionState(): Int {
        // Example: on API 34 with only READ_MEDIA_VISUAL_USER_SELECTED granted, the all-three
        // branch fails and the any-one branch matches, so the result is 2.
        return when {
            // Android 13 及以上：使用细粒度权限
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // 34 is the level that introduced READ_MEDIA_VISUAL_USER_SELECTED, so only here is
                // the third permission part of the set.
                if (Build.VERSION.SDK_INT >= 34) {
                    val grantedImages = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    val grantedVideo = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VIDEO)
                    val grantedSelected
                            = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    when {
                        grantedImages && grantedVideo && grantedSelected -> 1
                        // A single grant of any of the three counts as partial.
                        grantedImages || grantedVideo || grantedSelected -> 2
                        else -> 3
                    }
                } else {
                    val grantedImages = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    val grantedVideo = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VIDEO)
                    when{
                        grantedImages && grantedVideo-> 1
                        grantedImages || grantedVideo -> 2
                        else -> 3
                    }
                }
            }

            else -> {
                // Below API 33 only the read permission decides, so this branch yields 1 or 3 and
                // never 2; WRITE_EXTERNAL_STORAGE is not consulted.
                val grantedExternalStorage = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                if(grantedExternalStorage){
                    1
                }else{
                    3
                }
            }
        }
    }

    /**
     * 是否具备读取媒体的能力。
     * - Android 14 及以上：READ_MEDIA_IMAGES、READ_MEDIA_VIDEO、READ_MEDIA_VISUAL_USER_SELECTED 任一已授予。
     * - Android 13：READ_MEDIA_IMAGES、READ_MEDIA_VIDEO 任一已授予。
     * - Android 12 及以下：判断是否持有 READ_EXTERNAL_STORAGE。
     */
    fun hasReadMediaPermission(): Boolean {
        // Unlike getStoragePermissionState, one grant is enough, so states 1 and 2 there both give
        // true here.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // Android 13+：任意一个“读取媒体”权限已授予，即可具备读取能力
                if (Build.VERSION.SDK_INT >= 34) {
                    val grantedImages = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    val grantedVideo = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VIDEO)
                    val grantedSelected =
                            PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    grantedImages || grantedVideo || grantedSelected
                } else {
                    // Android 13（API 33）：两者任一存在即可
                    val grantedImages = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    val grantedVideo = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VIDEO)
                    grantedImages || grantedVideo
                }
            }
            // Android 11/12：没有细粒度媒体权限，采用 READ_EXTERNAL_STORAGE 作为等价判断
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
            // Android 10 及以下：同样以 READ_EXTERNAL_STORAGE 表示具备读取媒体能力
            else ->
                    PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * 统一封装：确保具备“读取媒体”的能力（与 hasReadMediaPermission() 对齐）。
     * - 已具备读取能力时直接回调成功。
     * - 当尚未具备读取能力时，引导用户授权（可配置自定义提示语）。
     *
     * @param messageRes 权限被拒时弹窗提示的文案资源 ID
     * @param onGranted 权限或访问能力获得后的回调
     */
    fun ensureStorageAccess(
            messageRes: Int = R.string.str_permission_storage_content,
            onGranted: () -> Unit
    ) {
        // 已经具备任一读取媒体能力，直接通过
        if (hasReadMediaPermission()) {
            // Runs synchronously on the caller's thread, with no system prompt and no dialog.
            onGranted.invoke()
            return
        }
        // 尝试进行媒体权限请求
        requestMediaPermission(messageRes = messageRes, onGranted = onGranted)
    }

    /**
     * 请求 WRITE_EXTERNAL_STORAGE 与 READ_EXTERNAL_STORAGE 权限
     *
     * - 如果用户拒绝，会延迟 300ms 弹出引导弹窗，跳转系统设置手动授权。
     */
    fun requestStoragePermission(onGranted: () -> Unit) {
        // Both legacy permissions go in one request; SimpleCallback reports onGranted only when
        // every requested permission ends up granted, and onDenied otherwise.
        PermissionUtils.permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .callback(
                        object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                onGranted.invoke()
                            }

                            override fun onDenied() {
                                // Unlike requestMediaPermission, this denial path never re-checks
                                // grants and always uses the fixed content string.
                                ThreadUtils.runOnUiThreadDelayed(
                                        {
                                            // The dialog passes the tapped button index;
                                            // handleSettingsDialogResult acts only on 1.
                                            showTitleAlterDialog(
                                                    ActivityUtils.getTopActivity(),
                                                    getString2(R.string.str_permission_storage_title),
                                                    getString2(R.string.str_permission_storage_content),
                                                    getString2(R.string.cancel),
                                                    getString2(R.string.str_go_setting)
                                            ) { i -> handleSettingsDialogResult(i) }
                                        },
                                        300
                                )
                            }
                        }
                )
                .request()
    }

    /**
     * 适用于上传/下载等需要访问图片、视频的场景。
     * - Android 13 及以上使用细粒度媒体权限，Android 12 及以下使用旧存储权限
     * - 被拒后仍不具备读取能力时弹窗提示，支持跳转系统设置手动授权
     * @param messageRes 弹窗提示文案资源 ID
     * @param onGranted 权限获得后的回调
     */
    fun requestMediaPermission(
            messageRes: Int = R.string.str_permission_storage_content,
            onGranted: () -> Unit
    ) {
        // One callback object serves all three version branches below, so grant and denial
        // handling is the same whatever set is requested.
        val permissionCallback =
                object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        onGranted.invoke()
                    }

                    override fun onDenied() {
                        // onDenied fires when any requested permission was refused, so re-checking
                        // lets a partial grant through. For example, on API 34 a user who allows
                        // only selected photos holds READ_MEDIA_VISUAL_USER_SELECTED, the check
                        // returns true, and onGranted still runs.
                        if (!hasReadMediaPermission()) {
                            ThreadUtils.runOnUiThreadDelayed(
                                    {
                                        // messageRes is used only here, as the dialog body.
                                        showTitleAlterDialog(
                                                ActivityUtils.getTopActivity(),
                                                getString2(R.string.str_permission_storage_title),
                                                getString2(messageRes),
                                                getString2(R.string.cancel),
                                                getString2(R.string.str_go_setting)
                                        ) { i -> handleSettingsDialogResult(i) }
                                    },
                                    300
                            )
                        } else {
                            //部分选择可继续使用
                            onGranted.invoke()
                        }
                    }
                }

        // 按系统版本选择不同的权限组合
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // Android 14+ 额外申请部分选择访问权限
                if(Build.VERSION.SDK_INT >= 34) {
                    // This set matches what hasReadMediaPermission checks on API 34+, so any one
                    // of the three being granted satisfies the re-check in onDenied.
                    PermissionUtils.permission(
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                            )
                            .callback(permissionCallback)
                            .request()
                }else{
                    PermissionUtils.permission(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                            )
                            .callback(permissionCallback)
                            .request()
                }
            }
            else -> {
                // Android 12 及以下，兼容旧存储权限
                PermissionUtils.permission(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .callback(permissionCallback)
                        .request()
            }
        }
    }

    /**
     * 请求通知权限（适用于 Android 13+）
     *
     * - 如果当前系统版本低于 Android 13，直接返回已授权（true）
     * - 如果系统为 Android 13+，会触发请求流程，并返回授权结果
     *
     * @param callback 权限请求结果回调，true 表示已授权，false 表示未授权
     */
    fun requestNotificationPermission(callback: (Boolean) -> Unit) {
        // The callback runs synchronously here but only after the system prompt on API 33+, so
        // callers should not depend on either timing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Android 13 以下，直接视为已授权
            callback.invoke(true)
            return
        }
        // A denial maps straight to false, with no dialog or settings redirect, unlike the storage
        // paths.
        PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS)
                .callback(
                        object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                callback.invoke(true)
                            }

                            override fun onDenied() {
                                callback.invoke(false)
                            }
                        }
                )
                .request()
    }

    /**
     * 显示所有文件访问权限的引导弹窗，确认后跳转至对应设置页面。
     */
    private fun showManageAllFilesDialog() {
        // Reached only from requestStorageOrAllFilesAccess, through the delayed UI-thread post.
        showTitleAlterDialog(
                ActivityUtils.getTopActivity(),
                getString2(R.string.str_permission_storage_manage_title),
                getString2(R.string.str_permission_storage_manage_content),
                getString2(R.string.cancel),
                getString2(R.string.str_go_setting)
        ) { i -> handleManageDialogResult(i) }
    }

    private fun handleManageDialogResult(i: Int) {
        // 1 表示点击了确认按钮
        if (i == 1) {
            // The package URI that openAppSettings adds makes this action open the all-files
            // screen for this app instead of a list of apps.
            openAppSettings(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        }
    }

    /**
     * 跳转至应用的设置页，引导用户手动开启被关闭的权限。
     *
     * @param action 跳转类型，默认为 APPLICATION_DETAILS_SETTINGS
     */
    fun openAppSettings(action: String = Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
        try {
            val intent = Intent(action)
            // A package scheme URI names this app, so the details screen opens for it directly.
            val uri = Uri.fromParts("package", AppUtils.getAppPackageName(), null)
            // NEW_TASK opens the settings screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setData(uri)
            // A null top activity or an action with no handler throws here; the exception is
            // caught and only printed, so the user sees nothing.
            ActivityUtils.getTopActivity().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查当前应用是否被列入电池优化白名单（即是否忽略电池优化）
     *
     * @return 如果已加入白名单，返回 true；否则返回 false
     */
    fun isBatteryOptimizationIgnored(): Boolean {
        (BaseApplication.getInstance().getSystemService(Context.POWER_SERVICE) as
                        PowerManager?)
                ?.let {
                    // The return exits the whole function from inside let. The elvis branch runs
                    // only when the system service cast yields null.
                    return it.isIgnoringBatteryOptimizations(AppUtils.getAppPackageName())
                }
                ?: return false
    }

    /**
     * 请求具有存储访问权限或所有文件访问权限的功能。
     * @param onGranted 权限获取成功后的回调函数
     */
    fun requestStorageOrAllFilesAccess(onGranted: () -> Unit) {
        // API 30 is where Environment.isExternalStorageManager reports all-files access, so from
        // there this path uses it instead of runtime permissions.
        if (Build.VERSION.SDK_INT >= 30) {
            // When access is missing, only the dialog is shown and onGranted is not called from
            // this branch, so the caller has to check again after the user returns from settings.
            if (!Environment.isExternalStorageManager()) {
                ThreadUtils.runOnUiThreadDelayed(
                        {
                            // 显示对话框，并处理结果
                            showManageAllFilesDialog()
                        },
                        300
                )
            } else {
                onGranted.invoke()
            }
        } else {
            // If already granted, the prompt is skipped and onGranted runs synchronously.
            if (PermissionUtils.isGranted("STORAGE")) {
                onGranted.invoke()
            } else {
                PermissionUtils.permission("STORAGE")
                        .callback(
                                object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        onGranted.invoke()
                                    }

                                    override fun onDenied() {
                                        // This denial shows only a toast, with no settings dialog.
                                        ToastHelper.showShort("您已拒绝了相关权限，这可能会影响您的正常使用")
                                    }
                                }
                        )
                        .request()
            }
        }
    }

    /**
     * Shared by both settings dialogs in the storage and media paths. Any other index, such as
     * cancel, is ignored.
     */
    private fun handleSettingsDialogResult(i: Int) {
        // 1 表示点击了确认按钮
        if (i == 1) {
            openAppSettings()
        }
    }

    /**
     * 存储权限全部授予时执行回调，否则跳转至应用设置页
     *
     * @param onGranted 权限获取成功后的回调函数
     */
    fun withStorageAccess(onGranted: () -> Unit) {
        // Requires state 1, so a partial grant (2) still sends the user to settings, which is
        // stricter than ensureStorageAccess.
        if (getStoragePermissionState() == 1) {
            onGranted.invoke()
        } else {
            // No runtime request is made here. The user goes straight to the app details screen,
            // and onGranted is not called.
            StoragePermissionHelper.openAppSettings()
        }
    }
}
