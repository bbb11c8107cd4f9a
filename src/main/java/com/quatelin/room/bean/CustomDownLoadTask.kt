/*
 * Stores one download task as a Room row in the "download_bean" table, and the builder fills in
 * only its basic fields. Fields marked @Ignore are not stored, so they go back to their defaults
 * when a row is loaded. Many optional flags share the single extendField column as one JSON
 * object: each put method writes a key through addExtendField, and each getter parses the string
 * again, falling back to 0, "" or false. The folder hierarchy is worked out lazily from the stored
 * folderPath, with the app name added as the first level.
 */
package com.quatelin.room.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo

import session.UserSession

import java.io.File
import java.io.Serializable

import org.json.JSONObject

@Entity(tableName = "download_bean")
class CustomDownLoadTask : Serializable {
    companion object {
        const val TYPE_ALL_TS_IS_SAME = 0x00

        const val TYPE_ALL_TS_IS_SAME_AND_MAP = 0x01
    }

    /**
     * Each setter returns the builder, so calls can be chained. build copies only these six values
     * onto a new task, so every other field keeps its default, such as okDownloadId and
     * downloadStatus at -1.
     */
    class CustomDownLoadTaskBuilder {
        private var url: String = ""
        private var fileName: String = ""
        private var cover: String = ""

        private var totalLength: Long = 0

        private var cookie: String = ""

        private var id: String = ""

        fun url(url: String) = apply { this.url = url }

        fun fileName(fileName: String) = apply { this.fileName = fileName }

        fun cover(cover: String) = apply { this.cover = cover }

        fun totalLength(totalLength: Long) = apply { this.totalLength = totalLength }

        fun cookie(cookie: String) = apply { this.cookie = cookie }

        fun id(id: String) = apply { this.id = id }

        fun build(): CustomDownLoadTask {
            val customDownLoadTask = CustomDownLoadTask()
            customDownLoadTask.url = url
            customDownLoadTask.fileName = fileName
            customDownLoadTask.cover = cover
            customDownLoadTask.totalLength = totalLength
            customDownLoadTask.cookie = cookie
            customDownLoadTask.id = id
            return customDownLoadTask
        }

    }

    @Ignore
    var newComplete: Boolean = false

    @PrimaryKey
    var id: String = ""

    @Ignore
    var isDeleteTask = false

    @Ignore
    var coverChange = false

    @Ignore
    var fileNameChange = false

    @Ignore
    var displayName: String? = null

    var okDownloadId = -1
    //下载用的url
    var url: String = ""
    var cookie: String = ""
    //对应文件名称字段
    var fileName: String = ""
    var filePrimaryName: String = ""
    //显示的任务名称
    var fileTaskName: String = ""
    //封面
    var cover: String = ""
    var totalLength: Long = 0
    //已下载的位移
    var currentOffset = 0L

    //文件类型
    var fileType: String = ""

    var localPath: String = ""
    var downloadStatus = -1
    @Ignore
    var lastDownloadStatus = -1

    var videoDuration: Long = 0

    var createTime: Long = 0
    var updateTime: Long = 0
    var tsTotalSize = 0
    var index = 0

    var sourceLink: String = ""

    //本地M3U8文件的地址
    var originalM3U8FileLocalPath: String = ""

    var m3u8TsUrlsJsonStr: String = ""

    @Ignore
    var m3u8TsUrls: List<String>? = null

    var initSegmentUri: String = ""

    var initKeyUri: String = ""

    var heightPx: Int = 0

    var widthPx: Int = 0

    var tsFilePath: String = ""

    @Ignore
    var hasStateChange: Boolean = false

    //特殊任务状态
    var specialTaskStatus = -1

    //存放一些特殊的标志
    var extendField: String = ""

    @Ignore
    var coverSpeed: String = ""

    @Ignore
    var currentTsMaxPosition: Int = 0

    @Ignore
    var watchedPercent: Int = 0

    /**
     * An empty or malformed extendField is thrown away and replaced by a new object. For example,
     * "" fails to parse, so putting cloudFileId 5 gives {"cloudFileId":5}. putOpt does nothing
     * when the value is null, so an existing key cannot be removed through here.
     */
    private fun addExtendField(key: String, value: Any?) {
        val objInExtendField = try {
            JSONObject(extendField)
        } catch (e: Throwable) {
            JSONObject()
        }
        objInExtendField.putOpt(key, value)
        this.extendField = objInExtendField.toString()
    }

    var transPercent = 0

    /**
     * This writes two keys, the cloud file id and the current user's id, each in its own parse and
     * serialize pass.
     */
    fun putCloudFileId(cloudFileId: Int) {
        addExtendField("cloudFileId", cloudFileId)
        putUserId(UserSession.currentUserId())
    }

    /**
     * optInt gives 0 when the key is absent, so 0 covers a missing id, a non-numeric value and
     * unparseable JSON alike.
     */
    val cloudFileId: Int get() {
        return try {
            val objInExtendField = JSONObject(extendField)

            objInExtendField.optInt("cloudFileId")
        } catch (e: Throwable) {
            0
        }
    }

    @get:Ignore
    val fileId: Int get() {
        return cloudFileId
    }

    fun putReferer(value: String) {
        addExtendField("Referer", value)
    }

    val referer: String get() {
        return try {
            val objInExtendField = JSONObject(extendField)

            objInExtendField.optString("Referer")
        } catch (e: Throwable) {
            ""
        }
    }

    fun putIsTest(isTest: Boolean) {
        addExtendField("isTest", isTest)
    }

    val isTest: Boolean get() {
        return try {
            val objInExtendField = JSONObject(extendField)

            objInExtendField.optBoolean("isTest")
        } catch (e: Throwable) {
            false
        }
    }

    fun putFromType(value: String) {
        addExtendField("fromType", value)
    }

    val fromType: String get() {
        return try {
            val objInExtendField = JSONObject(extendField)

            objInExtendField.optString("fromType")
        } catch (e: Throwable) {
            ""
        }
    }

    fun putLastFromType(value: String) {
        addExtendField("lastFromType", value)
    }

    val lastFromType: String get() {
        return try {
            val objInExtendField = JSONObject(extendField)

            objInExtendField.optString("lastFromType")
        } catch (e: Throwable) {
            ""
        }
    }

    //储存加密标志
    fun putEncryption(isEncryption: Boolean) {
        addExtendField("hasEncryption", if (isEncryption) 1 else 0)
    }

    /**
     * The flag is stored as 1 or 0, and only 1 counts. Even then the result is true only for m3u8
     * tasks: a flag of 1 with fileType "video" returns false.
     */
    fun hasEncryption(): Boolean {
        val after = try {
            val objInExtendField = JSONObject(extendField)

            objInExtendField.optInt("hasEncryption", 0) == 1
        } catch (e: Throwable) {
            false
        }
        return after && isM3U8
    }

    @Ignore
    var isErrorByDisk = false

    //储存坏链标志
    fun putIsBadLink(link: Boolean) {
        addExtendField("badLink", if (link) 1 else 0)
    }

    /**
     * Works the same way as hasEncryption: the stored badLink flag counts only when the task is
     * m3u8.
     */
    fun isBadLink(): Boolean {
        val after = try {
            val objInExtendField = JSONObject(extendField)

            objInExtendField.optInt("badLink", 0) == 1
        } catch (e: Throwable) {
            false
        }
        return after && isM3U8
    }

    fun putFolderPath(value: String) {
        addExtendField("folderPath", value)
    }

    private fun getFolderPath(): String {
        return try {
            val objInExtendField = JSONObject(extendField)
            objInExtendField.optString("folderPath")
        } catch (e: Throwable) {
            ""
        }
    }

    @Ignore
    var folderNameList: List<String>? = null

    /**
     * The value is read from extendField once, on first access. Calling putFolderPath afterwards
     * does not change it for this instance.
     */
    @delegate:Ignore
    val folderPaths by lazy {
        getFolderPath()
    }

    /**
     * Example with "/" as the separator: "/a/b/" splits into ["", "a", "b", ""]. Blank parts are
     * dropped and the app name is put first, giving [App, a, b]. An empty path gives just [App].
     */
    private fun getParentFolders(): List<String> {
        val folderPath = folderPaths
        val appName = AppUtils.getAppName()
        LogUtils.wTag("quillfern", "getParentFolders: $folderPath")
        if (folderPath.isEmpty()) return listOf(appName)
        val pathParts = folderPath.split(File.separator).filter { it.isNotBlank() }
        return pathParts.toMutableList().apply { add(0, appName) }
    }

    /**
     * The list is built only while it is null, so a list assigned to folderNameList beforehand is
     * kept as it is.
     */
    fun createFolderNames() {
        if (folderNameList == null) {
            folderNameList = getParentFolders()
        }
    }

    /**
     * Counts the cached folder levels once and then keeps that number. For [App, a, b] it is 3,
     * and it falls back to 1 if the list is null.
     */
    @delegate:Ignore
    val hierarchy by lazy {
        createFolderNames()
        folderNameList?.size ?: 1
    }

    /**
     * True only when there is at least one folder below the app-name level.
     */
    @Ignore
    fun isInFolderTask(): Boolean {
        return hierarchy > 1
    }

    /**
     * The level is 1-based: 1 returns the app name. A level of 0, or one past the end of the list,
     * returns "".
     */
    fun getHierarchyName(hierarchy: Int): String {
        createFolderNames()
        return folderNameList?.getOrNull(hierarchy - 1).orEmpty()
    }

    /**
     * Joins the first `hierarchy` names, so with [App, a, b] a value of 2 gives "App/a". A value
     * of 0 gives "", and any value larger than the list returns the full path.
     */
    fun getFolderId(hierarchy: Int): String {
        createFolderNames()
        return folderNameList?.take(hierarchy)?.joinToString(File.separator).orEmpty()
    }

    fun putUserId(userId: Int) {
        addExtendField("userId", userId)
    }

    val userId: Int get() {
        return try {
            val objInExtendField = JSONObject(extendField)
            objInExtendField.optInt("userId")
        } catch (e: Throwable) {
            0
        }
    }

    val isM3U8: Boolean get() = fileType == "m3u8"
    /**
     * Audio is recognised by the file name alone. Image and video also accept an explicit
     * fileType, and every m3u8 task counts as video.
     */
    fun isAudio() = fileName.isAudio()
    fun isImage() = fileType == "image" || fileName.isImage()
    fun isVideo() = fileType == "video" || fileName.isVideo() || isM3U8
    fun isVideoOrAudio() = isVideo() || isAudio()

    fun setM3U8Urls(m3u8TsUrls: List<String>?) {
        this.m3u8TsUrls = m3u8TsUrls
    }

    /**
     * "movie.mp4" gives "mp4". A name with no dot, or one ending in a dot such as "clip.", has an
     * empty extension, so fileType is returned instead.
     */
    val postFileType: String get() {
        val lastFileType = fileName.substringAfterLast(".", "")
        return if (lastFileType.isEmpty()) fileType else lastFileType
    }
}
