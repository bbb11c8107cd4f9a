/*
 * Builds the filtered, grouped lists and counters for a screen of downloads, uploads and offline
 * items, and holds that screen's state as LiveData. Download rows go from getFilteredDownloadTasks
 * into dispatchTask. dispatchTask either wraps a task as a file row or folds it into a folder
 * wrapper through addFolderTask or addRunningFolderTask. The maps and the set that merge those
 * folders exist only for one call and are passed down as arguments. Upload lists and playlists are
 * read again from OKUploadDataManager on every call, getTaskStats reads DownloadQueueManager, and
 * the remaining helpers map a tab position and raw status codes to visibility, change or priority.
 */
package com.quatelin.transfer

import androidx.lifecycle.MutableLiveData
import app.ui.popup.BaseViewModel
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.bean.OfflineItem
import com.quatelin.libhttp.bean.Stats
import com.quatelin.libupload.OKUploadDataManager
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.UploadTask
import com.quatelin.transfer.download.DownloadWrapBean
import com.quatelin.transfer.download.FolderDLTask
import java.io.File
import uploadstatus.UploadStatusHelper
import status.DownloadStatusUtil as DownloadStatusHelper

class TransferViewModel : BaseViewModel() {
    /**
     * In this class it is written only through postValue in startLoading and stopLoading, so it
     * can be set from a background thread.
     */
    val loading = MutableLiveData<Boolean>()
    val downloadSelection = MutableLiveData<Pair<Int, Boolean>>()
    val uploadSelection = MutableLiveData<Pair<Int, Boolean>>()
    val progressCounts = MutableLiveData<Pair<Int, Int>>()
    val folderExpanded = MutableLiveData<Boolean>()
    val transferSelection = MutableLiveData<Pair<Int, Boolean>>()
    val sizeCounts = MutableLiveData<Pair<Int, Int>>()
    /** The download rows selected in edit mode. */
    val selectedDownloads = MutableLiveData<List<DownloadWrapBean>>()
    var flags = arrayOf(false, false, false)

    /**
     * 根据筛选条件获取上传任务列表
     * @param selectedPosition 0=全部, 1=传输完成, 2=传输中, 3=传输失败
     */
    fun getUploadTasksByFilter(selectedPosition: Int): List<UploadTask> {
        // Each call fetches the manager's full task list and caches nothing, so the result shows
        // the state at call time.
        val allTasks = OKUploadDataManager.getInstance().getAllTasks()
        return when (selectedPosition) {
            0 -> allTasks.toMutableList() // 全部
            1 -> allTasks.filter { UploadStatusHelper.isCompleted(it.uploadStatus) }.toMutableList() // 传输完成
            2 -> allTasks.filter { UploadStatusHelper.isTransferring(it.uploadStatus) }.toMutableList() // 传输中
            // Position 3 compares the raw status to 4 directly instead of going through
            // UploadStatusHelper; isUploadStatusFilteredOut and isMatchingStatus make the same
            // check.
            3 -> allTasks.filter { it.uploadStatus == 4 }.toMutableList() // 传输失败
            else -> allTasks.toMutableList() // 默认全部
        }
    }

    /**
     * 根据筛选条件获取下载任务并转换为 DownloadWrapBean 列表
     * @param filterList 所有下载任务
     * @param selectedPosition 0=全部, 1=传输完成, 2=传输中, 3=传输失败
     * @param folderId 当前文件夹ID
     * @param isExpanded 是否展开（true=展开文件夹内文件，false=显示文件夹列表）
     * @param runningSwitchFlag 正在下载切换标志
     */
    fun getFilteredDownloadTasks(
        filterList: List<CustomDownLoadTask>,
        selectedPosition: Int,
        folderId: String,
        isExpanded: Boolean,
        runningSwitchFlag: Boolean,
        currentHierarchy: Int
    ): List<DownloadWrapBean> {
        // An empty input returns a new empty list at once, so no folder wrappers or expected sizes
        // are built.
        if (filterList.isNullOrEmpty()) {
            return mutableListOf()
        }

        // mutableSetOf is a LinkedHashSet, so folders keep the order they were first added. The
        // two maps hold one wrapper per next-level name: one map for completed children and one
        // for the rest. A folder with both kinds of child can therefore appear as two wrappers.
        val processedFolders = mutableSetOf<DownloadWrapBean>()
        var resultList = mutableListOf<DownloadWrapBean>()
        val runningFolderTasks = mutableMapOf<String, DownloadWrapBean>()
        val runningFolderMap = mutableMapOf<String, DownloadWrapBean>()  // 独立的映射表，用于正在下载
        // Filled only in collapsed mode, before the tab filter runs, so a folder's expected size
        // is the same on every tab.
        val folderExpectedSizeMap = HashMap<String, Int>()

        // 1. 装载数据：使用 asReversed() 倒序遍历
        for (downloadTask in filterList.asReversed()) {
            // 过滤：只处理当前层级与文件夹
            if (downloadTask.getFolderId(currentHierarchy) != folderId) continue

            // In expanded mode tasks skip the tab filter and the size count. Both branches make
            // the same dispatchTask call, so runningSwitchFlag only takes effect inside
            // dispatchTask.
            if (isExpanded) {
                if (runningSwitchFlag){
                    dispatchTask(runningSwitchFlag, isExpanded, resultList, currentHierarchy, runningFolderMap, processedFolders, folderId, runningFolderTasks, downloadTask)
                }else{
                    dispatchTask(runningSwitchFlag, isExpanded, resultList, currentHierarchy, runningFolderMap, processedFolders, folderId, runningFolderTasks, downloadTask)
                }
            } else {
                // 收集文件夹的预期大小（所有子任务数量，不受Tab筛选影响）
                val hierarchyName = downloadTask.getHierarchyName(currentHierarchy + 1)
                // Example: three tasks under next-level name A give A → 3, even if only one of
                // them passes the tab filter below.
                folderExpectedSizeMap[hierarchyName] =
                    folderExpectedSizeMap.getOrDefault(hierarchyName, 0) + 1

                // 按 Tab 筛选
                val shouldAdd = when (selectedPosition) {
                    0 -> true  // 全部
                    1 -> DownloadStatusHelper.isCompleted(downloadTask.downloadStatus)  // 传输完成
                    2 -> DownloadStatusHelper.isTransferring(downloadTask.downloadStatus) // 传输中
                    // Position 3 also admits every task for which isInFolderTask() is true,
                    // whatever its status, so folder wrappers still get built. Whole folders are
                    // then pruned by allError after the loop.
                    3 -> DownloadStatusHelper.isFailed(downloadTask.downloadStatus) || downloadTask.isInFolderTask() // 传输失败
                    else -> true
                }

                if (shouldAdd) {
                    dispatchTask(runningSwitchFlag, isExpanded, resultList, currentHierarchy, runningFolderMap, processedFolders, folderId, runningFolderTasks, downloadTask)
                }
            }
        }
        // Only collapsed mode adds folders to the result. In expanded mode any folder wrappers
        // built by dispatchTask are dropped, and the file rows come back in reversed input order.
        if (!isExpanded) {
            // Pruning and expected sizes apply only when runningSwitchFlag is true; otherwise this
            // method does not set expectedSize.
            if (runningSwitchFlag) {
                // 传输失败：只保留全部失败的文件夹
                if (selectedPosition == 3){
                    // Keeps only folders whose FolderDLTask reports allError. A wrapper with no
                    // folderTask counts as not failed and is removed.
                    processedFolders.removeAll { isFolderNotFailed(it) }
                }
                for (value in processedFolders){
                    // Looks up the count by the wrapper's fileName and uses 0 when no count was
                    // recorded under that key.
                    var expectedSize = folderExpectedSizeMap[value.fileName] ?: 0
                    value.expectedSize = expectedSize
                }
            }
            val sortedFolders = processedFolders.toMutableList()
            // 处理之前根据时间戳按降序排序文件夹。最新集合越靠前。
            if (sortedFolders.size > 1) {
                // In Kotlin's compareValues null ranks lowest, so folders without a createTime go
                // last. sortWith is stable, so equal times keep their insertion order.
                sortedFolders.sortWith(compareByDescending<DownloadWrapBean> { it.folderTask?.createTime })
            }
            // 先展示文件夹
            sortedFolders.addAll(resultList)
            // The result is all folders first, then the file rows in the reversed order they were
            // visited.
            resultList = sortedFolders
        }
        return resultList
    }

    /**
     * 根据是否展开与是否正在下载类型进行相应的数据装载
     */
    private fun dispatchTask(
        runningSwitchFlag: Boolean,
        isExpanded: Boolean,
        resultList: MutableList<DownloadWrapBean>,
        currentHierarchy: Int,
        runningFolderMap: MutableMap<String, DownloadWrapBean>,
        processedFolders: MutableSet<DownloadWrapBean>,
        currentFolderId: String,
        runningFolderTasks: MutableMap<String, DownloadWrapBean>,
        downloadTask: CustomDownLoadTask
    ) {
        // isDownloadRunning holds DownloadStatusHelper.isCompleted's result for this task, and
        // every branch below routes on that value.
        val isDownloadRunning = DownloadStatusHelper.isCompleted(downloadTask.downloadStatus)
        // 正在下载
        if (runningSwitchFlag) {
            // 展开
            if (isExpanded) {
                // With runningSwitchFlag set, the expanded and collapsed branches act the same.
                // Tasks at the current level become file rows, deeper completed tasks go to
                // addFolderTask, and deeper unfinished ones go to addRunningFolderTask.
                if (downloadTask.hierarchy == currentHierarchy) {
                    val bean = DownloadWrapBean().apply {
                        this.downloadTask = downloadTask
                    }
                    resultList.add(bean)
                } else {
                    if (isDownloadRunning) {
                        addFolderTask(currentHierarchy, runningFolderMap, processedFolders, currentFolderId, downloadTask)
                    } else {
                        addRunningFolderTask(currentHierarchy, runningFolderTasks, processedFolders, currentFolderId, downloadTask)
                    }
                }
                //折叠
            } else {
                if (downloadTask.hierarchy == currentHierarchy) {
                    val bean = DownloadWrapBean().apply {
                        this.downloadTask = downloadTask
                    }
                    resultList.add(bean)
                } else {
                    if (isDownloadRunning) {
                        addFolderTask(currentHierarchy, runningFolderMap, processedFolders, currentFolderId, downloadTask)
                    } else {
                        addRunningFolderTask(currentHierarchy, runningFolderTasks, processedFolders, currentFolderId, downloadTask)
                    }
                }
            }
            // 未在下载
        } else {
            // 展开
            if (isExpanded) {
                // Without runningSwitchFlag, expanded mode lists every task that is not completed
                // as a flat row at any depth, and drops completed ones.
                if (!isDownloadRunning) {
                    val bean = DownloadWrapBean().apply {
                        this.downloadTask = downloadTask
                    }
                    resultList.add(bean)
                }
                // 折叠
            } else {
                // Collapsed mode without runningSwitchFlag keeps only completed tasks.
                // Current-level ones become rows and deeper ones are folded into folders;
                // unfinished tasks are dropped.
                if (isDownloadRunning) {
                    if (downloadTask.hierarchy == currentHierarchy) {
                        val bean = DownloadWrapBean().apply {
                            this.downloadTask = downloadTask
                        }
                        resultList.add(bean)
                    } else {
                        addFolderTask(currentHierarchy, runningFolderMap, processedFolders, currentFolderId, downloadTask)
                    }
                }
            }
        }

    }

    /**
     * Finds or creates the wrapper for the task's next-level folder and appends the task to it.
     * Example: currentFolderId "root" and next-level name "A" give folderPath root + separator +
     * A, with folderHierarchy currentHierarchy + 1.
     */
    private fun addRunningFolderTask(

        currentHierarchy: Int,
        runningFolderTasks: MutableMap<String, DownloadWrapBean>,
        processedFolders: MutableSet<DownloadWrapBean>,
        currentFolderId: String,
        downloadTask: CustomDownLoadTask
    ) {
        val hierarchyName = downloadTask.getHierarchyName(currentHierarchy + 1)
        // Only the first child with a given name creates the wrapper. Each later child overwrites
        // createTime, so the last child processed wins. Because getFilteredDownloadTasks walks its
        // input backwards, that is the child nearest the front of filterList.
        var wrapBean = runningFolderTasks[hierarchyName]
        if (wrapBean == null) {
            wrapBean = DownloadWrapBean()
            val folderBean = FolderDLTask().apply {
                        folderName = hierarchyName
                        folderHierarchy = currentHierarchy + 1
                        runningFolder = true
                        folderPath = currentFolderId + File.separator + folderName
                    }
            wrapBean.folderTask = folderBean
            runningFolderTasks[hierarchyName] = wrapBean
        }
        // 使用子任务的时间戳更新文件夹的时间戳
        wrapBean.folderTask?.createTime = downloadTask.createTime
        // 将所有文件加入新集合
        wrapBean.addDownloadTask(downloadTask)
        processedFolders.add(wrapBean)
    }

    /**
     * Works like addRunningFolderTask, but keys into runningFolderMap, marks the folder with
     * runningFolder false and takes its timestamp from updateTime instead of createTime.
     */
    private fun addFolderTask(
        currentHierarchy: Int,
        runningFolderMap: MutableMap<String, DownloadWrapBean>,
        processedFolders: MutableSet<DownloadWrapBean>,
        currentFolderId: String,
        downloadTask: CustomDownLoadTask
    ) {
        // 使用下一层级的名称来创建子文件夹。
        val hierarchyName = downloadTask.getHierarchyName(currentHierarchy + 1)
        var wrapBean = runningFolderMap[hierarchyName]
        if (wrapBean == null) {
            wrapBean = DownloadWrapBean()
            val folderBean = FolderDLTask().apply {
                folderName = hierarchyName
                folderHierarchy = currentHierarchy + 1
                runningFolder = false
                folderPath = currentFolderId + File.separator + folderName
            }
            wrapBean.folderTask = folderBean
            runningFolderMap[hierarchyName] = wrapBean
        }
        // 使用子任务的更新时间更新文件夹的时间戳
        wrapBean.folderTask?.createTime = downloadTask.updateTime
        // 将所有文件加入新集合
        wrapBean.addDownloadTask(downloadTask)
        processedFolders.add(wrapBean)
        // For video children it also writes watchedPercent from WatchedUtil, looked up by
        // localPath, onto the task object itself, storing 0 when no percentage comes back.
        if (downloadTask.isVideo()){
            val watchedPercent = WatchedUtil.getWatchedPercent(downloadTask.localPath)
            downloadTask.watchedPercent = watchedPercent ?: 0
        }
    }

    /**
     * 根据筛选条件过滤下载任务
     */
    fun isDownloadStatusVisible(selectedPosition: Int, status: Int): Boolean {
        return when (selectedPosition) {
            0 -> true  // 全部
            1 -> DownloadStatusHelper.isCompleted(status)  // 传输完成
            2 -> DownloadStatusHelper.isTransferring(status)  // 传输中
            3 -> DownloadStatusHelper.isFailed(status)  // 传输失败
            else -> true
        }
    }

    /**
     * 判断下载状态是否不符合当前筛选条件
     */
    fun isDownloadStatusFilteredOut(selectedPosition: Int, status: Int): Boolean {
        // For every position this returns the negation of isDownloadStatusVisible; position 0 and
        // unknown positions filter nothing out.
        return when (selectedPosition) {
            1 -> !DownloadStatusHelper.isCompleted(status)
            2 -> !DownloadStatusHelper.isTransferring(status)
            3 -> !DownloadStatusHelper.isFailed(status)
            else -> false
        }
    }

    /**
     * 判断上传状态是否不符合当前筛选条件
     */
    fun isUploadStatusFilteredOut(selectedPosition: Int, status: Int): Boolean {
        return when (selectedPosition) {
            1 -> !UploadStatusHelper.isCompleted(status)  // 传输完成
            2 -> !UploadStatusHelper.isTransferring(status)  // 传输中
            // Uses the same raw comparison with 4 as getUploadTasksByFilter, so both views agree
            // on position 3.
            3 -> status != 4  // 传输失败
            else -> false
        }
    }

    /**
     * 根据筛选条件判断离线任务是否可见
     */
    fun isMatchingStatus(
        selectedPosition: Int,
        downloadStatus: Int?,
        uploadStatus: Int?
    ): Boolean {
        // Works on raw codes, and either side may be null. Position 1 looks only at uploadStatus
        // == 3, so an item with only a download status never matches it. Example: downloadStatus 2
        // with uploadStatus null matches position 2 but not 1 or 3.
        return when (selectedPosition) {
            0 -> true  // 全部
            1 -> {
                uploadStatus == 3
            }
            2 -> {
                (downloadStatus == 1 || downloadStatus == 2 || downloadStatus == 3) ||
                        (uploadStatus == 1 || uploadStatus == 2)
            }
            3 -> {
                // 传输失败
                (downloadStatus == 4) || (uploadStatus == 4)
            }
            else -> true
        }
    }

    /**
     * 从离线列表筛选可播放的音频或视频
     */
    fun getOfflineVideoList(bean: OfflineItem, offlineList: List<OfflineItem>): Pair<Int, ArrayList<VideoItemBean>> {
        // Keeps valid files of the same media kind as bean: audio items when bean is audio, video
        // items otherwise.
        val offlineVideoPlayList = offlineList.filter { it.isFileValid() && (if(bean.isAudio()) isAudioOffline(it) else isVideoOffline(it)) }
        var position = 0
        val offlineVideoList = ArrayList<VideoItemBean>()
        for ((index, value) in offlineVideoPlayList.withIndex()) {
            if (value.id == bean.id) {
                // position stays 0 when bean.id is absent from the filtered list. If several
                // entries share the id, the last one wins.
                position = index
            }
            val item = VideoItemBean()
            // Missing fileInfo fields and a null totalSize fall back to 0, and a null sourcePage
            // becomes an empty string for both URLs.
            item.duration = value.fileInfo?.duration?.toLong() ?: 0
            item.width = value.fileInfo?.width ?: 0
            item.height = value.fileInfo?.height ?: 0
            item.fileSize = value.totalSize ?: 0
            item.cover = value.fileInfo?.thumbUrl ?: null
            item.videoName = value.downloadName
            item.fileId = value.fileInfo?.fileId
            item.fromType = "transfer_save"
            item.resourceUrl = value.sourcePage ?: ""
            item.originalUrl = value.sourcePage ?: ""
            item.filePath = value.filePath
            offlineVideoList.add(item)
        }
        return Pair(position, offlineVideoList)
    }

    /**
     * 从上传列表选取视频类型
     */
    fun getUploadVideoList(createTime: Long, isAudio : Boolean = false): Pair<Int, ArrayList<VideoItemBean>> {
        val orgUploadTasks = OKUploadDataManager.getInstance().getAllTasks()
        // Only completed uploads with isCloudFileExits true and of the requested media kind enter
        // the playlist, which is rebuilt from the manager on each call.
        val uploadVideoTasks = orgUploadTasks.filter { UploadStatusHelper.isCompleted(it.uploadStatus) && it.isCloudFileExits && (if(isAudio) isAudioUpload(it) else isVideoUpload(it)) }
        var position = 0
        val videoList = ArrayList<VideoItemBean>()
        for ((index, value) in uploadVideoTasks.withIndex()) {
            // The match is by createTime, not id. position stays 0 if nothing matches, and the
            // last match wins on duplicates.
            if (value.createTime == createTime) {
               position = index
            }
            val item = VideoItemBean()
            item.filePath = value.filePath
            item.duration = value.duration
            item.width = value.width
            item.height = value.height
            item.fileSize = value.fileSize
            // The cover is the local filePath, not a separate thumbnail.
            item.cover = value.filePath ?: null
            item.videoName = value.fileName
            item.fileId = value.fileId
            item.fromType = "transfer_upload"
            videoList.add(item)
        }
        return Pair(position, videoList)
    }
    /**
     * 统计当前层级下载任务的已完成数、失败数和传输中数
     * @param hierarchy 当前层级
     * @return Stats(已完成数, 失败数, 传输中数)
     */
    fun getTaskStats(hierarchy : Int): Stats {
        // Copies the queue with toList so both passes below read one snapshot.
        val downloadTasks = DownloadQueueManager.getAllTaskList().toList()

// 1. 树形结构统计区
        var treeCompletedCount = 0
        var treeFailCount = 0
        var treeTransferCount = 0
        // Counts only tasks at exactly this hierarchy. The else-if chain puts each task into at
        // most one bucket, checked in the order completed, failed, then transferring.
        for (task in downloadTasks) {
            if (task.hierarchy == hierarchy) {
                if (DownloadStatusHelper.isCompleted(task.downloadStatus)) {
                    treeCompletedCount++
                } else if (DownloadStatusHelper.isFailed(task.downloadStatus)) {
                    treeFailCount++
                } else if (DownloadStatusHelper.isTransferring(task.downloadStatus)) {
                    treeTransferCount++
                }
            }
        }

// 动态获取下一层级名称键名
        val nextHierarchy = hierarchy + 1
        // Tasks are not limited to one parent folder, so same-named folders under different
        // parents at this depth merge into one entry.
        val folderNames = downloadTasks
            .filter { it.hierarchy >= nextHierarchy }
            .map { it.getHierarchyName(nextHierarchy) }
            .toSet()

// 2. 文件夹汇总统计区
        if (folderNames.isNotEmpty()) {
// 一次遍历将任务按下一层级名称归类入组
            val groupedTasks = downloadTasks
                .groupBy { it.getHierarchyName(nextHierarchy) }

// 遍历一级下层级进行确认
            for (folderName in folderNames) {
                // 获取相应的文件组(非文件夹组)
                val folderTasks = groupedTasks[folderName] ?: continue
                // 文件夹中存在已完成文件
                if (folderTasks.any { DownloadStatusHelper.isCompleted(it.downloadStatus) }) {
                    // Each folder adds at most one to each counter, and one folder may add to
                    // several. Example: a folder with one completed and one failed task adds one
                    // to completed and one to failed, and nothing to transferring.
                    treeCompletedCount++
                }
                // 文件夹中存在传输中文件
                if (folderTasks.any { DownloadStatusHelper.isTransferring(it.downloadStatus) }) {
                    treeTransferCount++
                }
                // 过滤下载完成的文件
                val activeTasks = folderTasks.filter { !DownloadStatusHelper.isCompleted(it.downloadStatus) }
                // 存在未完成文件且全部失败
                if (activeTasks.isNotEmpty() && activeTasks.all { DownloadStatusHelper.isFailed(it.downloadStatus) }) {
                    // Completed tasks are set aside first, so a folder counts as failed only when
                    // it has unfinished tasks and all of them failed; a fully completed folder
                    // never counts here.
                    treeFailCount++
                }
            }
        }
        return Stats(treeCompletedCount, treeFailCount, treeTransferCount)
    }


    /**
     * For types 2 and 3 the result is the negation of isMatchingStatus for the same position, that
     * is, whether the item no longer fits that tab. Types 0 and 1 never report a change, and
     * unknown types always do. The early exit compares downloadStatus with before and uploadStatus
     * with after.
     */
    fun isStatusChanged(type : Int, downloadStatus : Int?, uploadStatus : Int?, before: Int?, after: Int?): Boolean {
        // 状态未变化
        if (downloadStatus == before && uploadStatus == after) {
            return false
        }
        var result = false
        if (type == 0) { // 全部
            result = false
        } else if (type == 1) { // 传输完成
            result = false
        } else if (type == 2) { // 传输中
            val downloadStatusFlag = arrayOf(1,2,3).contains(downloadStatus)
            val uploadStatusFlag = arrayOf(1,2).contains(uploadStatus)
            result = !downloadStatusFlag && !uploadStatusFlag
        } else if (type == 3) { // 传输失败
            val downloadStatusFlag = downloadStatus != 4
            val uploadStatusFlag = uploadStatus != 4
            // Example: type 3 with downloadStatus 2, uploadStatus null, before 4 and after null
            // gives true, because neither current status is 4.
            result = downloadStatusFlag && uploadStatusFlag
        } else { // 默认
            result = true
        }
        return result
    }

    /**
     * 获取状态优先级
     * 3. 失败状态 (最高优先级)
     * 1. 完成状态
     * 2. 传输中状态
     * 0. 无状态/未知状态 (最低优先级)
     * @param downloadStatus 下载状态值，可能为null
     * @param uploadStatus 上传状态值，可能为null
     * @return 优先级值
     */
    fun getStatusPriority(downloadStatus: Int?, uploadStatus: Int?): Int = when {
        // Branch order matters: uploadStatus 3 is checked before failure, so (4, 3) yields 1
        // rather than 3. Any other non-null pair without a 4, such as (1, null), yields 2.
        downloadStatus == null && uploadStatus == null -> 0
        uploadStatus != null && uploadStatus == 3 -> 1
        downloadStatus == 4 || uploadStatus == 4 -> 3
        else -> 2
    }

    fun startLoading() {
        // postValue may be called from any thread and LiveData delivers the value on the main
        // thread. A start followed quickly by a stop, before delivery, can reach observers only as
        // false.
        loading.postValue(true)
    }

    fun stopLoading() {
        loading.postValue(false)
    }

    companion object {
        fun isFolderNotFailed(wrapBean: DownloadWrapBean): Boolean {
            // A wrapper with no folderTask, or with a null allError, counts as not failed.
            return !(wrapBean.folderTask?.allError ?: false)
        }
        /**
         * 是否为音频类型
         */
        fun isAudioOffline(offlineItem: OfflineItem): Boolean {
            // These four helpers only forward to the item's own audio or video flag;
            // getOfflineVideoList and getUploadVideoList choose between them.
            return offlineItem.isAudio()
        }
        /**
         * 是否为音频类型
         */
        fun isAudioUpload(uploadTask: UploadTask): Boolean {
            return uploadTask.isAudio
        }
        /**
         * 是否为视频类型
         */
        fun isVideoOffline(offlineItem: OfflineItem): Boolean {
            return offlineItem.isVideo()
        }

        /**
         * 是否为视频类型
         */
        fun isVideoUpload(uploadTask: UploadTask): Boolean {
            return uploadTask.isVideo
        }

    }
}
