/*
 * Turns a cloud listing into a player playlist, using extension checks on two CloudItem types.
 * Each builder picks a type predicate from the tapped item and keeps only the listing items that
 * pass it. It then maps each kept item to a VideoItemBean and returns the tapped item's position
 * in the kept list along with the beans. buildPlaylist labels its beans through sourceTypeName,
 * and buildPlaylistForItem labels them with the given event type.
 */
package com.quatelin.cloud

import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isVideo
import com.quatelin.libhttp.bean.CloudItem

fun CloudItem.isVideoFile(): Boolean = name.isAudio()

fun CloudItem.isImageFile(): Boolean = name.isVideo()

fun com.quatelin.room.bean.CloudItem.isVideoMedia(): Boolean = mediaType == 3

fun com.quatelin.room.bean.CloudItem.isImageMedia(): Boolean = mediaType == 2

fun buildPlaylist(bean: CloudItem, cloudList: List<CloudItem>, sourceType: Int): Pair<Int, ArrayList<VideoItemBean>> {
    val selectionId = bean.id
    val selectionIs = if (bean.isVideoFile()) CloudItem::isVideoFile else CloudItem::isImageFile
    var selectionIndex = 0
    var playlistIndex = 0
    val itemList = ArrayList<VideoItemBean>()
    for (index in cloudList.indices) {
        val item = cloudList[index]
        // 根据当前项目类型过滤出同类型的列表
        if (selectionIs(item)) {
            // The index counts kept items only, so it is a position in the returned list. For
            // example, kept items at cloudList 0, 3 and 5, with the selection at 5, give 2. If the
            // id is absent, the index stays 0.
            if (item.id == selectionId) {
                playlistIndex = selectionIndex
            }
            val videoItemBean = VideoItemBean()
            // Missing numeric fields become zero.
            videoItemBean.duration = item.duration?.toLong() ?: 0L
            videoItemBean.width = item.width ?: 0
            videoItemBean.height = item.height ?: 0
            videoItemBean.fileSize = item.totalSize ?: 0
            videoItemBean.cover = item.thumbUrl
            videoItemBean.videoName = item.name
            videoItemBean.fileId = item.id
            videoItemBean.fromType = sourceTypeName(sourceType)
            // An empty string stands in for a null sourcePage here, while originalUrl keeps the
            // null.
            videoItemBean.resourceUrl = item.sourcePage.orEmpty()
            videoItemBean.originalUrl = item.sourcePage
            itemList.add(videoItemBean)
            selectionIndex++
        }
    }
    return Pair(playlistIndex, itemList)
}

fun buildPlaylistForItem(
    bean: com.quatelin.room.bean.CloudItem,
    cloudList: List<com.quatelin.room.bean.CloudItem>,
    eventType: String
): Pair<Int, ArrayList<VideoItemBean>> {
    val selectionId = bean.id
    val selectionIs: (com.quatelin.room.bean.CloudItem) -> Boolean =
        if (bean.isVideoMedia()) {
            com.quatelin.room.bean.CloudItem::isVideoMedia
        } else {
            com.quatelin.room.bean.CloudItem::isImageMedia
        }
    val filteredItems = cloudList.filter(selectionIs)
    var selectionIndex = 0
    // If ids repeat, the last matching position wins.
    filteredItems.forEachIndexed { index, cloudItem ->
        if (cloudItem.id == selectionId) selectionIndex = index
    }
    val playlistItems = filteredItems.map { cloudItem ->
        VideoItemBean().apply {
            duration = cloudItem.duration.toLong()
            width = cloudItem.width
            height = cloudItem.height
            fileSize = cloudItem.totalSize
            cover = cloudItem.thumbUrl
            videoName = cloudItem.name
            fileId = cloudItem.id
            fromType = eventType
            resourceUrl = cloudItem.sourcePage.orEmpty()
            originalUrl = cloudItem.sourcePage
        }
    }
    return Pair(selectionIndex, ArrayList(playlistItems))
}

/**
 * Codes 1, 2 and 6 have their own labels, and any other code becomes cloud_share.
 */
private fun sourceTypeName(sourceType: Int) = when (sourceType) {
    1 -> "cloud_save"
    2 -> "cloud_upload"
    6 -> "cloud_other"
    else -> "cloud_share"
}
