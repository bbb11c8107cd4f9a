/*
 * Backs the image preview screen with LiveData: each load call starts one request through
 * launchAndCollect, or one database read, and publishes the result to its own field. Failed
 * requests set placeholderData for the id lists and loadFailData for the details. The screen gets
 * the ids first, then asks for cloud or offline details of those ids. Deletes go to the cloud,
 * upload, backup or offline endpoints. Nothing is cached, so each call fetches again and
 * overwrites its field.
 */
package com.quatelin.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.popup.BaseViewModel
import com.blankj.utilcode.util.FileUtils
import com.quatelin.libbase.bean.MediaBean
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CloudInfo
import com.quatelin.libhttp.bean.OfflineMediaInfo
import com.quatelin.libhttp.bean.UploadInfoList
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.DataConversion.downloadTasksToMediaBeans
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.backup.OkBackupRepository
import com.quatelin.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片预览的数据：列表、详情和删除
 */
class PreviewViewModel : BaseViewModel() {

    /** 上传任务的下载地址 */
    val uploadInfoData = MutableLiveData<UploadInfoList?>()

    /** 本地已下载的图片列表 */
    val localMediaListData = MutableLiveData<MutableList<MediaBean>?>()

    /** 预览的id列表（云端文件id或离线下载id） */
    val shareMediaIdsData = MutableLiveData<MutableList<Int>?>()

    /** 离线详情 */
    val offlineDetailData = MutableLiveData<MutableList<OfflineMediaInfo>?>()

    /** 云端详情 */
    val cloudDetailData = MutableLiveData<MutableList<CloudInfo>?>()

    /** id列表获取失败，显示占位 */
    val placeholderData = MutableLiveData<Boolean>()

    /** 详情获取失败 */
    val loadFailData = MutableLiveData<Boolean>()

    fun loadUploadInfo(uploadId: Int) {
        // The single id is sent as a one-element list; a failure or an exception sets
        // loadFailData.
        launchAndCollect({ OkRepository.getUploadInfo(listOf(uploadId)) }) {
            onSuccess { uploadInfoData.value = it }
            onFailure { _, _ -> loadFailData.value = true }
            onException { loadFailData.value = true }
        }
    }

    /**
     * Without a folder the ids are the offline downloads' (source 2); with one they are the images
     * of that cloud folder (source 1).
     */
    fun loadShareMediaIds(folderId: Int? = null) {
        launchAndCollect({
            // TRANSFER_SAVED filters the offline downloads; the cloud branch asks for the image
            // ids (MEDIA_TYPE_IMAGE) in the folder.
            if (folderId == null) OkRepository.postOfflineDownloadIds(TRANSFER_SAVED)
            else OkRepository.postCloudIds(MEDIA_TYPE_IMAGE, folderId)
        }) {
            onSuccess {
                // The two endpoints name their id list differently, so the same null test on
                // folderId picks idList or fileIdList; a null or empty list shows the placeholder
                // and publishes nothing.
                val ids = if (folderId == null) it?.idList else it?.fileIdList
                if (ids.isNullOrEmpty()) placeholderData.value = true
                else shareMediaIdsData.value = ids.toMutableList()
            }
            onFailure { _, _ -> placeholderData.value = true }
            onException { placeholderData.value = true }
        }
    }

    /** 本地已下载完成的图片 */
    fun loadLocalMediaList(locMediaId: String) {
        viewModelScope.launch {
            // The DAO read and the file checks run on the IO dispatcher, keeping only image tasks
            // whose localPath is an existing file; the list is then set back on viewModelScope's
            // main context.
            val tasks = withContext(Dispatchers.IO) {
                AppDatabase.downLoadTaskDao().getAllTasks()
                    .filter { it.isImage() && FileUtils.isFile(it.localPath) }
            }
            localMediaListData.value = tasks.downloadTasksToMediaBeans().toMutableList()
        }
    }

    fun loadOfflineDetail(ids: List<Int>) {
        launchAndCollect({ OkRepository.postOfflineDownloadInfoList(ids) }) {
            onSuccess { offlineDetailData.value = it?.list?.toMutableList() }
            onFailure { _, _ -> loadFailData.value = true }
            onException { loadFailData.value = true }
        }
    }

    fun loadCloudDetail(ids: List<Int>) {
        launchAndCollect({ OkRepository.postCloudInfoList(ids) }) {
            onSuccess { cloudDetailData.value = it?.list?.toMutableList() }
            onFailure { _, _ -> loadFailData.value = true }
            onException { loadFailData.value = true }
        }
    }

    /** 删除云端图片（云端图片列表） */
    fun deleteShareRecord(mediaId: Int?, onDeleted: () -> Unit) {
        // A null id returns without a request; onDeleted runs only on success.
        mediaId ?: return
        launchAndCollect({ OkRepository.deleteCloudFile(listOf(mediaId)) }) {
            onSuccess { onDeleted() }
        }
    }

    /** 删除上传（备份）记录，delete 时同时删除云端文件 */
    fun deleteCloudFile(uploadId: Int?, s3Id: Int?, delete: Boolean, deleteMy: Boolean) {
        uploadId ?: return
        // deleteMy picks the backup repository, which gets no s3Id; otherwise the upload
        // repository gets both ids. The delete flag is passed on unchanged.
        if (deleteMy) {
            OkBackupRepository.deleteUploadTaskById(uploadId, null, delete)
        } else {
            OKUploadRepository.deleteUploadById(uploadId, s3Id, delete)
        }
    }

    /** 删除离线任务，delete 时同时删除云端文件 */
    fun deleteOfflineFiles(list: List<MediaBean?>, delete: Boolean, onDeleted: () -> Unit) {
        // Null beans and null media ids are dropped, so a list of nulls sends an empty id array.
        val ids = list.mapNotNull { it?.mediaId }.toIntArray()
        launchAndCollect({ OkRepository.deleteOffline(ids, delete) }) {
            onSuccess { onDeleted() }
        }
    }

    companion object {
        const val MEDIA_TYPE_IMAGE = 1
        const val TRANSFER_SAVED = 3
    }
}
