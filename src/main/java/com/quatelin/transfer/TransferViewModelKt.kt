/*
 * Builds a list of finished downloads for preview or playback. collectVideoItems walks the
 * candidate tasks from last to first and keeps completed audio or video tasks whose file still
 * exists. It maps each one to a VideoItemBean and also reports the position of the requested id.
 * isVideoTask and isAudioTask wrap the task's own checks so they can serve as the filter function
 * reference.
 */
package com.quatelin.transfer

import com.blankj.utilcode.util.FileUtils
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.room.bean.CustomDownLoadTask
import status.DownloadStatusUtil as DownloadStatusHelper

fun isVideoTask(task: CustomDownLoadTask): Boolean = task.isVideo()

fun isAudioTask(task: CustomDownLoadTask): Boolean = task.isAudio()

/**
 * 把已完成的下载 task 转换为 [VideoItemBean] 列表，从候选集合末尾倒序遍历。
 *
 * @param id 当前要预览 / 播放的 task id，作为初始索引锚点
 * @param audioOnly true → 筛选音频；false → 筛选视频
 * @param type 注入到每个 VideoItemBean.fromType
 * @param sourceTasks 候选 task 集合；为 null 时退化为 [DownloadQueueManager.getAllTasks]
 *
 * 返回 (起始索引, 列表)。找不到 id 时起始索引回退到 0；空集合时返回 (0, 空列表)。
 */
fun collectVideoItems(
    id: String,
    audioOnly: Boolean = false,
    type: String = "transfer_download",
    sourceTasks: List<CustomDownLoadTask>? = null
): Pair<Int, ArrayList<VideoItemBean>> {
    // Only a null list falls back to the queue manager; an empty list gives (0, empty list).
    val candidates = sourceTasks ?: DownloadQueueManager.getAllTaskList()
    val filter: (CustomDownLoadTask) -> Boolean = if (audioOnly) ::isAudioTask else ::isVideoTask
    val items = ArrayList<VideoItemBean>()
    var index = 0
    // Reversed order puts the last candidate first: qualifying [A, B, C] become [C, B, A], so id B
    // gives index 1 and id A gives 2.
    candidates.asReversed().forEach { task ->
        if (!DownloadStatusHelper.isCompleted(task.downloadStatus)) return@forEach
        if (!filter(task)) return@forEach
        // A completed task whose local file is gone is dropped and cannot become the start index.
        if (!FileUtils.isFile(task.localPath)) return@forEach
        val isTest = task.isTest
        // The size before adding is this item's position; if several tasks share the id, the last
        // one visited wins.
        if (task.id == id) {
            index = items.size
        }
        items.add(
            VideoItemBean().apply {
                filePath = task.localPath
                duration = task.videoDuration
                width = task.widthPx
                height = task.heightPx
                fileSize = task.totalLength
                cover = task.cover
                resCover = if (isTest) com.quatelin.libresource.R.drawable.icon_test_task_cover else null
                videoName = task.fileName
                this.fromType = type
                resourceUrl = task.url
                originalUrl = task.sourceLink
                // Kept only for a non-test video with an empty cover or a non-positive duration;
                // otherwise it is null.
                taskDbId = task.id.takeIf {
                    (task.cover.isEmpty() || task.videoDuration <= 0) && task.isVideo() && !isTest
                }
            }
        )
    }
    return index to items
}
