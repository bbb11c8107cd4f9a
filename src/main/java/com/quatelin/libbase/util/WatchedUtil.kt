/*
 * Tracks per-device video watch progress and opens local files in an outside viewer. Records live
 * in a map keyed by a hashed form of each video id, holding position and percent; it is read from
 * AppPrefs JSON on first use, changed in memory, and the whole map is written back to AppPrefs
 * after each change. Numeric ids are combined with the current user id before hashing, so the same
 * numeric id gets a separate record for each user. Saving progress also posts a WatchVideoEvent on
 * the default EventBus.
 */
package com.quatelin.libbase.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.prefs.AppPrefs
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.UriUtils
import com.google.gson.reflect.TypeToken
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.md5Prefix
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libresource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.UserSession
import org.greenrobot.eventbus.EventBus
import java.io.File

object WatchedUtil {
    fun previewFile(context: Context?, filePath: String) {
        if (context == null) {
            return
        }
        try {
            // The `!!` throws when no uri can be built; the catch below turns that into the same
            // unsupported-preview toast.
            val uri = UriUtils.file2Uri(File(filePath))!!
            val mimeType = getMimeType(context, uri)
            // Android package files are refused with a toast before any activity is started.
            if ("application/vnd.android.package-archive" == mimeType) {//安卓安装包先特殊处理
                ToastHelper.showShortRes(R.string.this_type_of_file_does_not_support_preview_yet)
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, mimeType)
            // Lets the receiving app read the uri without holding its own storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure here, including no installed app able to handle the intent, ends in the
            // same toast.
            ToastHelper.showShortRes(R.string.this_type_of_file_does_not_support_preview_yet)
        }
    }

    private const val WATCHED_ID_KEY = "watchedId"

    private fun watchRecordsOfLocalDevice(): HashMap<String, Pair<Long, Int>> {
        return watchRecords
    }

    /**
     * Loaded once, on first access, then shared by every record method; later writes to
     * AppPrefs.watchedRecord from elsewhere are not read back.
     */
    private val watchRecords by lazy { loadRecords() }
    private fun loadRecords(): HashMap<String, Pair<Long, Int>> {
        val json = AppPrefs.watchedRecord
        return if (json != null) {
            try {
                // Each value is position then percent; unreadable JSON or a null result falls back
                // to an empty map.
                GsonUtils.fromJson<HashMap<String, Pair<Long, Int>>?>(
                    json,
                    object : TypeToken<HashMap<String, Pair<Long, Int>>>() {}.type
                )
            } catch (e: Exception) {
                null
            } ?: HashMap()
        } else {
            HashMap()
        }
    }

    fun removeRecord(key: String) {
        try {
            // Skips hashing when there is nothing to remove.
            if (key.isNotEmpty() && watchRecordsOfLocalDevice().isNotEmpty()) {
                val md5Key = toRecordKey(key)
                val poll = watchRecordsOfLocalDevice().remove(md5Key)
                if (poll != null) {
                    AppPrefs.watchedRecord = (
                        try {
                            GsonUtils.toJson(watchRecordsOfLocalDevice())
                        } catch (e: Exception) {
                            ""
                        }
                    )
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteRecords(keyList: List<String>?) {
        if (keyList == null || keyList.isEmpty() || watchRecordsOfLocalDevice().isEmpty()) {
            return
        }
        try {
            // Removal runs later on the IO dispatcher, so this call returns before any record is
            // gone.
            BaseApplication.applicationScope().launch(Dispatchers.IO) {
                var changed = false
                keyList.forEach { key ->
                    if (!key.isBlank()) {
                        val md5Key = toRecordKey(key)
                        if (watchRecordsOfLocalDevice().remove(md5Key) != null) {
                            changed = true
                        }
                    }
                }
                // Prefs are written once for the whole batch, and only if at least one key was
                // found.
                if (changed) {
                    AppPrefs.watchedRecord = (
                        try {
                            GsonUtils.toJson(watchRecordsOfLocalDevice())
                        } catch (e: Exception) {
                            ""
                        }
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getWatchedPosition(videoPath: String): Long? {
        if (videoPath.isBlank()) return null
        val md5Key = toRecordKey(videoPath)
        // The last saved playback position, or null when this video has no record.
        return watchRecordsOfLocalDevice()[md5Key]?.first
    }

    fun getWatchedPercent(videoPath: String): Int? {
        if (videoPath.isBlank()) return null
        val md5Key = toRecordKey(videoPath)
        // The percent stored by saveProgress, capped at 100, or null when there is no record.
        return watchRecordsOfLocalDevice()[md5Key]?.second
    }

    /**
     * 如果是虚拟id,添加"_userId"后再计算md5
     */
    private fun toRecordKey(md5: String): String {
        // For example "12345" parses as a Long and is hashed as "12345_" plus the user id, while a
        // file path is hashed as given.
        val key = if (isVariantId(md5)) {
            "${md5}_${UserSession.getUserId()}"
        } else {
            md5
        }
        return key.md5Prefix()
    }

    private fun isVariantId(id: String): Boolean {
        // Any text toLongOrNull accepts counts, so "-7" does but "1.5" does not.
        return id.toLongOrNull() != null
    }

    /**
     * 保存观看进度到存储。
     *
     * @param data     原始数据
     * @param position 当前播放位置
     * @param duration 总时长
     */
    fun saveProgress(data: String?, position: Long, duration: Long) {
        if (data.isNullOrBlank()) return
        try {
            // Duration is raised to at least 1 to avoid dividing by zero. For example, position
            // 30000 with duration 120000 gives 25, and a position past the duration is capped at
            // 100.
            val percent = (position.toFloat() / duration.coerceAtLeast(1L) * 100).toInt().coerceAtMost(100)
            val key = toRecordKey(data)
            watchRecordsOfLocalDevice()[key] = Pair(position, percent)
            AppPrefs.watchedRecord = (
                try {
                    GsonUtils.toJson(watchRecordsOfLocalDevice())
                } catch (e: Exception) {
                    ""
                }
            )

            // The event carries the original id, not the hashed key.
            EventBus.getDefault().post(WatchVideoEvent(data, position, percent))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新观看进度到存储，内部调用 saveProgress 方法。
     *
     * @param watchedId 原始数据
     * @param position  当前播放位置
     * @param duration  总时长
     */
    fun updateProgress(watchedId: String, position: Long, duration: Long) {
        // Pure delegation, so a blank id is ignored just as it is in saveProgress.
        saveProgress(watchedId, position, duration)
    }

    /**
     * 获取 uri 对应的 MIME 类型。
     */
    private fun getMimeType(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        // May return null for an unknown type, and that null is passed on to the view intent as
        // its type.
        return contentResolver.getType(uri)
    }
}
