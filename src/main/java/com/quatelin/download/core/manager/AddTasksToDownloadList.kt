package com.quatelin.download.core.manager

import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import toast.ToastUtil

suspend fun addTasksToDownloadList(
    callback: (() -> Unit)?,
    list: MutableList<CustomDownLoadTask>,
    noTestTask: Boolean
) {
    // The callback runs before the refresh. The toast is skipped when noTestTask is false.
    callback?.invoke()
    DownloadTaskRefresher.refreshTasks(list)
    if (noTestTask) {
        ToastUtil.show(getString2(R.string.str_toast_added_to_download_list), 0)
    }
}
