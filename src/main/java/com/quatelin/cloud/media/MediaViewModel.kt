/*
 * Keeps one cached list of cloud items and turns it into photo-grid, video and audio lists for the
 * media screens. Whichever load method runs first fills the cache, and later loads reuse it until
 * `refresh` is true. The video and photo paths filter and sort with the settings in
 * `MediaFilterUtil`. The photo path groups items by date into headers and cells, each with a
 * precomputed pixel offset. Move and delete call the server first and prune the cache only on
 * success, and downloads resolve ids against the cache.
 */
package com.quatelin.cloud.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ScreenUtils
import com.quatelin.cloud.bean.PhotosWrapBean
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.manager.getVideoItems
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.room.bean.CloudItem
import com.quatelin.room.bean.CustomDownLoadTask

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.Pair
import kotlin.Triple

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.ui.popup.BaseViewModel

class MediaViewModel : BaseViewModel() {

    /** 原始云端文件数据 */
    private var cloudItems: MutableList<CloudItem>? = null

    /** 加载状态 */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** 选择状态变化 */
    val selectionLiveData = MutableLiveData<Pair<Int, Boolean>>()

    /** 进度变化 */
    val progressLiveData = MutableLiveData<Pair<Int, Int>>()

    /** 删除完成 */
    val deleteDoneLiveData = MutableLiveData<Boolean>()

    /** 下载状态变化 */
    val downloadStateLiveData = MutableLiveData<Pair<Int, Boolean>>()

    /** 排序状态变化 */
    val sortChangedLiveData = MutableLiveData<Pair<Boolean, Int>>()

    /** 选中数据ids状态 */
    val selectedIdsLiveData = MutableLiveData<List<Int>>()

    /** 通知详情页更新(模式，标题，ids) */
    val infoLiveData = MutableLiveData<Triple<Int, String, List<Int>>>()

    /** 通知切换相册标题变更 */
    val titleLiveData = MutableLiveData<Pair<Int, String>>()

    /** 数据是否为空 */
    val emptyLiveData = MutableLiveData<Boolean>()

    /** 全选状态 */
    val allSelectedLiveData = MutableLiveData<Boolean>()

    /** 分组标题item高度 相册使用 */
    private val itemHeight = 44f.dpToPx()

    /** 网格之间的间隔 */
    private val gridGap = 1f.dpToPx()

    /** 网格列数 相册使用 */
    var columnCount = 3

    /** 日期格式 相册使用 */
    private var dateFormat = DAY_PATTERN

    /** 资源来源筛选 */
    var sourceType: Int = 0

    /** 是否需要刷新数据 */
    var refreshing = false

    /**
     * Applies the stored grouping mode at construction so `columnCount` and `dateFormat` are set
     * before any grid is built; this works because both properties are declared above this block,
     * otherwise their initializers would overwrite the values set here.
     */
    init {
        setGroupMode(MediaFilterUtil.sortMode)
    }

    /** 是否处于选择模式（CloudMediaActivity 按选择状态更新） */
    private var selectMode = false

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    fun isSelectMode(): Boolean = selectMode

    fun showLoading() {
        loadingLiveData.value = true
    }

    fun hideLoading() {
        loadingLiveData.value = false
    }

    /**
     * 移动文件file
     */
    fun moveFile(
        ids: List<Int>,
        folderId: Int,
        removeLocal: Boolean,
        callBack: (Boolean) -> Unit
    ) {
        // The first lambda issues the request and the second registers callbacks; `updated` is
        // captured so the finish callback reports whether the success branch ran.
        launchAndCollect({
            OkRepository.moveFile(ids, folderId)
        }) {
            var updated = false
            setOnSuccess {
                updated = true
                // The local cache is changed only after the server confirms the move, so a failed
                // request leaves the list untouched.
                CloudFileManager.removeLocalCloudFile(ids, folderId, removeLocal)
            }
            setOnFinish {
                callBack.invoke(updated)
            }
        }
    }

    /** 下载多个cloudItem */
    fun downloadFiles(ids: List<Int>, callback: () -> Unit) {
        // 查找fileId对应的CloudItem
        // 构建下载任务
        // 开始下载
        viewModelScope.launch(Dispatchers.IO) {
            // Ids not present in the cache are dropped by `findItemsByIds`, so tasks are built
            // only for items currently loaded.
            val customDownLoadTasks = findItemsByIds(ids).map {
                buildDownloadTask(it.id, it.name, it.totalSize, it.duration)
            }
            DownloadManager.startDownloadTasks(customDownLoadTasks, callback)
        }
    }

    /** 根据ids查询CloudItem数据（不包括列表中已经不存在的遗留数据） */
    fun findItemsByIds(ids: List<Int>): List<CloudItem> {
        // The map is rebuilt on each call; with a null cache every lookup misses and the result is
        // empty, and if the cache holds two items with the same id, `associate` keeps the last
        // one.
        val map = cloudItems?.associate { it.id to it }
        val list = mutableListOf<CloudItem>()
        ids.forEach {
            map?.get(it)?.let { item ->
                list.add(item)
            }
        }
        return list
    }

    /** 删除多个fileId文件 */
    fun deleteFile(ids: List<Int>, callBack: (Boolean) -> Unit) {
        launchAndCollect({
            OkRepository.deleteCloudFile(ids)
        }) {
            var deleted = false
            setOnSuccess {
                deleted = true
                // The deleted items are removed from the cache and from the watched records only
                // when the server call succeeds.
                removeLocalItems(ids)
            }
            setOnFinish {
                callBack.invoke(deleted)
            }
        }
    }

    /** 把本地数据给删掉 */
    fun removeLocalItems(ids: List<Int>) {
        // 移除已存在数据
        cloudItems?.removeIf { it.id in ids }
        // 移除缓存的记录数据
        WatchedUtil.deleteRecords(ids.map { "$it" })
    }

    /** 构建下载任务 */
    private fun buildDownloadTask(
        fileId: Int,
        fileName: String,
        length: Long,
        duration: Float = 0f
    ): CustomDownLoadTask {
        val customDownLoadTask = CustomDownLoadTask.CustomDownLoadTaskBuilder()
            .fileName(fileName)
            .totalLength(length)
            .build()
        customDownLoadTask.putFromType("cloud_file")
        customDownLoadTask.putCloudFileId(fileId)
        // The duration is truncated, not rounded, so 12.9 becomes 12.
        customDownLoadTask.videoDuration = duration.toLong()
        return customDownLoadTask
    }

    /**
     * 请求获取云端文件数据
     */
    suspend fun loadAlbumsData(refresh: Boolean = false): List<PhotosWrapBean> {
        // The cache is shared by all three loaders, so without `refresh` this reuses whatever list
        // an earlier load fetched.
        if (cloudItems == null || refresh) cloudItems =
            CloudFileManager.loadVideoData().toMutableList()
        // `postValue` is used because this suspend function may run off the main thread.
        emptyLiveData.postValue(cloudItems.isNullOrEmpty())
        return buildPhotoList(cloudItems)
    }

    /**
     * 请求获取视频数据
     */
    suspend fun loadVideoData(refresh: Boolean = false): List<CloudItem> {
        if (cloudItems == null || refresh) cloudItems =
            CloudFileManager.getVideoItems().toMutableList()
        emptyLiveData.postValue(cloudItems.isNullOrEmpty())
        // Every filter must pass; then the list is sorted by size descending (index 1), by name
        // ascending (index 2), or otherwise by time descending.
        return cloudItems?.filter {
            // 来源筛选
            matchesSourceType(it)
                    // 质量筛选
                    && matchesQuality(it)
                    // 时长筛选
                    && matchesDuration(it)
        }?.let { filteredList ->
            // 排序
            when (MediaFilterUtil.videoFilter.sortByIndex) {
                1 -> filteredList.sortedByDescending { it.totalSize } // 按文件大小
                2 -> filteredList.sortedBy { it.name } // 按文件名称
                else -> filteredList.sortedByDescending {
                    // 按时间排序（优先修改时间，其次创建时间）
                    when {
                        // A zero `updateTime` falls back to creation time, e.g. updateTime 0 and
                        // createTime 1700 sorts by 1700.
                        it.updateTime > 0 -> it.updateTime
                        else -> it.createTime
                    }
                }
            }
        } ?: emptyList()
    }

    /**
     * 请求云端音频数据
     */
    suspend fun loadAudioData(refresh: Boolean = false): List<CloudItem> {
        if (cloudItems == null || refresh) cloudItems =
            CloudFileManager.loadAudioData().toMutableList()
        emptyLiveData.postValue(cloudItems.isNullOrEmpty())
        // Audio items are returned without any filtering or sorting.
        return cloudItems ?: emptyList()
    }

    /**
     * 构建照片网格数据，使用wrapper包裹分组处理
     * @param list 云端原始数据
     * @return 格式化后的网格数据
     */
    private fun buildPhotoList(list: List<CloudItem>?): List<PhotosWrapBean> {
        if (list.isNullOrEmpty()) return emptyList()

        val finalList = ArrayList<PhotosWrapBean>()
        var heightOffset = 0 // 高度偏移量
        // 网格子项高度
        val childItemHeight = gridGap + (ScreenUtils.getScreenWidth() - gridGap * (columnCount - 1)) / columnCount
        // Sorting happens before `groupBy`, which keeps the order in which each key first appears,
        // so groups come out newest first and items stay newest first within each group.
        list.filter {
            matchesSourceFilter(it)
                    && matchesDevice(it)
                    && matchesFileType(it)
        }.sortedByDescending { it.sortTimeOf() }
            .groupBy {
                // 按当前日期格式分组
                val sdf = SimpleDateFormat(dateFormat, Locale.US)
                // `sortTimeOf` is in seconds, so it is scaled to milliseconds for `Date`; the key
                // takes the shape of the current pattern (year, year+month or full day).
                sdf.format(Date(it.sortTimeOf() * 1000))
            }.forEach {
                val listItem = PhotosWrapBean()
                listItem.isTitle = true
                listItem.dateTitle = it.key
                // The header takes the time of its first, newest item.
                listItem.createTime = it.value.firstOrNull().sortTimeOf()
                listItem.offsetHeight = heightOffset
                listItem.itemHeight = itemHeight

                // Set before the add, so it equals the header's own index in `finalList`; child
                // cells copy it to find their header.
                listItem.titleIndex = finalList.size
                finalList.add(listItem)

                heightOffset += listItem.itemHeight

                // 子内容数据
                val fileIds = mutableListOf<Int>()
                it.value.forEachIndexed { index, fileInfo ->
                    val childEntity = PhotosWrapBean()
                    childEntity.isTitle = false
                    childEntity.fileId = fileInfo.id
                    // The index counts from zero within the group, not within the whole list.
                    childEntity.realPosition = index
                    childEntity.dateTitle = it.key
                    childEntity.itemHeight = childItemHeight
                    childEntity.titleIndex = listItem.titleIndex
                    childEntity.isVideo = fileInfo.mediaType == 2
                    childEntity.duration = fileInfo.duration.toLong()
                    fileIds.add(childEntity.fileId)

                    // Cells on the same row share one offset: with 3 columns, index 4 is row 1, so
                    // its offset is one cell height plus the running offset, which already
                    // includes the header.
                    childEntity.offsetHeight = childEntity.itemHeight * (index / columnCount) + heightOffset
                    finalList.add(childEntity)
                }
                listItem.idsList = fileIds

                // The next header starts just below the last row: the last cell's offset plus one
                // cell height.
                heightOffset = finalList.last().offsetHeight + childItemHeight
            }
        return finalList
    }

    /**
     * 设置相册分组模式（列数与日期格式）
     */
    fun setGroupMode(mode: Int) {
        // Mode 1 gives 4 columns grouped by month, mode 2 gives 3 columns by day, and any other
        // value gives 5 columns by year; the mode is then stored back into `MediaFilterUtil`.
        when (mode) {
            1 -> {
                columnCount = 4
                dateFormat = MONTH_PATTERN
            }

            2 -> {
                columnCount = 3
                dateFormat = DAY_PATTERN
            }

            else -> {
                columnCount = 5
                dateFormat = YEAR_PATTERN
            }
        }
        MediaFilterUtil.sortMode = mode
    }

    /**
     * 匹配文件类型（照片/视频）
     */
    private fun matchesFileType(file: CloudItem): Boolean {
        // Type 1 means photo and type 2 means video, the same check used for `isVideo` in
        // `buildPhotoList`.
        return when (MediaFilterUtil.photoFilter.fileTypeIndex) {
            1 -> file.mediaType == 1 // 只显示照片
            2 -> file.mediaType == 2 // 只显示视频
            else -> true // 显示所有文件
        }
    }

    /**
     * 匹配资源来源筛选
     */
    private fun matchesSourceFilter(file: CloudItem): Boolean {
        // A `sourceType` of zero or below disables source filtering.
        return if (sourceType > 0) {
            file.sourceType == sourceType
        } else true
    }

    /**
     * 匹配视频质量
     */
    private fun matchesQuality(file: CloudItem): Boolean {
        // An empty list, or a list holding only 0, means no quality filter; otherwise an item
        // passes if it matches any selected bucket, and unknown codes match nothing.
        if (MediaFilterUtil.videoFilter.qualityList.isEmpty() ||
            (MediaFilterUtil.videoFilter.qualityList.size == 1 && MediaFilterUtil.videoFilter.qualityList.first() == 0)) return true

        return MediaFilterUtil.videoFilter.qualityList.any { quality ->
            when (quality) {
                1 -> MediaFilterUtil.is4kResolution(file)
                2 -> MediaFilterUtil.is1440pResolution(file)
                3 -> MediaFilterUtil.is1080pResolution(file)
                4 -> MediaFilterUtil.is720pResolution(file)
                5 -> MediaFilterUtil.isSdResolution(file)
                6 -> MediaFilterUtil.isLowResolution(file)
                else -> false
            }
        }
    }

    /**
     * 匹配视频时长
     */
    private fun matchesDuration(file: CloudItem): Boolean {
        // The same rules as the quality filter apply: empty or a single 0 passes everything, and
        // selected ranges combine as OR.
        if (MediaFilterUtil.videoFilter.durationList.isEmpty() ||
            (MediaFilterUtil.videoFilter.durationList.size == 1 && MediaFilterUtil.videoFilter.durationList.first() == 0)
        ) return true

        return MediaFilterUtil.videoFilter.durationList.any { duration ->
            when (duration) {
                1 -> MediaFilterUtil.isUnderOneMinute(file)
                2 -> MediaFilterUtil.isOneToTenMinutes(file)
                3 -> MediaFilterUtil.isTenToThirtyMinutes(file)
                4 -> MediaFilterUtil.isThirtyToSixtyMinutes(file)
                5 -> MediaFilterUtil.isOverOneHour(file)
                else -> false
            }
        }
    }

    private fun matchesSourceType(file: CloudItem): Boolean {
        return if (sourceType > 0) {
            file.sourceType == sourceType
        } else true
    }

    private fun matchesDevice(file: CloudItem): Boolean {
        // An empty device set shows all devices; otherwise only the listed device ids pass.
        return if (MediaFilterUtil.photoFilter.deviceIds.isNotEmpty()) {
            MediaFilterUtil.photoFilter.deviceIds.contains(file.deviceId)
        } else true
    }

    /**
     * 根据选择的排序方式获取对应的时间字段
     */
    private fun CloudItem?.sortTimeOf(): Long {
        // The receiver is nullable so a missing item yields 0; index 0 uses capture time when it
        // is positive, and every other index uses creation time.
        when (MediaFilterUtil.photoFilter.sortByIndex) {
            0 -> {
                // 按拍摄时间：有拍摄时间用拍摄时间，否则用创建时间
                return this?.captureTime?.takeIf { it > 0 } ?: this?.createTime ?: 0
            }

            else -> {
                // 其他排序方式：用创建时间
                return this?.createTime ?: 0
            }
        }
    }

    /**
     * The date patterns used as group keys; a coarser pattern merges more items into each header.
     */
    companion object {
        const val YEAR_PATTERN = "yyyy"
        const val MONTH_PATTERN = "yyyyMM"
        const val DAY_PATTERN = "yyyyMMdd"
    }
}
