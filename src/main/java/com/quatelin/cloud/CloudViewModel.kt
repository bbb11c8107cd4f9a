/*
 * Loads pages of a cloud folder listing through OkRepository and publishes them through LiveData.
 * loadFirstPage, loadNextPage and reloadFolder all go through getCloudFolderList, which sets
 * loading, starts the request and attaches success, failure, exception and finish callbacks. On
 * success each item gets its watched percent before folderResult is set. pageIndex is the shared
 * page cursor: only loadFirstPage resets it, and only loadNextPage advances it.
 */
package com.quatelin.cloud

import androidx.lifecycle.MutableLiveData
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CloudBean
import com.quatelin.libhttp.http.ResultBuilder
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.room.bean.CustomDownLoadTask
import status.DownloadStatusUtil
import app.ui.popup.BaseViewModel

class CloudViewModel : BaseViewModel() {

    /**
     * Set when a request starts and cleared only in onFinally, when the finish callback runs.
     */
    var loading = false
    var editing = false
    val pageSize = 40
    /**
     * Last requested page, starting at 1; reloadFolder requests this page again.
     */
    private var pageIndex = 1

    var folderResult: MutableLiveData<Pair<Boolean, CloudBean?>> =
        MutableLiveData<Pair<Boolean, CloudBean?>>()
    var loadFailed: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    val isLoading = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val totalPages = MutableLiveData<Int>()
    val refreshing = MutableLiveData<Boolean>()

    val deleteEnabled = MutableLiveData<Boolean>()

    fun deleteUpload(sourceId: Int?, sourceType: Int?, showToast: Boolean) {
        sourceId?.let {
            OKUploadRepository.deleteUploadById(it, sourceType, showToast)
        }
    }

    /**
     * Recomputed on every read from a copy of the download queue, keeping tasks whose status
     * DownloadStatusUtil reports as active.
     */
    val activeDownloadTasks: List<CustomDownLoadTask>
        get() = DownloadQueueManager.getTasksCopy().filter { task -> DownloadStatusUtil.isActive(task.downloadStatus) }

    private fun getCloudFolderList(pageIndex: Int, folderId: Int) {
        loading = true
        launchAndCollect({ OkRepository.cloudList(pageIndex, pageSize, folderId) }) {
            collectCloudResult(pageIndex, this)
        }
    }

    private fun collectCloudResult(page: Int, resultBuilder: ResultBuilder<CloudBean>) {
        resultBuilder.setOnSuccess { handleCloudBean(page, it) }
        resultBuilder.setOnFailure { code, message ->
            postEmptyResult(page, code, message)
        }
        resultBuilder.setOnException { onError(page, it) }
        resultBuilder.setOnFinish { onFinally() }
    }

    private fun handleCloudBean(page: Int, bean: CloudBean?) {
        markWatchedProgress(bean)
        // The flag is true only for page 1, so page 3 gives (false, bean); observers can use it to
        // tell a new list from a further page.
        folderResult.value = Pair(page == 1, bean)
    }

    private fun markWatchedProgress(bean: CloudBean?) {
        bean?.list?.forEach { item ->
            item.watchedPercent = WatchedUtil.getWatchedPercent(item.id.toString())
        }
    }

    private fun postEmptyResult(page: Int, code: Int?, message: String?) {
        folderResult.value = Pair(page == 1, null)
    }

    private fun onError(page: Int, throwable: Throwable) {
        // True for a failed later page and false for a failed first page.
        loadFailed.value = page > 1
    }

    private fun onFinally() {
        loading = false
    }

    fun loadFirstPage(folderId: Int = 0) {
        pageIndex = 1
        this.getCloudFolderList(1, folderId)
    }

    fun loadNextPage(folderId: Int = 0) {
        // The cursor is advanced before the request, so the first call after loadFirstPage asks
        // for page 2. It stays advanced even if that request fails.
        getCloudFolderList(++pageIndex, folderId)
    }

    fun reloadFolder(folderId: Int = 0) = this.getCloudFolderList(pageIndex, folderId)

}
