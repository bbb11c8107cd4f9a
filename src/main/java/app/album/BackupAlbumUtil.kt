/*
 * Builds the list of photo and video albums offered for backup, and lists directory contents for a
 * file browser. queryMediaBuckets reads image rows, then video rows, from MediaStore into one map
 * keyed by bucket id. queryAlbums turns each bucket into a SelectBackupAlbumBean, and loadAlbums
 * sorts the result by folderItems, largest first. loadDefaultSelection uses loadAlbums to seed the
 * stored bucket-id selection when none is saved. listFiles reads one directory through
 * FileTypeFilter, orders it with FileOrderComparator and maps each entry to a FileManageItem typed
 * by getFileType.
 */
package app.album

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.backup.album.SelectBackupAlbumBean
import backup.pref.BackupPreferences
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.FileManageItem
import com.quatelin.libbase.common.isArchive
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isDocument
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isPdf
import com.quatelin.libbase.common.isPresentation
import com.quatelin.libbase.common.isSpreadsheet
import com.quatelin.libbase.common.isSubtitle
import com.quatelin.libbase.common.isText
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.util.StoragePermissionHelper
import java.io.File

object BackupAlbumUtil {
    /**
     * Path prefixes that loadDefaultSelection matches albums against; it lives on the object, so
     * entries added in one call remain for later calls.
     */
    val selectedPaths = mutableListOf<String>()

    /**
     * Returns an empty list instead of throwing when the query or the sort fails; a successful
     * result is ordered by DescendingItemComparator.
     */
    fun loadAlbums(context: Context): List<SelectBackupAlbumBean> {
        return try {
            val albumList = mutableListOf<SelectBackupAlbumBean>()
            albumList.addAll(queryAlbums(context))
            albumList.sortedWith(DescendingItemComparator())
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    fun queryAlbums(context: Context): List<SelectBackupAlbumBean> {
        val albums = mutableListOf<SelectBackupAlbumBean>()
        // Maps bucket id to file paths. Images and videos that share a bucket id land in the same
        // list, images first, each part newest-first by DATE_MODIFIED.
        val albumMap = mutableMapOf<Long, MutableList<String>>()

        // 查询图片媒体
        queryMediaBuckets(
            context,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID,
            albumMap
        )

        // 查询视频媒体
        queryMediaBuckets(
            context,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            albumMap
        )

        // 转换为 SelectBackupAlbumBean 列表
        albumMap.forEach { (bucketId, paths) ->
            val firstPath = paths.firstOrNull()
            // The folder comes from the first path, which is the newest image of the bucket, or
            // its newest video when it has no images; /storage/emulated/0/DCIM/Camera/a.jpg gives
            // /storage/emulated/0/DCIM/Camera.
            val parentPath = firstPath?.substringBeforeLast("/") ?: "未知文件夹"

            val albumName = paths.firstOrNull() ?: ""
            val folderName = parentPath.substringAfterLast("/")
            // A parent whose last segment is 0, as /storage/emulated/0, is shown as Internal
            // Storage; otherwise the last segment is used, e.g. Camera.
            val simplifiedPath = if (folderName == "0") "Internal Storage" else folderName

            // Counts every image and video row collected for the bucket.
            val folderSize = paths.size

            albums.add(
                SelectBackupAlbumBean(
                    bucketId,
                    parentPath,
                    albumName,
                    simplifiedPath,
                    folderSize
                )
            )
        }

        return albums
    }

    fun queryMediaBuckets(
        context: Context,
        contentUri: Uri,
        bucketNameColumn: String,
        bucketIdColumn: String,
        albumMap: MutableMap<Long, MutableList<String>>
    ) {
        // Any failure, including a missing column reported by getColumnIndexOrThrow, is swallowed,
        // leaving albumMap with whatever rows were added before it.
        try {
            val projection = arrayOf(
                MediaStore.MediaColumns.DATA,
                bucketNameColumn,
                bucketIdColumn
            )
            context.contentResolver.query(
                contentUri,
                projection,
                null,
                null,
                "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                val bucketNameIndex = cursor.getColumnIndexOrThrow(bucketNameColumn)
                val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val bucketIdIndex = cursor.getColumnIndexOrThrow(bucketIdColumn)
                while (cursor.moveToNext()) {
                    val bucketName = cursor.getString(bucketNameIndex)
                    // A null DATA value is stored as an empty string, so such rows still count
                    // toward their bucket.
                    val path = cursor.getString(dataIndex) ?: ""
                    val bucketId = cursor.getLong(bucketIdIndex)
                    // The list is created the first time a bucket id is seen, so the video pass
                    // appends to buckets already filled by the image pass.
                    albumMap.computeIfAbsent(bucketId) { mutableListOf() }.add(path)
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Maps a file to a type code from 0 to 11. The branches are tried in order, so a directory is
     * always 0, a name matching several predicates gets the earliest code, and 11 covers names
     * matching none. The name is lowercased before the extension checks.
     */
    fun getFileType(file: File): Int {
        val name = file.name.lowercase()

        return when {
            file.isDirectory -> {
                0
            }

            name.isImage() -> {
                1

            }

            name.isVideo() -> {
                2

            }

            name.isAudio() -> {
                3

            }

            name.isText() -> {
                4

            }

            name.isSpreadsheet() -> {
                5

            }

            name.isDocument() -> {
                6

            }

            name.isPdf() -> {
                7

            }

            name.isPresentation() -> {
                8

            }

            name.isSubtitle() -> {
                9

            }

            name.isArchive() -> {
                10

            }

            else -> {
                11

            }
        }
    }

    /**
     * Passing typeFilter as null or -1 lists every non-hidden entry; any other value keeps only
     * that type code plus directories, as decided by FileTypeFilter.
     */
    fun listFiles(
        filePath: String, typeFilter: Int? = null
    ): List<FileManageItem> {
        val manageBeans = mutableListOf<FileManageItem>()
        val files = FileUtils.listFilesInDirWithFilter(filePath, FileTypeFilter(typeFilter))
        sortFiles(files)

        var subFileCount = 0
        var fileSize: Long = 0
        files.forEach { file ->
            if (file.isDirectory) {
                // For a directory, this is the number of its own entries that pass the same
                // filter.
                subFileCount = FileUtils.listFilesInDirWithFilter(
                    file.absolutePath, FileTypeFilter(typeFilter)
                ).size
            } else {
                fileSize = file.length()
            }

            val name = file.name
            val fileType = getFileType(file)
            val filePath = file.absolutePath
            val fileSizeInBytes = fileSize
            val lastModifiedTime = file.lastModified()

            manageBeans.add(FileManageItem(name,null, fileType, filePath, fileSizeInBytes,lastModifiedTime,0,subFileCount))
        }

        return manageBeans.toList()
    }

    fun sortFiles(files: MutableList<File>) {
        files.sortWith(FileOrderComparator())
    }

    /**
     * Directories sort before files. Within the same kind, newer lastModified comes first, and
     * equal times fall back to case-insensitive name order. With two folders modified at 100 and
     * 200, f1 at 100 gives diff 100, so it returns 1 and f1 sorts after.
     */
    class FileOrderComparator : Comparator<File> {
        override fun compare(f1: File?, f2: File?): Int {
            // A null on either side is treated as equal.
            if (f1 == null || f2 == null) {
                return 0
            }
            return if (f1.isDirectory && f2.isDirectory) {
                val modifiedDiff = f2.lastModified() - f1.lastModified()
                when {
                    modifiedDiff > 0 -> 1
                    modifiedDiff < 0 -> -1
                    else -> f1.name.compareTo(f2.name, ignoreCase = true)
                }
            } else if (f1.isDirectory && f2.isFile) {
                return -1
            } else if (f2.isDirectory && f1.isFile) {
                return 1
            } else {
                val modifiedDiff = f2.lastModified() - f1.lastModified()
                when {
                    modifiedDiff > 0 -> 1
                    modifiedDiff < 0 -> -1
                    else -> f1.name.compareTo(f2.name, ignoreCase = true)
                }
            }
        }
    }

    private class DescendingItemComparator: Comparator<SelectBackupAlbumBean> {

        override fun compare(
            o1: SelectBackupAlbumBean,
            o2: SelectBackupAlbumBean
        ): Int {
            // The arguments are swapped so a larger folderItems sorts first, e.g. 30 before 5.
            return compareValues(o2.folderItems, o1.folderItems)
        }
    }
    /**
     * Acts only when no bucket ids are saved; otherwise it returns without calling block. Either
     * branch stores the chosen ids comma-joined, e.g. 12,34, and hands the same string to block.
     */
    fun loadDefaultSelection(block: (String) -> Unit = {}) {
        val folderIds = BackupPreferences.getBucketIds()
        if (folderIds.isNullOrEmpty()) {
            // When the permission state is 2, every loaded album is selected.
            if (StoragePermissionHelper.getStoragePermissionState() == 2) {
                val hasSwitchMediaFolderIds = loadAlbums(BaseApplication.instance).joinToString(",") {
                    it.folderId.toString()
                }
                LogUtils.eTag("备份","初始化默认选中文件夹：$hasSwitchMediaFolderIds")
                BackupPreferences.setBucketIds(hasSwitchMediaFolderIds)
                block(hasSwitchMediaFolderIds)
            } else {
                val picturesPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                val videosPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath
                // Only the Camera subfolder of DCIM is matched, not all of DCIM.
                val dcimPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/Camera"

                selectedPaths.add(picturesPath)
                selectedPaths.add(videosPath)
                selectedPaths.add(dcimPath)
                val hasSwitchMediaFolders = mutableListOf<SelectBackupAlbumBean>()
                loadAlbums(BaseApplication.instance).forEach {
                    // 根据文件路径判断所属的相册
                    if (selectedPaths.isEmpty()) {
                        return@forEach
                    }
                    for (path in selectedPaths) {
                        // This is a case-insensitive prefix match on folderPath. The break adds
                        // each album at most once, even when it matches several prefixes.
                        if (it.folderPath.startsWith(path, ignoreCase = true)) {
                            hasSwitchMediaFolders.add(it)
                            break
                        }
                    }
                }
                val hasSwitchMediaFolderIds = hasSwitchMediaFolders.joinToString(",") {
                    it.folderId.toString()
                }
                LogUtils.eTag("备份","初始化默认选中文件夹：$hasSwitchMediaFolderIds")
                BackupPreferences.setBucketIds(hasSwitchMediaFolderIds)
                block(hasSwitchMediaFolderIds)
            }

        }
    }
}
