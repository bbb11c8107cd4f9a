/*
 * Reads image and video rows from the Android MediaStore into MediaItem objects for backup.
 * queryMediaItems runs one image query and one video query, using the version-specific
 * projections, the bucket filter from getBucketSelection and a newest-modified-first order, and
 * passes each row to readMediaItem. readMediaItem maps columns by name, derives a relative path,
 * swaps sizes for rotated media, converts times to seconds and builds an id through
 * generateFileUuid. Rows without that id are dropped.
 */
package com.quatelin.libbackup

import model.MediaItem

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.md5Hex

import java.io.File

import backup.pref.BackupPreferences

/**
 * 媒体资源读取工具类
 * 支持读取图片和视频信息
 */
object MediaStoreUtils {

    /**
     * Android Q and later add ORIENTATION and RELATIVE_PATH, and readMediaItem asks for those
     * columns only on those versions. If a column it asks for is removed here,
     * getColumnIndexOrThrow throws. The index comments are only for reading, since columns are
     * looked up by name.
     */
    val videoProjection: Array<out String> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        arrayOf(
            MediaStore.Video.Media._ID,               //0
            MediaStore.Video.Media.DATA,              //1
            MediaStore.Video.Media.MIME_TYPE,         //2
            MediaStore.Video.Media.WIDTH,             //3
            MediaStore.Video.Media.HEIGHT,            //4
            MediaStore.Video.Media.DURATION,          //5
            MediaStore.Video.Media.SIZE,              //6
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,//7
            MediaStore.Video.Media.DISPLAY_NAME,      //8
            MediaStore.Video.Media.BUCKET_ID,         //9
            MediaStore.Video.Media.DATE_ADDED,        //10
            MediaStore.Video.Media.DATE_MODIFIED,     //11 用于生成fileuuid
            MediaStore.Video.Media.DATE_TAKEN         //12
        )
    } else {
        arrayOf(
            MediaStore.Video.Media._ID,               //0
            MediaStore.Video.Media.DATA,              //1
            MediaStore.Video.Media.MIME_TYPE,         //2
            MediaStore.Video.Media.WIDTH,             //3
            MediaStore.Video.Media.HEIGHT,            //4
            MediaStore.Video.Media.DURATION,          //5
            MediaStore.Video.Media.SIZE,              //6
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,//7
            MediaStore.Video.Media.DISPLAY_NAME,      //8
            MediaStore.Video.Media.BUCKET_ID,         //9
            MediaStore.Video.Media.DATE_ADDED,        //10
            MediaStore.Video.Media.ORIENTATION,       //11
            MediaStore.Video.Media.DATE_MODIFIED,     //12 用于生成fileuuid
            MediaStore.Video.Media.RELATIVE_PATH,      //13
            MediaStore.Video.Media.DATE_TAKEN         //14
        )
    }

    /**
     * This projection has no DURATION column, which works because readMediaItem reads duration
     * only when mediaType is 2.
     */
    val imageProjection: Array<out String> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        arrayOf(
            MediaStore.Images.Media._ID,               //0
            MediaStore.Images.Media.DATA,              //1
            MediaStore.Images.Media.MIME_TYPE,         //2
            MediaStore.Images.Media.WIDTH,             //3
            MediaStore.Images.Media.HEIGHT,            //4
            MediaStore.Images.Media.SIZE,              //5
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//6
            MediaStore.Images.Media.DISPLAY_NAME,      //7
            MediaStore.Images.Media.BUCKET_ID,         //8
            MediaStore.Images.Media.DATE_ADDED,        //9
            MediaStore.Images.Media.DATE_MODIFIED,     //10 用于生成fileuuid
            MediaStore.Images.Media.DATE_TAKEN         //11
        )
    } else {
        arrayOf(
            MediaStore.Images.Media._ID,               //0
            MediaStore.Images.Media.DATA,              //1
            MediaStore.Images.Media.MIME_TYPE,         //2
            MediaStore.Images.Media.WIDTH,             //3
            MediaStore.Images.Media.HEIGHT,            //4
            MediaStore.Images.Media.SIZE,              //5
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//6
            MediaStore.Images.Media.DISPLAY_NAME,      //7
            MediaStore.Images.Media.BUCKET_ID,         //8
            MediaStore.Images.Media.DATE_ADDED,        //9
            MediaStore.Images.Media.ORIENTATION,       //10
            MediaStore.Images.Media.DATE_MODIFIED,     //11 用于生成fileuuid
            MediaStore.Images.Media.RELATIVE_PATH,      //12
            MediaStore.Images.Media.DATE_TAKEN         //13

        )
    }


    /**
     * Each query is sorted on its own, so the combined list holds all images newest first and then
     * all videos newest first.
     */
    const val SORT_ORDER_DATE_DESC = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"

    /**
     * 获取用户配置的备份目录
     */
    var backupDir: String = getDefaultBackupDir()

    /**
     * 获取非相对路径基础前缀目录（绝对路径）
     */
    var mediaBaseDir = Environment.getExternalStorageDirectory().absolutePath

    /**
     * Creates the folder under the public Downloads directory and returns its path. The result of
     * mkdirs is not checked, so the path comes back even if the folder could not be made. Runs
     * when the object is initialised, to seed backupDir.
     */
    fun getDefaultBackupDir(): String {
        // 默认存储路径处理
        var albumName = AppUtils.getAppName()
        if (!TextUtils.isEmpty(albumName)) {
            albumName = "Sample Backup"
        }
        val downloadFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadFile, albumName)
        file.mkdirs()
        return file.path
    }

    /**
     * Returns everything after the first slash, not the last: /storage/emulated/0/a.jpg gives
     * storage/emulated/0/a.jpg, and a name with no slash gives an empty string. readMediaItem
     * calls it only when DISPLAY_NAME is empty.
     */
    fun extractFileName(path: String): String {
        try {
            var index = path.indexOf("/")
            if (index != -1) {
                return path.substring(index + 1)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 查询所有媒体项（图片和视频）
     */
    fun queryMediaItems(context: Context): List<MediaItem> {
        return buildList {
            // An exception from either query, or from the column lookups in readMediaItem, ends
            // the scan here. Items already added are kept, and a failure during the image pass
            // skips the video pass.
            runCatching {
                // 查询图片
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageProjection,
                    getBucketSelection(),
                    null,
                    SORT_ORDER_DATE_DESC
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // 1 表示图片
                        readMediaItem(cursor, 1)?.takeIf { !it.uuid.isNullOrBlank() }?.let {
                            // Rows are skipped when readMediaItem returns null or leaves the uuid
                            // empty.
                            add(it)
                        }
                    }
                }

                // 查询视频
                context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection,
                    getBucketSelection(),
                    null,
                    SORT_ORDER_DATE_DESC
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // 2 表示视频
                        readMediaItem(cursor, 2)?.takeIf { !it.uuid.isNullOrBlank() }?.let {
                            add(it)
                        }
                    }
                }

            }
        }
    }

    fun readMediaItem(
        cursor: Cursor,
        mediaType: Int
    ): MediaItem? {
        val colAlbumId: Int
        val colDisplayName: Int
        val colDataId: Int
        val colMimeTypeId: Int
        val colRelativePath: Int?
        val colWidth: Int
        val colHeight: Int
        val colDuration: Int?
        val colSize: Int
        val colDateAdded: Int
        val colDateModified: Int
        val colAlbumName: Int
        val colId: Int
        val colOrientation: Int?
        val colDateTaken: Int

        // Indices are found by name through the Images constants, and the video columns are read
        // through the same names. These lookups run outside runCatching, so a missing column
        // throws to the caller instead of returning null.
        colId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        colDataId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        colMimeTypeId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
        colWidth = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
        colHeight = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
        colDuration = if (mediaType == 2) cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DURATION) else null
        colSize = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
        colAlbumName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        colDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
        colAlbumId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
        colDateAdded = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
        colOrientation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION) else null
        colDateModified = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
        colRelativePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH) else null
        colDateTaken = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
        // runCatching is inline, so the return inside it leaves readMediaItem directly. Any
        // exception while reading, such as a null RELATIVE_PATH reaching !! or a null display
        // name, falls through to the return null below.
        runCatching {
            return MediaItem().apply {
                id = cursor.getLong(colId)
                this.mediaType = mediaType
                mimeType = cursor.getString(colMimeTypeId)
                absolutePath = cursor.getString(colDataId)
                // On Q and later the RELATIVE_PATH column is used. Before Q the mediaBaseDir
                // prefix is cut off: base /storage/emulated/0 and path
                // /storage/emulated/0/DCIM/a.jpg give /DCIM/a.jpg, while a path outside the base
                // gives an empty string.
                relativePath = colRelativePath?.let {
                    cursor.getString(it)!!
                } ?: if (absolutePath.startsWith(mediaBaseDir)) absolutePath.substringAfter(mediaBaseDir) else {
                    LogUtils.eTag("备份", "path 获取失败，绝对路径是：${absolutePath}")
                    ""
                }
                bucketId = cursor.getLong(colAlbumId)
                bucketName = cursor.getString(colAlbumName) ?: ""
                displayName = cursor.getString(colDisplayName).takeIf { it.isNotEmpty() } ?: extractFileName(absolutePath)
                // Only the file name is checked: /x/.cache.jpg is rejected, but a normal file
                // inside a dot-named folder is kept.
                if (absolutePath.substringAfterLast("/").startsWith(".")) {
                    LogUtils.eTag("备份", "过滤掉隐藏文件 fileName=${absolutePath}")
                    return null
                }
                size = cursor.getLong(colSize)
                colDuration?.also {
                    // DURATION is in milliseconds, and integer division keeps whole seconds, so
                    // 65432 gives 65.
                    duration = cursor.getLong(it) / 1000
                }
                dateAdded = cursor.getLong(colDateAdded)

                var width = cursor.getInt(colWidth)
                var height = cursor.getInt(colHeight)
                // Before Q the column is absent and the stored sizes are used unchanged. 4000x3000
                // at 90 degrees becomes 3000x4000, while 0 and 180 keep the order.
                colOrientation?.also {
                    // 旋转角度为90或270时交换宽高
                    when (cursor.getInt(it)) {
                        90, 270 -> {
                            width = cursor.getInt(colHeight)
                            height = cursor.getInt(colWidth)
                        }
                    }
                }
                this.width = width
                this.height = height
                // DATE_MODIFIED is in seconds already; DATE_TAKEN is in milliseconds.
                dateModified = cursor.getLong(colDateModified)
                dateTaken = cursor.getLong(colDateTaken) / 1000
                //使用拍摄时间，为0时使用修改时间
                val taken = if (dateTaken > 0) dateTaken else dateModified
                // DATE_TAKEN in seconds is used first, and DATE_MODIFIED when it is 0. If both are
                // 0 or the path is empty, the uuid is empty and queryMediaItems drops the item.
                uuid = if (absolutePath.isNotEmpty() && taken > 0) {
                    generateFileUuid(absolutePath, taken)
                } else {
                    LogUtils.eTag("备份", "生成 File UUID 失败：absolutePath=$absolutePath, timestamp=$taken")
                    ""
                }
            }
        }
        return null
    }

    /**
     * 根据路径和时间戳生成文件唯一标识
     */
    fun generateFileUuid(path: String, timestamp: Long): String {
       // Joins the parts with no separator, so path /a/b.jpg and time 1234567890 hash
       // /a/b.jpg1234567890 followed by androidId. The same path and time on one device give the
       // same id, and a changed timestamp gives a new one.
       return (path + timestamp + AppConstants.androidId).md5Hex()
    }


    /**
     * 构建相册过滤条件
     */
    fun getBucketSelection(): String? {
        val bucketIds = BackupPreferences.getBucketIds()
        // A blank preference means no filter, so every bucket is queried. Otherwise the stored
        // text goes into IN unchanged, so 12,34 gives bucket_id IN (12,34), and it must already be
        // a valid comma-separated list.
        return if (bucketIds.isNullOrBlank()) {
            null
        } else {
            "${MediaStore.Files.FileColumns.BUCKET_ID} IN ($bucketIds)"
        }
    }
}
