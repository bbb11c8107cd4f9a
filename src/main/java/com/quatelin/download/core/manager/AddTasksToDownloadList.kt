/*
 * Runs the optional callback, passes the list to DownloadListenerManager.notifyTasksAdded, and
 * posts the added-to-list toast only when noTestTask is true.
 */
package com.quatelin.download.core.manager

import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.libbase.util.ToastHelper

suspend fun addTasksToDownloadList(
    callback: (() -> Unit)?,
    list: MutableList<CustomDownLoadTask>,
    noTestTask: Boolean
) {
    callback?.invoke()
    DownloadListenerManager.notifyTasksAdded(list)
    if (noTestTask) {
        ToastHelper.postToast(getString2(R.string.str_toast_added_to_download_list), 0, 0)
    }
}
