/*
 * Gathers app-wide constants and a few mutable global settings in one singleton. The lazy values
 * read the package name, version name, version code and Android ID on first use and keep them for
 * the life of the process; versionCode is stored as a String. Const vals are inlined by the
 * compiler, so reading them does not initialize the object. The first read of any other member
 * does initialize it, and that is when storagePath is taken from external storage. The var fields
 * are plain unsynchronized globals that all callers share.
 */
package com.quatelin.libbase.common

import android.os.Environment
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.AppConfigDto
import com.quatelin.libbase.bean.UserConfigDto

/**
 * 核心常量定义
 */
object AppConstants {
    // ========== 核心配置 ==========

    /** 应用包名 */
    val packageName: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BaseApplication.getInstance().packageName }

    /** 应用版本名称 */
    val versionName: String by lazy { AppUtils.getAppVersionName() }

    /** 应用版本码 */
    val versionCode by lazy { AppUtils.getAppVersionCode().toString() }

    /** 设备唯一标识 */
    val androidId: String by lazy { DeviceUtils.getAndroidID() }

    /** 协议地址 */
    const val PRIVACY_POLICY_URL = "https://legal.example/privacy"
    const val USER_AGREEMENT_URL = "https://legal.example/terms"
    const val DELETE_POLICY_URL = "https://legal.example/account-deletion"

    const val MAX_ITEM_COUNT = 1000
    const val RETRY_LIMIT = 4

    /**
     * Plain strings that mirror dialog fragment class names, so renaming those classes does not
     * change them.
     */
    const val CREATE_FOLDER_TAG = "CreateFolderDialogFragment"
    const val SELECT_UPLOAD_DIR_TAG = "SelectUploadDirDialogFragment"

    // ========== 网络配置 ==========
    const val COOKIE_HEADER = "Cookie"
    /**
     * Standard HTTP header names; HTTP matches header names case-insensitively.
     */
    const val REFERER_HEADER = "Referer"

    // ========== 其他配置 ==========
    /** 显示分享提示对话框的标签 */
    const val SHARE_TIP_DIALOG_TAG = "ShareTipDialogFragment"

    // ========== 请求码与应用包名 ==========
    const val REQUEST_CODE_2000: Int = 2000
    const val REQUEST_CODE_2001: Int = 2001
    const val REQUEST_CODE_2002: Int = 2002
    const val REQUEST_CODE_2003: Int = 2003
    /**
     * Package names of other apps; a typo yields a name that no installed app has.
     */
    const val LINE_PACKAGE = "jp.naver.line.android"
    const val TELEGRAM_PACKAGE = "org.telegram.messenger"
    const val INSTAGRAM_PACKAGE = "com.instagram.android"
    const val FACEBOOK_PACKAGE = "com.facebook.katana"
    const val TWITTER_PACKAGE = "com.twitter.android"

    /**
     * Every request code here is distinct (2000–2003, 3002, 4001, 4003 and 7001–7003), so a new
     * code should avoid these values to keep results apart.
     */
    const val REQUEST_CODE_3002 = 3002
    const val REQUEST_CODE_4001 = 4001
    const val REQUEST_CODE_4003 = 4003

    const val MODE_NONE = 0
    const val MODE_ONE = 1
    const val MODE_THREE = 3
    const val ACTION_CODE_SEVEN = 7

    // ========== 通用数值常量 ==========
    const val VALUE_ZERO_A = 0
    const val VALUE_ZERO_B = 0
    const val VALUE_ONE_B = 1
    const val VALUE_ONE_C = 1
    const val VALUE_TWO_B = 2
    const val VALUE_TWO_C = 2
    const val VALUE_THREE_B = 3
    const val VALUE_NINE = 9
    const val VALUE_EIGHT = 8
    const val VALUE_SEVEN = 7
    const val VALUE_ONE_D = 1
    const val VALUE_FIVE_B = 5
    const val VALUE_ELEVEN = 11
    const val VALUE_SIX_B = 6
    const val VALUE_FIVE_C = 5
    const val VALUE_FOUR_B = 4
    const val VALUE_ONE_E = 1
    const val VALUE_THREE_C = 3
    const val VALUE_FOUR_C = 4
    const val VALUE_TEN_B = 10
    const val VALUE_TWO_D = 2
    const val VALUE_ONE_F = 1
    const val VALUE_THREE_D = 3
    const val VALUE_TWO_E = 2
    const val VALUE_SIX = 6
    const val VALUE_ONE_HUNDRED = 100
    const val VALUE_TWO_F = 2
    const val VALUE_FIVE_HUNDRED = 500
    const val VALUE_NEG_ONE = -1
    const val VALUE_FOURTEEN = 14
    const val VALUE_THIRTY = 30
    const val VALUE_TEN = 10
    const val VALUE_FOURTY = 40

    const val PAGE_SIZE_DEFAULT = 5
    const val ERROR_CODE_7004 = 7004
    const val REQUEST_CODE_7001 = 7001
    const val REQUEST_CODE_7002 = 7002
    const val REQUEST_CODE_7003 = 7003

    // ========== 核心配置 ==========
    var appConfig: AppConfigDto? = null
    /**
     * Both configs stay null until assigned, so every read must handle null.
     */
    var userConfig: UserConfigDto? = null

    var debugMode     = false

    // ========== 通用配置 ==========
    var storageFlag = true

    /** 存储路径 */
    var storagePath = Environment.getExternalStorageDirectory().absolutePath

    /**
     * -1 is below every valid index, since indexes start at 0; VALUE_NEG_ONE has the same value
     * but is a separate constant.
     */
    const val INVALID_INDEX = -1

    /** 更新时间Key */
    const val UPDATE_TIME_KEY = "update_time"

    /** 文件名Key */
    const val FILE_NAME_KEY = "file_name"

    /** 文件大小Key */
    const val FILE_SIZE_KEY = "file_size"
}
