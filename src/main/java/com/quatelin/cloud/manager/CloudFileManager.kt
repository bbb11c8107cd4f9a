/*
 * Keeps the user's cloud files in a local Room table in step with the server, and answers queries
 * on that table. A sync reads pages from the server using a (lastUpdateTime, lastId) cursor stored
 * for each user. It writes the added and deleted items locally and posts CloudFileSyncEvent so
 * screens refresh. Successful uploads and non-manual saved-transfer socket messages go through
 * scheduleSync, which turns a burst of them into one sync. Local delete, move, add and rename run
 * on the application IO scope. Successful uploads also record local file paths, which serve as
 * thumbnail fallbacks.
 */
package com.quatelin.cloud.manager

import upload.listener.UploadTaskCallback

import android.text.TextUtils
import android.widget.ImageView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.loadImageById
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.ws.WsManager
import com.quatelin.libhttp.ws.WsListener
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libupload.OKUploadDataManager
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudFileSyncRecord
import com.quatelin.room.bean.CloudItem
import com.quatelin.room.bean.UploadTask

import app.floating.event.CloudFileSyncEvent
import app.prefs.AppPrefs
import session.UserSession
import cloud.nortatec.CloudUtils
import transfer.TransferStatusUtil
import app.glide.okhttp.CornersBorderTransformation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Stores the sync cursor row. When insertSyncRecord returns 0 it logs and then calls the DAO
 * upsert; for any other return value it only logs.
 */
private suspend fun upsertSyncRecord(syncRecord: CloudFileSyncRecord) {
    val insertSyncRecordId = AppDatabase.cloudFileDao()
        .insertSyncRecord(syncRecord)
    if (insertSyncRecordId == 0){
        LogUtils.dTag("CloudFileManager", "插入云盘文件同步时间记录")
        AppDatabase.cloudFileDao()
            .upsertSyncRecord(syncRecord)
    }else{
        LogUtils.dTag("CloudFileManager", "更新云盘文件同步时间记录")
    }
}

/**
 * Singleton whose first access runs init. That registers it with EventBus, both upload managers
 * and the socket manager, so the callbacks below only arrive after something has touched the
 * object.
 */
object CloudFileManager : UploadTaskCallback, WsListener {
    private const val TAG = "CloudFileManager"
    //同步请求防抖阈值，当待处理变更数量达到该阈值时，将立即请求同步
    private const val MAX_PENDING_CHANGES: Int = 50
    //同步请求防抖延迟时间
    private const val SYNC_DELAY_MS: Long = 3000
    //防抖标记，用于判断是否已经安排了延迟同步请求
    private var syncScheduled: Boolean = false
    //当前累积的待处理变更数量
    private var pendingChangeCount: Int = 0
    //上一次变更数量快照，用于在延迟后判断是否需要触发同步
    private var lastChangeCount: Int = 0
    /**
     * Sync cursor made of the last file id and update time the server returned. syncCloudFile
     * reloads it from the stored record, and it moves forward after each non-empty page.
     */
    private var lastId = 0
    private var lastUpdateTime: Long = 0
    /**
     * Page size asked of the server, and also the chunk size for local inserts and deletes in
     * updateLocal.
     */
    private const val BATCH_SIZE = 2000

    //上传成功后记录文件路径，云端缩略图缺失时优先展示本地文件
    private var uploadFilePaths: MutableMap<Int, String> = HashMap()
    /** Callers (OKApp, SchemeFilterActivity) call it to start the object. */
    fun uploadFilePaths(): Map<Int, String> = uploadFilePaths
    
    init {
        EventBus.getDefault().register(this)
        OKUploadDataManager.instance().addListener(this)
        OkBackupDataManager.getInstance().addListener(this)
        WsManager.addListener(this)
    }

    /**
     * Fetches one page after the current cursor. Each page with added or deleted entries is
     * applied, the cursor is stored and the next page is fetched. The loop ends on the first empty
     * page, or on a failure, which only logs. retry only decides whether CloudFileSyncEvent is
     * posted.
     */
    fun getCloudFileByRemote(retry: Boolean) {
        if (!UserSession.isLogin() || !NetworkUtils.isConnected()) {
            return
        }
        globalLaunchAndCollect({
            // 加载云盘文件详情
            OkRepository.syncCloudFile(lastUpdateTime, lastId, BATCH_SIZE)
        }) {
            //处理同步结果
            onSuccess { bean ->
                LogUtils.dTag("CloudFileManager", "同步云盘文件成功,同步数量:" + (bean?.list?.size ?: 0) + ",删除数量:" + (bean?.deleteList?.size ?: 0));
                // Null ids in deleteList are dropped. A null bean gives empty lists, which
                // updateLocal treats as no change.
                val deletedIds = bean?.deleteList?.mapNotNull { it.id }?.toMutableList() ?: mutableListOf()
                updateLocal(deletedIds, bean?.list, retry)
                if (!bean?.list.isNullOrEmpty() || !bean?.deleteList.isNullOrEmpty()) {
                    // bean is non-null here because at least one of its lists was non-empty.
                    lastUpdateTime = bean!!.lastUpdateTime
                    lastId = bean.lastId
                    LogUtils.dTag("CloudFileManager", "同步云盘文件, requestTime:$lastUpdateTime")
                    // The cursor is written before the next page is requested, so a later
                    // syncCloudFile resumes from this point.
                    upsertSyncRecord(
                        CloudFileSyncRecord(
                            UserSession.userId, lastId, lastUpdateTime
                        )
                    )
                    //继续拉取后续变更
                    getCloudFileByRemote(retry)
                }
            }
            onFailed { code, err ->
                LogUtils.dTag("CloudFileManager", "同步云盘文件,onFailed")
            }
            onError { err ->
                LogUtils.dTag("CloudFileManager", "同步云盘文件,onError")
            }
        }
    }

    /**
     * Resets the debounce counters, then restarts paging from the cursor stored for the current
     * user. When logged out or offline it returns before resetting anything.
     */
    fun syncCloudFile(retry: Boolean = true) {
        LogUtils.dTag("sync_log", "请求同步数据")
        if (!UserSession.isLogin() || !NetworkUtils.isConnected()) {
            return
        }
        pendingChangeCount = 0
        lastChangeCount = pendingChangeCount
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            // With no stored record, the cursor starts again from the beginning.
            val record = AppDatabase.cloudFileDao().getSyncRecord(UserSession.userId)
            lastId = record?.fileId ?: 0
            lastUpdateTime = record?.time ?: 0L
            getCloudFileByRemote(retry)
        }
    }

    /**
     * Debounces sync requests. Example: three calls within 3000 ms leave pendingChangeCount and
     * lastChangeCount at 3. The delayed check then syncs once, 3000 ms after the first call, and
     * syncCloudFile resets both counters to 0. The 50th pending call syncs at once instead; a
     * check already posted then sees 0 and skips.
     */
    fun scheduleSync() {
        pendingChangeCount++
        if (pendingChangeCount >= MAX_PENDING_CHANGES) {
            // If syncCloudFile returns early because the user is logged out or offline, the
            // counter is not reset, so every later call comes back to this branch.
            syncCloudFile(true)
            return
        }

        if (!syncScheduled) {
            syncScheduled = true
            ThreadUtils.getMainHandler().postDelayed({
                //延迟期间没有新的变更时触发同步
                if (pendingChangeCount == lastChangeCount && pendingChangeCount > 0) {
                    syncCloudFile(true)
                }
                // Resets the baseline and the flag so the next call posts a new check.
                lastChangeCount = pendingChangeCount
                syncScheduled = false
            }, SYNC_DELAY_MS)
        }
        lastChangeCount = pendingChangeCount
    }

    /**
     * Writes the cursor row on the IO scope without waiting; the caller goes on before the write
     * finishes.
     */
    private fun upsertSyncRecord(record: CloudFileSyncRecord) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            AppDatabase.cloudFileDao().upsertSyncRecord(record)
        }
    }

    /**
     * Deletes the given items, and for folders everything below them, from the local table, then
     * drops upload tasks for every deleted id. cb runs on the IO coroutine after the attempt even
     * if it threw, but is never called when ids is empty.
     */
    fun deleteLocalCloudFile(ids: List<Int>, cb: () -> Unit = {}) {
        if (ids.isEmpty()) return
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            try {
                // 删除文件及文件夹下的所有子内容
                val deletedIds = deleteFilesRecursively(ids)
                // 移除关联的上传任务
                removeUploadTasks(deletedIds)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            cb.invoke()
        }
    }

    /**
     * Moves the items under parentId locally instead of deleting them, after dropping their upload
     * tasks. When refresh is true it then posts CloudFileSyncEvent(false).
     */
    fun removeLocalCloudFile(ids: List<Int>, parentId: Int, refresh: Boolean) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            removeUploadTasks(ids)
            AppDatabase.cloudFileDao().moveItems(ids, parentId)
            if (refresh) {
                EventBus.getDefault().post(CloudFileSyncEvent(false))
            }
        }
    }

    /**
     * 递归删除文件夹及其所有子内容
     */
    private suspend fun deleteFilesRecursively(
        ids: List<Int>,
    ): List<Int> {
        // Returns the ids of the given items and all their descendants, children before parents.
        // Example: folder 10 holds file 11 and folder 12, and folder 12 holds file 13; the result
        // is [11, 13, 12, 10].
        val deletedIds = ArrayList<Int>()

        // 查询当前级别文件夹的子项
        val chunkedList = ids.chunked(500)
        val childrenList = mutableListOf<CloudItem>()

        // Collects the children of all given ids, querying at most 500 parent ids per DAO call.
        chunkedList.forEach { chunk ->
            childrenList += AppDatabase.cloudFileDao().getChildrenByParentIds(UserSession.userId, chunk)
        }

        // 收集需要递归删除的文件夹
        childrenList.forEach { child ->
            if (child.folderCheck == 1) {
                //文件夹级别
                deletedIds.addAll(deleteFilesRecursively(listOf(child.id)))
            } else {
                //文件级别
                AppDatabase.cloudFileDao().deleteItems(UserSession.userId, listOf(child.id))
                deletedIds.add(child.id)
            }
        }

        // 删除当前级别的文件夹
        chunkedList.forEach { chunk ->
            AppDatabase.cloudFileDao().deleteItems(UserSession.userId, chunk)
        }
        // The given ids are added last, after their descendants.
        deletedIds += ids
        return deletedIds
    }

    fun addLocalCloudFile(cloudItem: CloudItem) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            AppDatabase.cloudFileDao().insertItems(listOf(cloudItem), UserSession.userId)
        }
    }

    fun reNameLocalCloudFile(cloudItem: CloudItem) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            AppDatabase.cloudFileDao().updateItem(cloudItem, UserSession.userId)
        }
    }

    /**
     * callBack runs on the IO coroutine with the item or null, so callers must switch threads
     * before touching views.
     */
    fun getFileInfo(fileId: Int, callBack: (cloudItem: CloudItem?) -> Unit) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            AppDatabase.cloudFileDao().getItemById(UserSession.userId, fileId).let {
                callBack.invoke(it)
            }
        }
    }

    fun getTopFileInfo(fileId: Int, callBack: (cloudItem: CloudItem?) -> Unit) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            callBack.invoke(findTopCloudItem(fileId))
        }
    }

    /**
     * 沿父级向上查找最顶层的文件夹
     */
    private suspend fun findTopCloudItem(fileId: Int): CloudItem? {
        // Follows parentId up to an item whose parentId is 0. Returns null if the start item or
        // any ancestor is missing locally.
        var item = AppDatabase.cloudFileDao().getItemById(UserSession.userId, fileId)
        while (item != null && item.parentId != 0) {
            item = AppDatabase.cloudFileDao().getItemById(UserSession.userId, item.parentId)
        }
        return item
    }

    /**
     * Applies one sync page: inserts the added items, then for the deleted ids drops upload tasks
     * and deletes rows, each in chunks of BATCH_SIZE. With nothing to apply it only posts the
     * refresh event (when retry is true), without switching threads.
     */
    private fun updateLocal(
        deleteList: List<Int>?, addList: List<CloudItem>?, retry: Boolean
    ) {

        if (deleteList.isNullOrEmpty() && addList.isNullOrEmpty()) {
            //没有任何更新则刷新当前页面显示数据
            if (retry) {
                EventBus.getDefault().post(CloudFileSyncEvent(false))
            }
            return
        }
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            val cloudFileDao = AppDatabase.cloudFileDao()
            addList?.chunked(BATCH_SIZE)?.forEach { chunk ->
                cloudFileDao.insertItems(chunk, UserSession.userId)
            }
            deleteList?.chunked(BATCH_SIZE)?.forEach { chunk ->
                removeUploadTasks(chunk)
                cloudFileDao.deleteItems(UserSession.userId, chunk)
            }
            if (retry) {
                EventBus.getDefault().post(CloudFileSyncEvent(false))
            }
        }
    }

    /**
     * Flags the in-memory upload tasks whose fileId is in chunk with isCloudFileRemove, then hands
     * them to the upload manager for removal. Nothing is called when none match.
     */
    private suspend fun removeUploadTasks(chunk: List<Int>) {
        val deleteTasks = OKUploadDataManager.instance().uploadTasks().filter { task ->
            chunk.contains(task.fileId)
        }.onEach { item ->
            item.isCloudFileRemove = true
        }
        if (deleteTasks.isNotEmpty()) {
            OKUploadDataManager.instance().remove(deleteTasks)
        }
    }

    suspend fun loadSpecialFolders(): List<CloudItem> {
        return AppDatabase.cloudFileDao().loadSpecialFolders(UserSession.userId)
    }

    suspend fun loadAllFiles(): List<CloudItem> {
        return AppDatabase.cloudFileDao().loadAllFiles(UserSession.userId)
    }

    /**
     * Loads photos and videos and groups them by parentId, so each parent folder's name is queried
     * once. Every item gets parentName and watchedPercent, which is 0 when no record exists.
     */
    suspend fun loadVideoData(): List<CloudItem> {
        val videos =
            AppDatabase.cloudFileDao().loadPhotosAndVideos(UserSession.userId)

        val duplicateIds = mutableMapOf<Int, MutableList<CloudItem>>()

        photosGroup@ for (item in videos) {
            val itemId = item.parentId
            duplicateIds.getOrPut(itemId) { mutableListOf() }.add(item)
        }

        duplicateIds.forEach { (parentId, value) ->
            // 按所属文件夹分组处理
            //查询图片所属于某个文件夹
            val parentFolderName = AppDatabase.cloudFileDao().getFileName(parentId)
            value.forEach {
                //设置图片所属于某个文件夹
                it.parentName = CloudUtils.getTitleOrDefault(parentFolderName)
                //添加播放记录
                it.watchedPercent = WatchedUtil.getWatchedPercent(it.id.toString()) ?: 0
            }
        }
        return videos
    }

    /**
     * Picks a thumbnail source in this order: the server thumbUrl; the path recorded at upload, if
     * that file still exists; otherwise the item id for images and MP4 files, or 0 for other
     * types. Every branch passes the same file-type icon and thin border.
     */
    fun loadThumbnail(imageView: ImageView, item: CloudItem) {
        if (!TextUtils.isEmpty(item.thumbUrl)) {
            // 加载已有缩略图
            imageView.loadImage(
                item.thumbUrl, MediaFileUtil.getFileTypeIcon(item.name), CornersBorderTransformation.thinBorder
            )
        } else {
            //处理优化的缩略图未更新前的展示
            //查询内存中是否存在该文件
            val filePath = uploadFilePaths[item.id]
            if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
                imageView.loadImage(
                    filePath, MediaFileUtil.getFileTypeIcon(item.name), CornersBorderTransformation.thinBorder
                )
            } else {
                // 加载图片或视频帧
                val model: Int? = when {
                    item.isImage || item.isMP4 -> item.id
                    else -> null
                }
                imageView.loadImageById(
                    model ?: 0, MediaFileUtil.getFileTypeIcon(item.name), CornersBorderTransformation.thinBorder
                )
            }
        }
    }

    /**
     * Sorted by the stored AppPrefs.audioSortType. Each item gets watchedPercent, which is 0 when
     * none is recorded.
     */
    suspend fun loadAudioData(): List<CloudItem> {
        val mp3s =
            AppDatabase.cloudFileDao()
                .loadAudioData(UserSession.userId, AppPrefs.audioSortType)
        mp3s.forEach {
            //添加播放记录
            it.watchedPercent = WatchedUtil.getWatchedPercent(it.id.toString()) ?: 0
        }
        return mp3s
    }

    /**
     * 添加测试数据
     */
    fun addTestData() {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            addTestDataTask()
        }
    }

    /**
     * Looks up the path stored by onTaskSuccess, which keys the map by the upload task's fileId.
     */
    fun getUploadFilePath(taskId: Int): String? {
        return uploadFilePaths[taskId]
    }

    //监听退出事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogOutEvent(event: LogOutEvent) {
        // The map is cleared on both logout and login, so its paths only come from uploads made in
        // the current session.
        uploadFilePaths.clear()
    }

    //监听登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        uploadFilePaths.clear()
        // Starts a sync from the new user's stored cursor.
        syncCloudFile()
    }

    override fun onTaskSuccess(uploadTask: UploadTask) {
        //上传成功后记录文件路径，云端缩略图缺失时优先展示本地文件
        uploadFilePaths[uploadTask.fileId] = uploadTask.filePath
        LogUtils.dTag("record_tag", uploadFilePaths.toString())
        //触发云文件同步
        scheduleSync()
    }

    override fun onMessage(wsMessage: WsMessage) {
        //手动上传的消息不触发同步
        if (!wsMessage.isManual && TransferStatusUtil.isSaved(wsMessage.transferStatus)) {
            scheduleSync()
        }
    }
}
