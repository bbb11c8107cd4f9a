/*
 * Routes a tapped cloud item to video playback or image preview, and maps media types, folder
 * types, file names and sort choices to folder names and numeric codes. openPreview works only on
 * file entries, checks connectivity first, and for media of unknown type waits for a parent-folder
 * lookup before opening the player.
 */
package cloud.nortatec

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.cloud.buildPlaylistForItem
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.isArchive
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isDocument
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isPdf
import com.quatelin.libbase.common.isPresentation
import com.quatelin.libbase.common.isSpreadsheet
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem
import router.CommonRouter

object CloudUtils {

    fun openPreview(
        context: Context?,
        item: CloudItem,
        items: List<CloudItem>,
        fileType: Int? = -1
    ) {
        context ?: return
        val files = mutableListOf<CloudItem>()
        // Directories are dropped, so playlists and image id lists hold only files.
        items.forEach { if (it.isFile) files.add(it) }
        when {
            // Connectivity is checked before the type, so when offline every item, even an image,
            // only shows the failure toast.
            !NetworkUtils.isConnected() -> ToastHelper.showShortRes(R.string.network_connection_failed)
            item.isMP4 || item.isMP3 -> {
                // Only an explicit -1 triggers the parent lookup; a null fileType goes to the else
                // branch as -1 with folderType -1, giving cloud_other.
                if (fileType != null && fileType == -1) {
                    // 类型未知时，先查询父目录以根据其 folderType 确定目录名称
                    CloudFileManager.getFileInfo(item.parentId) { folder ->
                        val (position, list) = buildPlaylistForItem(
                            item,
                            files,
                            getCloudFolderName(fileType, folder?.folderType ?: -1)
                        )
                        // The player opens only once getFileInfo calls back; a null folder counts
                        // as folderType -1.
                        CommonRouter.openVideoPlay(context, list, position)
                    }
                } else {
                    val (position, list) = buildPlaylistForItem(item, files, getCloudFolderName(fileType ?: -1, -1))
                    CommonRouter.openVideoPlay(context, list, position)
                }
            }
            item.isImage -> {
                val imageFiles = mutableListOf<CloudItem>()
                files.forEach { if (it.isImage) imageFiles.add(it) }
                val ids = mutableListOf<Int>()
                imageFiles.forEach { ids.add(it.id) }
                // The preview gets only the clicked id, so the ids of all image files must be
                // placed in AppState.selectedIds before openMediaPreview runs.
                AppState.selectedIds = ids
                CommonRouter.openMediaPreview(
                    context, item.id,
                    mediaType = "image", fromSource = 1
                )
            }
            else -> ToastHelper.showShortRes(R.string.this_type_of_file_does_not_support_preview_yet)
        }
    }

    /**
     * 首先要确定当前的MediaType，优先采用类型；
     * 再根据MediaType + WhichFolder 拼接正确的目录名称
     */
    fun getCloudFolderName(mediaType: Int, folderType: Int): String {
        //优先使用MediaType，不存在时根据 WhichFolder + MediaType一起确定
        return when (mediaType) {
            // Any mediaType other than 0, 2 or -1, such as 1, yields cloud_videos; folderType
            // matters only for -1.
            0 -> "cloud_photos"
            2 -> "cloud_audio"
            -1 -> {
                // Example: (-1, 3) gives cloud_share, while (-1, 4) keeps cloud_other.
                var name = "cloud_other"
                if (folderType != -1) {
                    name = when (folderType) {
                        2 -> "cloud_upload"
                        1 -> "cloud_save"
                        3 -> "cloud_share"
                        5 -> "cloud_backup"
                        else -> name
                    }
                }
                name
            }
            else -> "cloud_videos"
        }
    }

    fun getFileCategory(fileName: String): Int {
        return when {
            // Checks run in this order, so a name matching several predicates gets the first code;
            // unmatched names get 99.
            fileName.isAudio() -> 3
            fileName.isVideo() -> 2
            fileName.isImage() -> 1
            fileName.isDocument() || fileName.isSpreadsheet() || fileName.isPdf() || fileName.isPresentation() -> 4
            fileName.isArchive() -> 5
            else -> 99
        }
    }

    /**
     * Unknown sort keys fall back to 0 or 1; file_size descending gives 5.
     */
    fun getSortTypeCode(fileSortType: String, descending: Boolean): Int {
        return when (fileSortType) {
            "file_name" -> if (descending) 3 else 2
            "file_size" -> if (descending) 5 else 4
            else -> if (descending) 1 else 0
        }
    }

    fun getTitleOrDefault(title: String?): String {
        // The !! cannot fail, since isEmpty is true for null.
        return if (TextUtils.isEmpty(title)) {
            getString2(R.string.str_cloud_files)
        } else {
            title!!
        }
    }
}
