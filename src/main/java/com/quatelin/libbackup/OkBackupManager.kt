/*
 * Keeps in-memory lists of local images and videos awaiting backup and hands them to
 * OkBackupRepository, which starts, pauses, resumes or deletes upload tasks. loadAlum reads
 * MediaStore off the main thread and asks the server, in concurrent batches, which items are
 * already backed up. syncMediaList then replaces both lists with the remaining items, and
 * startBackupUpload sorts them and submits them. A BackupListener registered through
 * registerMediaObserver reacts to settings changes by reloading albums, reinitialising
 * OkBackupDataManager or pausing tasks, and onNetworkChanged does the same for connectivity.
 * addNewMedia and the remove methods patch the lists in place, and each method that changes them
 * republishes the image and video counts through countFlow.
 */
package com.quatelin.libbackup

import android.content.Context
import android.provider.MediaStore
import app.album.BackupAlbumUtil
import backup.VideoPreviewManager
import listener.BackupListener
import state.BackupState
import model.MediaItem
import backup.pref.BackupPreferences
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.android.initUploadRepository
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiSuccessResponse
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.libupload.backup.OkBackupRepository
import com.quatelin.libupload.utlis.UploadUtils
import session.UserSession
import uploadstatus.UploadStatusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object OkBackupManager {
    const val TAG = "备份"
    /**
     * Maximum number of media items per server status query in loadAlum; chunked leaves a shorter
     * last batch, so 250 items become batches of 100, 100 and 50, all queried at once.
     */
    const val BATCH_SIZE = 100

    /**
     * CopyOnWriteArrayList lets callers of getImageList and getVideoList iterate while the IO
     * coroutine or the settings listener rewrites the contents; every write copies the backing
     * array.
     */
    private val imageList = CopyOnWriteArrayList<MediaItem>() // 本地相册的所有图片，根据需要备份
    private val videoList = CopyOnWriteArrayList<MediaItem>() // 本地相册的所有视频，根据需要备份

    /**
     * Starts at (0, 0) and is written only after a list changes; as a StateFlow, new collectors
     * get the latest pair at once and an equal pair is not emitted again.
     */
    private val countFlowState = MutableStateFlow(Pair(0, 0)) // imageCount, videoCount

    val countFlow: StateFlow<Pair<Int, Int>>
        get() = countFlowState

    // 备份设置变更监听
    private val configListener = object : BackupListener {
        // The branch depends on which nullable fields are set. enablePhotoBackup == true triggers
        // a reload. If all three toggles are null, only buckets or the mobile-data switch changed.
        // Any other mix, such as enablePhotoBackup = false with the rest null, falls to the last
        // branch.
        override fun onBackupConfigChanged(backupConfig: BackupState) {
            LogUtils.eTag(TAG, "onBackupConfigChanged: ${backupConfig}")

            // 1. 如果开启了照片备份
            if (backupConfig.enablePhotoBackup == true) {
                // 1.1 如果相册列表为空，需要加载一下
                val bucketIds = BackupPreferences.getBucketIds()
                // A missing or empty stored bucket selection is replaced with the default one
                // before the album load starts.
                if (bucketIds.isNullOrEmpty()) {
                    BackupAlbumUtil.loadDefaultSelection()
                }
                // 1.2 加载本地图片和视频
                loadAlum()
            }
            // 2. 视频备份和同步时间都未变更
            else if (backupConfig.enablePhotoBackup == null && backupConfig.enableVideoBackup == null && backupConfig.enableAutoBackup == null) {
                // 2.1 备份状态变更时，处理任务后刷新并重新加载相册
                if (backupConfig.bucketIds != null) {
                    // The callback runs on Main, either after the reinitialisation or after the
                    // state sync in handleBucketChanged. It refreshes and clears video previews
                    // first, then reloads the album.
                    handleBucketChanged {
                        VideoPreviewManager.refresh()
                        VideoPreviewManager.clear()
                        loadAlum()
                    }
                } else if (backupConfig.enableUsingMobileData != null) {
                    // 2.2 仅移动网络开关发生变化时处理
                    if (NetworkUtils.isMobileData()) {
                        // 2.2.1 如果关闭了移动网络备份
                        if (backupConfig.enableUsingMobileData == false) {
                            // The mobile-data switch only acts while the device is on mobile data.
                            // Turning it off pauses every task with the no-network status, while
                            // on another network the change is ignored here.
                            OkBackupRepository.pauseAllBackup(UploadStatusHelper.noNetworkStatus())
                        } else {
                            // 2.2.2 如果开启了移动网络备份，重新初始化备份流程
                            reinitBackup {}
                        }
                    }
                }
            }
            // 3. 任务备份设置变更，重新初始化备份流程
            else {
                val backupPreferences = BackupPreferences
                // This decision reads the saved preferences rather than the incoming fields, so it
                // reflects the whole current configuration, not just the field that changed.
                if (backupPreferences.isPhotoBackupEnabled() || backupPreferences.isVideoBackupEnabled()) {
                    reinitBackup {
                        LogUtils.eTag(TAG, "before refreshUploadStatus ${OkBackupDataManager.instance.getTaskList().size}")
                        VideoPreviewManager.refresh()
                        VideoPreviewManager.clear()
                    }
                    return
                }
                // 如果图片和视频备份都关闭，重置备份任务
                UploadUtils.setUserId(UserSession.getUserId())
                OkBackupRepository.resetTasks()
                VideoPreviewManager.refresh()
                VideoPreviewManager.clear()
                // 重新加载本地图片和视频
                loadAlum()
            }
        }
    }

    /**
     * After sign-in and the user config (MainActivity): the upload repository and the backup
     * tasks are set up, then the albums are loaded for backup.
     */
    suspend fun initBackup() {
        // loadAlum only launches a coroutine, so this returns before the album query and status
        // checks finish.
        initUploadRepository()
        loadAlum()
    }

    /**
     * 待备份的图片列表
     */
    fun getImageList(): CopyOnWriteArrayList<MediaItem> {
        return imageList
    }

    /**
     * 待备份的视频列表
     */
    fun getVideoList(): CopyOnWriteArrayList<MediaItem> {
        return videoList
    }

    /**
     * 注册媒体内容观察者，并监听备份设置变更
     */
    fun registerMediaObserver(context: Context, mediaObserver: MediaObserver) {
        // notifyForDescendants is true, so changes to individual item URIs under each collection
        // also reach the observer; one observer serves both images and videos.
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver)
        context.contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver)
        BackupPreferences.addListener(configListener)
    }

    /**
     * 注销媒体内容观察者，并移除备份设置监听
     */
    fun unregisterMediaObserver(context: Context, mediaObserver: MediaObserver) {
        // A single unregister call detaches the observer from both collection URIs it was
        // registered on.
        context.contentResolver.unregisterContentObserver(mediaObserver)
        BackupPreferences.removeListener(configListener)
    }

    /**
     * 是否包含媒体文件ID
     */
    fun containsMediaId(mediaId: Long): Boolean {
        // Linear scan by MediaStore id over both lists, videos first; it returns false when both
        // are empty.
        for (video in videoList) {
            if (video.id == mediaId) {
                return true
            }
        }
        for (image in imageList) {
            if (image.id == mediaId) {
                return true
            }
        }
        return false
    }

    /**
     * 增量添加新增的媒体文件到备份队列
     */
    fun addNewMedia(okLocalMediaList: List<MediaItem>) {

        // 使用HashSet优化查找性能（O(1)时间复杂度）
        val existingImageIds = imageList.mapTo(HashSet()) { it.fileUuid }
        // Deduplication is per type and by fileUuid, not id. Uuids added during this call go into
        // the sets, so a duplicate inside the input is taken once. A mediaType other than 1 or 2
        // is ignored.
        val existingVideoIds = videoList.mapTo(HashSet()) { it.fileUuid }

        val newMediaList = ArrayList<MediaItem>()

        for (localMedia in okLocalMediaList) {
            when (localMedia.mediaType) {
                // 处理图片类型
                1 -> {
                    if (localMedia.fileUuid !in existingImageIds) {
                        newMediaList.add(localMedia)
                        imageList.add(localMedia)
                        existingImageIds.add(localMedia.fileUuid)
                    }
                }
                // 处理视频类型
                2 -> {
                    if (localMedia.fileUuid !in existingVideoIds) {
                        newMediaList.add(localMedia)
                        videoList.add(localMedia)
                        existingVideoIds.add(localMedia.fileUuid)
                    }
                }
            }
        }

        // 同步更新计数状态
        countFlowState.value = Pair(imageList.size, videoList.size)

        LogUtils.eTag(TAG, "addNewMedia, 待备份视频数量：${videoList.size}, 图片数量: ${imageList.size}, 增加：${newMediaList.map { it.displayName }}")

        // Only the newly added items are passed, and the call happens even when none were added.
        // Unlike startBackupUpload, this path does not consult the photo or video enable flags.
        OkBackupRepository.startBackupTask(newMediaList, BackupPreferences.getBackupState())
    }

    /**
     * 更新备份数据
     */
    private fun syncMediaList(mediaItems: List<MediaItem>) {
        // 1. 按类型更新对应的备份列表
        filterInto(imageList, mediaItems) { it.isImage() }
        // filterInto clears and refills each list, so items missing from mediaItems are dropped;
        // between clear and addAll a reader can briefly see an empty list.
        filterInto(videoList, mediaItems) { it.isVideo() }

        val imageCount = imageList.size
        val videoCount = videoList.size
        countFlowState.value = Pair(imageCount, videoCount)

        LogUtils.eTag(TAG, "相册中待备份：${imageCount + videoCount}，图片=$imageCount, 视频=$videoCount")

        // 开始备份流程
        startBackupUpload()
    }

    /**
     * 开始备份上传流程
     */
    fun startBackupUpload() {
        // Builds the upload set from enabled types only: with photo backup on and video off, only
        // imageList is submitted.
        val backupList = ArrayList<MediaItem>()
        val backupState = BackupPreferences
        if (backupState.isPhotoBackupEnabled()) {
            backupList.addAll(imageList)
        }
        if (backupState.isVideoBackupEnabled()) {
            backupList.addAll(videoList)
        }

        // The merged list is re-sorted newest first by dateAdded, because each list was only
        // sorted on its own.
        if (backupList.size > 1) {
            backupList.sortByDescending { it.dateAdded }
        }
        LogUtils.eTag(TAG, "开始备份上传：${backupList.size}")

        // 1. 开始备份流程
        if (backupList.isNotEmpty()) {
            // When neither type is enabled or both lists are empty, no task is started and the
            // status views are refreshed with true on the UI thread instead.
            OkBackupRepository.startBackupTask(backupList.toList(), backupState.getBackupState())
        } else {
            // 2.备份完成
            ThreadUtils.runOnUiThread {
                BackupStatusHelper.refreshViews(true)
            }
        }
    }

    /**
     * 网络变化时调用
     */
    fun onNetworkChanged(isConnected: Boolean) {
        LogUtils.eTag(TAG, "网络变更：$isConnected")
        if (isConnected) {
            // 判断是否正在上传
            val isUploading = OkBackupDataManager.instance.isUploading()
            if (!isUploading) {
                // 1.连接网络，开始备份流程
                OkBackupRepository.resumeAllBackup(BackupPreferences.getBackupState())
            }
        } else {
            // On disconnect, tasks are paused unless mobile-data backup is allowed; if it is, idle
            // tasks are resumed so backup can continue over mobile data.
            val backupState = BackupPreferences
            // 未允许使用移动网络备份
            if (!backupState.isMobileDataEnabled()) {
                // 2.暂停备份任务
                OkBackupRepository.pauseAllBackup(UploadStatusHelper.noNetworkStatus())
            } else {
                // 判断是否正在上传
                val isUploading = OkBackupDataManager.instance.isUploading()
                if (!isUploading) {
                    // 使用移动网络备份，断开WiFi时，继续使用移动网络备份
                    OkBackupRepository.resumeAllBackup(backupState.getBackupState())
                }
            }
        }
    }

    /**
     * 按备份设置变更，重置备份任务
     */
    private fun handleBucketChanged(callback: () -> Unit) {
        // 判断是否正在上传
        val isUploading = OkBackupDataManager.instance.isUploading()
        // When idle, OkBackupDataManager is fully reinitialised. While uploading, syncState is
        // called with false instead, and the callback runs on Main only after that sync completes.
        if (!isUploading) {
            // 1. 如果没有进行中的任务，重新初始化备份流程
            reinitBackup { callback() }
        } else {
            // 2. 如果有上传中的任务，先同步备份状态再回调
            BaseApplication.applicationScope.launch {
                OkBackupDataManager.instance.syncState(BackupPreferences.getBackupState(), false)
                withContext(Dispatchers.Main){
                    callback()
                }
            }
        }
    }

    /**
     * Fire-and-forget: this returns at once, and the callback runs on Main after reinitialize
     * finishes on applicationScope.
     */
    fun reinitBackup(callback: () -> Unit){
        BaseApplication.applicationScope.launch {
            // 1. 重置备份状态
            OkBackupDataManager.instance.reinitialize(BackupPreferences.getBackupState())
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    /**
     * 根据fileUuid移除待备份的媒体
     */
    fun removeMediaByFileUuid(fileUuid: String) {
        // Any exception is swallowed by runCatching. Unlike removeMediaById, this only updates the
        // lists and counts and deletes no backup task.
        runCatching {
            LogUtils.eTag(TAG, "removeMediaByFileUuid: $fileUuid")
            imageList.removeAll { it.fileUuid == fileUuid }
            videoList.removeAll { it.fileUuid == fileUuid }
            countFlowState.value = Pair(imageList.size, videoList.size)
        }
    }

    /**
     * 根据MediaId移除媒体，并删除对应的备份任务
     */
    fun removeMediaById(mediaId: Long) {
        runCatching {
            // Matches are collected before removal so their names can be logged and their
            // fileUuids used for task deletion. distinct avoids deleting a uuid twice when an
            // image and a video share it.
            val removeImages = imageList.filter { it.id == mediaId }
            val removeVideos = videoList.filter { it.id == mediaId }
            LogUtils.eTag(TAG, "移除图片：${removeImages.map { it.displayName }}， 移除视频：${removeVideos.map { it.displayName }}")

            imageList.removeAll { it.id == mediaId }
            videoList.removeAll { it.id == mediaId }
            countFlowState.value = Pair(imageList.size, videoList.size)

            if (removeImages.isNotEmpty() || removeVideos.isNotEmpty()) {
                val list = removeImages + removeVideos
                val fileUuids = list.map { it.fileUuid }.distinct()
                fileUuids.forEach { fileUuid ->
                    OkBackupRepository.deleteBackupTask(fileUuid)
                }
            }
        }
    }

    /**
     * 查询上传状态，根据fileUuid，去除状态为5或6的任务，其他状态重新上传
     * @param mediaList 媒体项列表
     * @return 过滤后的媒体项列表
     */
    private suspend fun fetchBackupStatusAndFilter(mediaList: List<MediaItem>): List<MediaItem> {
        val fileUuidList = mediaList.map { it.fileUuid }
        try {
            // Items whose server status is 5 or 6 are dropped: in a batch of 100 with 30 such
            // entries, 70 come back. Null data or a null list returns the batch unchanged. A
            // non-success response or an exception returns an empty list, so that batch adds
            // nothing.
            val result = OkRepository.getBackStatus(fileUuidList)
            if (result is ApiSuccessResponse) {
                val status = result.data?.list ?: return mediaList

                // 状态为5或6的文件不再上传
                val uploadStatus = status.filter {
                    it.status == 5 || it.status == 6
                }
                val uploadedFileUuidList = uploadStatus.map { it.fileUuid }

                val newMediaList = mediaList.filterNot {
                    uploadedFileUuidList.contains(it.fileUuid)
                }
                return newMediaList
            } else {
                LogUtils.eTag(TAG, "备份状态查询失败或无效响应：code=${result.code}, msg=${result.msg}")
                return emptyList()
            }
        } catch (e: Exception) {
            LogUtils.eTag(TAG, "获取备份状态失败：${e.message}")
            return emptyList()
        }
    }

    private fun filterInto(
        targetList: MutableList<MediaItem>,
        source: List<MediaItem>,
        predicate: (MediaItem) -> Boolean
    ) {
        // Replaces the target contents entirely and sorts them newest first by dateAdded; the sort
        // is skipped for zero or one item.
        targetList.clear()
        val filtered = source.filter(predicate)
        targetList.addAll(filtered)

        if (targetList.size > 1) {
            targetList.sortByDescending { it.dateAdded }
        }
    }

    /**
     * 加载媒体文件，分批并发查询备份状态
     */
    fun loadAlum() {
        // Without read-media permission, the views are refreshed and the lists are left as they
        // are.
        if (!StoragePermissionHelper.hasReadMediaPermission()) {
            LogUtils.eTag(TAG, "备份权限未授权")
            ThreadUtils.runOnUiThread { BackupStatusHelper.refreshViews() }
            return
        }
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            LogUtils.eTag(TAG, "开始加载相册")

            // 1. 获取本地相册数据
            val localMediaItems = MediaStoreUtils.queryMediaItems(BaseApplication.instance).toMutableList()
            // An empty album only refreshes the views and returns, so lists and counts keep their
            // previous values.
            LogUtils.eTag(TAG, "本地相册图片和视频：${localMediaItems.size}个")

            // 2. 相册为空时只刷新状态
            if (localMediaItems.isEmpty()) {
                ThreadUtils.runOnUiThread {
                    BackupStatusHelper.refreshViews()
                }
                LogUtils.eTag(TAG, "相册为空，无需备份")
                return@launch
            }

            // 按批次查询服务器状态
            val batches = localMediaItems.chunked(BATCH_SIZE)
            val allMediaItems = mutableListOf<MediaItem>()
            try {
                // The async children inherit Dispatchers.IO and run concurrently. awaitAll returns
                // results in batch order, and syncMediaList re-sorts them anyway. If anything
                // throws, the catch below leaves both lists untouched.
                val deferredList = batches.map { batch ->
                    async { fetchBackupStatusAndFilter(batch) }
                }
                deferredList.awaitAll().forEach { batchResult ->
                    allMediaItems.addAll(batchResult)
                }
                // 3. 更新备份数据
                syncMediaList(allMediaItems)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.eTag(TAG, "加载相册失败：${e.message}")
            }
        }
    }

}
