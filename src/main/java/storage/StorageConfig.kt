/*
 * Returns only the app's label from AppUtils, which is one folder name rather than a path.
 */
package storage

import com.blankj.utilcode.util.AppUtils

/** The download list's root folder: tasks' first folder level is the app's name (Downloads/<app name>/). */
object StorageConfig {
    fun getDownloadRoot(): String = AppUtils.getAppName()
}
