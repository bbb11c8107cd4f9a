/*
 * Keeps the browser's tabs, stored as Label rows, in the database through labelDao, with each row
 * found by its createTime. Calls run on viewModelScope, except page-visit history, which is
 * written on the application scope. Page snapshots are saved as JPEG files in a cache folder. The
 * new path is written to the row before the old file is deleted. Deletions call the caller's
 * callback on the main thread first, then remove snapshot files.
 */
package com.quatelin.browser.ui.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.popup.BaseViewModel
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.quatelin.browser.manager.WebHistoryManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.md5Hex
import com.quatelin.libbase.common.md5Prefix
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.Label
import com.quatelin.room.bean.WebHistoryRecordBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.UserSession
import java.io.File
import java.util.UUID

class TabViewModel : BaseViewModel() {

    // 数据流
    val labelList: LiveData<List<Label>> = AppDatabase.labelDao.getAllLabelsLive()
    val selectedLabel = MutableLiveData<Label>()

    val labelEvent = MutableLiveData<Label>()
    val loadingFlag = MutableLiveData<Boolean>()
    val deleteFlag = MutableLiveData<Boolean>()
    val deleteAllState = MutableLiveData<Boolean>()

    /**
     * 更新 Label 的 snapshot 字段并清理旧文件。
     *
     * @param label 要更新的 Label（包含最新 snapshot）
     * @param oldSnapshot 旧 snapshot 路径（用于删除）
     */
    suspend fun updateLabelSnapshot(label: Label, oldSnapshot: String) {
        val updateCount = AppDatabase.labelDao.updateSnapshot(
            label.createTime,
            label.snapshot
        )
        LogUtils.wTag("devtrace", "updateLabelSnapshot count: $updateCount")
        // The old file is deleted only after the row points at the new path, so a failed update
        // never leaves a row naming a removed file.
        if (updateCount <= 0) {
            return
        }
        deleteSnapshot(oldSnapshot)
    }

    fun labelSize(callback: (Int) -> Unit) {
        viewModelScope.launch {
            // The count is handed to the callback from viewModelScope, so the callback runs on the
            // main thread.
            callback.invoke(AppDatabase.labelDao.getCount())
        }
    }

    fun addHistoryRecord(label: Label?) {
        // Blank, about:blank, untitled and error pages are never written to history.
        if (label == null) return
        if (UrlUtils.isEmptyOrAboutBlank(label.url) || label.title.isEmpty()) {
            LogUtils.eTag("history_record", "addHisAboutWeb label.url or title is empty")
            return
        }
        if (UrlUtils.isWebErrorPage(label.url)) {
            LogUtils.eTag("history_record", "addHisAboutWeb isWebErrorPage")
            return
        }
        // 使用应用级作用域，不随 ViewModel 取消
        BaseApplication.appScope.launch(Dispatchers.IO) {
            // Suspends until WebHistoryManager is ready, because findSameRecord and syncHistory
            // below depend on it.
            WebHistoryManager.awaitReady()
            val record = label.toHistoryRecord()

            // 检查并更新或插入
            WebHistoryManager.findSameRecord(System.currentTimeMillis(), record.url)?.let {
                // 更新字段
                it.apply {
                    // A matching record keeps its own id and takes the fresh values, with remoteId
                    // set to -1.
                    title = record.title
                    webSiteImg = record.webSiteImg
                    createTime = record.createTime
                    userId = record.userId
                    remoteId = -1
                }
                AppDatabase.webHistoryDao.updateRecord(it)
            } ?: run {
                // With no match, the new record is inserted with the random id from
                // toHistoryRecord.
                AppDatabase.webHistoryDao.insertRecord(record)
            }

            // 检查待同步数量并触发同步
            val unSendCount = AppDatabase.webHistoryDao.getUnsyncedCount()
            // Sync starts once unsynced rows reach 30: 29 does nothing, 30 or more calls
            // syncHistory.
            if (unSendCount >= 30) {
                WebHistoryManager.syncHistory()
            }
        }
    }


    /**
     * 清空所有 Label 页面快照缓存目录。
     *
     * 删除 `cacheDir/web_snapshot_cache` 下的所有文件。
     */
    private suspend fun deleteAllSnapshot() {
        // Any failure while clearing the folder is caught and dropped, so deleteAll still
        // finishes.
        runCatching {
            withContext(Dispatchers.IO) {
                // This must be the same folder saveSnapshot writes to, or old snapshots would be
                // left behind.
                val cachePath = File(Utils.getApp().cacheDir, "web_snapshot_cache")
                FileUtils.deleteAllInDir(cachePath)
            }
        }
    }

    fun getLabel(createTime: Long, callback: (Label?) -> Unit) {
        viewModelScope.launch {
            // Null is passed to the callback when no row has this createTime.
            val findLabel = AppDatabase.labelDao.getByCreateTime(createTime)
            callback.invoke(findLabel)
        }
    }

    /**
     * 删除指定路径的 WebView 页面快照文件。
     * 仅删除文件，不操作数据库。
     *
     * @param snapshot 快照文件路径（为空时不执行删除）
     */
    private suspend fun deleteSnapshot(snapshot: String?) {
        runCatching {
            withContext(Dispatchers.IO) {
                // Errors are dropped by runCatching. The row is not touched, so callers must
                // update or delete it themselves.
                FileUtils.delete(snapshot)
            }
        }
    }

    /**
     * 选中指定 Label 并同步更新数据库中的当前标签状态。
     */
    fun selectLabel(label: Label) {
        LogUtils.eTag("tabShow", "selectLabel: $label")
        viewModelScope.launch {
            // Only rows now marked current are read. They are reset in the same batch that sets
            // the new one.
            val queryLabels = AppDatabase.labelDao.getCurrentLabels()
            label.curLabel = true
            // Example: A is current and B is selected, so [B true, A false] is written. If B was
            // already current, only B is written.
            val updateLabels = arrayListOf(label)
            queryLabels.forEach {
                if (it.createTime != label.createTime) {
                    it.curLabel = false
                    LogUtils.eTag("tabShow", "旧选中的，需要重置：$it")
                    updateLabels.add(it)
                }
            }

            AppDatabase.labelDao.updateLabels(updateLabels)
            LogUtils.eTag("tabShow", "selectLabel: end ---> $label")
        }
    }

    /**
     * 插入新的 Label 到数据库。
     *
     * 插入后会重新查询，并记录插入日志。
     */
    fun insertLabel(label: Label) {
        viewModelScope.launch {
            LogUtils.dTag("tabShow", "start insertLabel")
            AppDatabase.labelDao.insertLabel(label)
            // The row is read back only for the log line, and nothing else uses it.
            val findLabel = AppDatabase.labelDao.getByCreateTime(label.createTime)
            LogUtils.dTag("tabShow", "end insertLabel: $findLabel")
        }
    }

    /**
     * 从数据库删除指定 Label，并在主线程执行回调并删除其快照文件。
     *
     * - 若该 Label 是“结果页”，会尝试将其“来源标签”设置为当前。
     * - 若 snapshot 为空则不删除快照文件。
     *
     * @param callback 删除完成后在主线程调用
     */
    fun deleteLabel(label: Label, callback: () -> Unit) {
        viewModelScope.launch {
            LogUtils.dTag("tabShow", "start deleteLabel: $label")
            // A fromLabelCt of 0 means there is no source tab. Other current rows are not reset
            // here.
            if (label.isResultMessage && label.fromLabelCt != 0L) {
                val fromLabel = AppDatabase.labelDao.getByCreateTime(label.fromLabelCt)
                if (fromLabel != null) {
                    fromLabel.curLabel = true
                    AppDatabase.labelDao.updateLabel(fromLabel)
                }
            }
            AppDatabase.labelDao.deleteLabel(label)
            // The callback runs on the main thread before file deletion, so the UI does not wait
            // on disk work.
            withContext(Dispatchers.Main) {
                LogUtils.dTag("tabShow", "end deleteLabel: $label")
                callback.invoke()
            }
            deleteSnapshot(label.snapshot)
        }
    }


    /**
     * 保存指定 Label 的页面快照（Bitmap）到缓存目录，并更新数据库快照字段。
     *
     * 保存成功后：
     * - 更新 `label.snapshot` 字段为新路径
     * - 调用 [updateLabelSnapshot] 更新数据库并清理旧文件
     */
    fun saveSnapshot(bitmap: Bitmap, label: Label) {
        viewModelScope.launch(Dispatchers.IO) {
            val oldSnapshot = label.snapshot
            val cachePath = File(Utils.getApp().cacheDir, "web_snapshot_cache")
            cachePath.mkdirs()
            // The file name is an md5 prefix of a random UUID with no extension, so saves never
            // reuse a name.
            val random = UUID.randomUUID().toString().md5Prefix()
            val outPutFile = File(cachePath, random)

            // If saving fails, neither the label nor the database is changed.
            if (ImageUtils.save(
                    bitmap,
                    outPutFile,
                    Bitmap.CompressFormat.JPEG,
                    false
                )
            ) {
                // This changes the caller's Label object in place, on the IO thread.
                label.snapshot = outPutFile.absolutePath
                updateLabelSnapshot(label, oldSnapshot)
            }
        }
    }

    /**
     * 清空数据库中所有 Label 记录，并在主线程回调。
     *
     * 同时会删除所有 WebView 快照缓存。
     */
    fun deleteAll(callback: () -> Unit) {
        viewModelScope.launch {
            LogUtils.eTag("tabShow", "start deleteAll")
            LogUtils.eTag("tabShow", "start really deleteAll")
            // Rows are cleared and the callback runs before the snapshot folder is emptied.
            AppDatabase.labelDao.deleteAll()
            withContext(Dispatchers.Main) {
                LogUtils.eTag("tabShow", "end really deleteAll")
                callback.invoke()
            }
            deleteAllSnapshot()
        }
    }

    private fun Label.toHistoryRecord(): WebHistoryRecordBean {
        return WebHistoryRecordBean().let {
            it.title = title
            it.url = url
            // 以秒为单位
            it.createTime = System.currentTimeMillis() / 1000
            it.webSiteImg = iconUrl
            it.userId = UserSession.userId

            val connection = UUID.randomUUID().toString()
            // Each new record gets the md5 hex of a fresh UUID as its id.
            it.id = connection.md5Hex()
            it
        }
    }

    fun updateLabel(label: Label) {
        viewModelScope.launch {
            // Compares against the stored row and writes only the url, title and icon fields that
            // differ, one query each. Snapshot and curLabel are never written here.
            val oldLabel = AppDatabase.labelDao.getByCreateTime(label.createTime)
            // If no row exists, oldLabel is null, so non-null fields count as changed. Their
            // updates then match no row.
            if (label.url != oldLabel?.url) {
                LogUtils.dTag("tabShow", "updateUrl: $label")
                AppDatabase.labelDao.updateUrl(label.createTime, label.url)
            }
            if (label.title != oldLabel?.title) {
                LogUtils.dTag("tabShow", "updateTitle: $label")
                AppDatabase.labelDao.updateTitle(label.createTime, label.title)
            }
            if (label.iconUrl != oldLabel?.iconUrl) {
                LogUtils.dTag("tabShow", "updateIconUrl: $label")
                AppDatabase.labelDao.updateIconUrl(label.createTime, label.iconUrl)
            }
        }
    }

}
