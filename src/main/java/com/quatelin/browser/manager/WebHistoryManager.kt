/*
 * Keeps the signed-in user's browsing history in the local database in step with the server. A
 * sync pulls one page of remote records, deletes locally the ids the server reports as deleted,
 * merges the rest day by day with local rows, and then uploads local rows that have not been
 * synced, in chunks of 100. The sync time stored in AppPrefs gates hot-start syncs, and mergeJob
 * lets callers wait for the latest merge. EventBus login and logout events start a sync or clear
 * the departing user's rows.
 */
package com.quatelin.browser.manager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.md5Hex
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.MySharePage
import com.quatelin.libhttp.bean.WebRecordRemoteResponseBean
import com.quatelin.libhttp.bean.WebRecordResponseBean
import com.quatelin.libhttp.http.ResultBuilder
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.WebHistoryRecordBean
import event.SyncRemoteHistorySuccessEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppPrefs
import session.UserSession

object WebHistoryManager {
    const val TAG = "WebHistoryManager"
    const val MAX_HISTORY_DAYS = 30
    const val MAX_RECORD_COUNT = 2000
    /**
     * Ten minutes in milliseconds; syncOnHotStart only syncs when more time than this has passed
     * since the stored sync time.
     */
    const val SYNC_INTERVAL_MS = 600000

    /**
     * Registration happens when the object is first touched, so login and logout events are only
     * received after some code has referenced WebHistoryManager.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * 同步网络历史记录
     */
    fun syncHistory(isNeedPostHistoryEvent: Boolean = false) {

        if (!UserSession.isLoggedIn()) {
            return
        }

        // The time is stored before the request, so a pull that fails or throws still counts as a
        // sync and holds off syncOnHotStart for another interval.
        AppPrefs.syncHistoryTime = System.currentTimeMillis()

        LogUtils.dTag("WebHistoryManager", "进行历史同步,更新同步时间:${AppPrefs.syncHistoryTime},是否发送事件:${isNeedPostHistoryEvent}")

        BaseApplication.instance.launch(Dispatchers.IO) {
            val localRemoteIds = AppDatabase.webHistoryDao.getRemoteIds(UserSession.getUserId())
            // The first id in the DAO's list is sent as the starting record id, or 0 when the user
            // has no pulled records yet; the full list of local remote ids is sent as well.
            val fromRecordId: Int = if (localRemoteIds.isNotEmpty()) localRemoteIds[0] else 0

            // Only the first page of 100 is requested; this call fetches no further pages.
            val page = MySharePage(currentPage = 1, pageSize = 100)
            globalLaunchAndCollect(
                requestBlock = {
                    OkRepository.getWebHistoryRecord(
                        page = page,
                        lastRecordId = fromRecordId,
                        recordIds = localRemoteIds
                    )
                },
                listenerBuilder = {
                    handleSyncResult(isNeedPostHistoryEvent)
                }
            )
        }
    }

    private fun onSyncSuccess(
        isNeedPostHistoryEvent: Boolean,
        response: WebRecordRemoteResponseBean?
    ) {
        // Stored so awaitReady can join it; each successful pull replaces the previous job.
        mergeJob = BaseApplication.instance.launch(Dispatchers.IO) {

            val localRecordList: MutableList<WebHistoryRecordBean> = ArrayList()

            /**
             * 删除服务端已删除的记录
             */
            response?.deletedRecordIds?.let { deleteIds ->
                for (deletedId in deleteIds) {
                    // Server-side deletions are applied before any pulled record is merged.
                    AppDatabase.webHistoryDao.deleteByRemoteId(deletedId.toInt())
                }
            }

            LogUtils.dTag("WebHistoryManager", "拉取历史记录成功,数量:${response?.list?.size ?: 0}")

            response?.list?.let { recordList ->
                for (remoteRecord in recordList) {
                    val localRecord = WebHistoryRecordBean()
                    localRecord.userId = UserSession.getUserId()
                    localRecord.title = remoteRecord.pageTitle ?: ""
                    localRecord.createTime = remoteRecord.visitTime
                    // The local primary key is a hash of a fresh random UUID, so it never matches
                    // an existing row's id; duplicates are found by mergeRecord through day and
                    // url instead.
                    localRecord.id = UUID.randomUUID().toString().md5Hex()
                    localRecord.url = remoteRecord.pageUrl ?: ""
                    localRecord.remoteId = remoteRecord.recordId
                    localRecordList.add(localRecord)
                    mergeRecord(localRecord)
                }
            }

            if (isNeedPostHistoryEvent) {
                EventBus.getDefault().post(SyncRemoteHistorySuccessEvent())
            }

            //然后就把本地未同步的数据上传到服务器
            uploadLocalHistory(UserSession.getUserId())
        }
    }

    /** The merge of the last pulled history, which new visits wait for so that they meet its records. */
    private var mergeJob: Job? = null

    /**
     * Returns at once when no pull has succeeded yet, because mergeJob is still null.
     */
    suspend fun awaitReady() {
        mergeJob?.join()
    }

    private fun onSyncFailed(code: Int?, msg: String?) {
        LogUtils.dTag(TAG, "拉取历史记录失败,onFailed")
    }

    private fun onSyncError(error: Throwable) {
        LogUtils.dTag(TAG, "拉取历史记录失败,onError")
    }

    /**
     * Failure and exception callbacks only log; nothing is retried, and the sync time already set
     * in syncHistory stays.
     */
    private fun ResultBuilder<WebRecordRemoteResponseBean>.handleSyncResult(isNeedPostHistoryEvent: Boolean) {
        setOnSuccess { data ->
            onSyncSuccess(isNeedPostHistoryEvent, data)
        }
        setOnFailure { code, msg ->
            onSyncFailed(code, msg)
        }
        setOnException { e ->
            onSyncError(e)
        }
    }

    /**
     * 合并远程与本地同一天的历史记录,并不处理同步逻辑
     */
    private suspend fun mergeRecord(remoteRecord: WebHistoryRecordBean) {
        // Matches a row with the same url on the same calendar day as the incoming record's
        // millionTime.
        val sameRecord = findSameRecord(remoteRecord.millionTime, remoteRecord.url)

        LogUtils.dTag("WebHistoryManager", "合并本地与远程数据是否存在一样的数据:$sameRecord")

        try {
            if (sameRecord == null) {
                LogUtils.dTag("WebHistoryManager", "本地无数据,做增加操作")
                AppDatabase.webHistoryDao.insertRecord(remoteRecord)
            } else {
                // When the local row is as new or newer, it is kept and the pulled record is
                // dropped; this return leaves the whole function.
                if (sameRecord.millionTime >= remoteRecord.millionTime) return

                LogUtils.dTag("WebHistoryManager", "本地更新时间小于远程时间")

                //本地历史记录早于远程历史记录,就删除本地然后插入远程历史记录
                AppDatabase.webHistoryDao.deleteByIds(listOf(sameRecord.id))

                AppDatabase.webHistoryDao.insertRecord(remoteRecord)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so one bad record does not stop the loop in
            // onSyncSuccess.
            LogUtils.dTag("WebHistoryManager", "合并发生异常,message:${e.message}")
        }
    }

    /**
     * 查询同一天内是否存在相同url的记录
     */
    fun findSameRecord(millionTime: Long, url: String): WebHistoryRecordBean? {
        val calendar = Calendar.getInstance()

        // millionTime is read as milliseconds, while the day bounds passed to the DAO are in
        // seconds, computed in the device's default time zone.
        calendar.timeInMillis = millionTime
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startTimeSeconds = calendar.timeInMillis / 1000

        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        // Adding one moves the end to the next midnight: for a day starting at second S, start is
        // S and end is S + 86399 + 1 = S + 86400 on a 24-hour day.
        val endTimeSeconds = calendar.timeInMillis / 1000 + 1

        return AppDatabase.webHistoryDao.findRecordForDay(startTimeSeconds, endTimeSeconds, url)
    }

    /**
     * 登出后删除该用户的本地历史记录
     */
    private fun onUserLogoutDone(userId: Int?) {
        // -1 is skipped as well as null, so no delete runs without a real user id.
        if (userId != null && userId != -1) {
            BaseApplication.instance.launch(Dispatchers.IO) {
                AppDatabase.webHistoryDao.deleteByUserId(userId)
            }
        }
    }

    /**
     * 控制本地历史记录数量,达到上限就删除多余的记录
     */
    suspend fun checkRecordIsFull() {
        val total = AppDatabase.webHistoryDao.getTotalCount()

        LogUtils.dTag("WebHistoryManager", "当前历史记录总数:$total")

        if (total < MAX_RECORD_COUNT) return
        // Trims to one below the cap so the next insert lands at MAX_RECORD_COUNT: with 2000 rows
        // 1 is deleted, with 2005 rows 6 are deleted.
        val deleteCount = total - (MAX_RECORD_COUNT - 1)

        // Which rows count as oldest is decided by the DAO query.
        val oldestIds = AppDatabase.webHistoryDao.getOldestIds(deleteCount)

        LogUtils.dTag("WebHistoryManager", "需要删除的本地id:$oldestIds")

        AppDatabase.webHistoryDao.deleteByIds(oldestIds)
    }

    /**
     * 本地数据库数据上传服务器,这个只是负责在登录后进行数据上传,添加与删除逻辑不需要做
     */
    suspend fun uploadLocalHistory(userId: Int, isNeedUpdateLocal: Boolean = true) {
        val unSyncedRecords = AppDatabase.webHistoryDao.getUnsyncedRecords(userId)

        LogUtils.dTag("WebHistoryManager", "上传本地历史记录,未上传数量:${unSyncedRecords.size}")

        if (unSyncedRecords.isEmpty()) return

        val chunkSize = 100
        // Ceiling division: 250 records give (250 + 99) / 100 = 3 chunks, covering indices 0..100,
        // 100..200 and 200..250.
        val totalChunk = (unSyncedRecords.size + chunkSize - 1) / chunkSize

        for (i in 0 until totalChunk) {
            val fromIndex = i * chunkSize
            val endIndex = (fromIndex + chunkSize).coerceAtMost(unSyncedRecords.size)

            // subList is a view on unSyncedRecords, read only while this chunk's JSON is built.
            val currentRecords = unSyncedRecords.subList(fromIndex, endIndex)

            val jsonArray = JsonArray()

            for (record in currentRecords) {
                val obj = JsonObject().apply {
                    addProperty("page_title", record.title)
                    addProperty("page_url", record.url)
                    addProperty("uuid", record.id)
                    // createTime is in seconds, hence the multiplication by 1000; the date uses
                    // the default time zone and locale.
                    val formatter = SimpleDateFormat("yyyy-MM-dd")
                    addProperty(
                        "visit_date",
                        TimeUtils.date2String(Date(record.createTime * 1000), formatter)
                    )
                    addProperty("visit_time", record.createTime)
                }
                jsonArray.add(obj)
            }

            // Each chunk is its own request with its own callbacks; the chunk index i is used only
            // in logs.
            globalLaunchAndCollect(
                requestBlock = { OkRepository.syncWebHistoryRecord(jsonArray) },
                listenerBuilder = {
                    //上传成功之后只要更新与先对应的uuid的数据就好了
                    uploadChunkResult(i, isNeedUpdateLocal, userId)
                }
            )
        }
    }

    private fun ResultBuilder<WebRecordResponseBean>.uploadChunkResult(
        i: Int,
        isNeedUpdateLocal: Boolean,
        userId: Int
    ) {
        setOnSuccess { data ->
            onUploadSuccess(i, isNeedUpdateLocal, userId, data)
        }
        setOnFailure { code, msg ->
            onUploadFailed(i, code, msg)
        }
        setOnException { err ->
            onUploadError(i, err)
        }
    }

    private fun onUploadSuccess(
        i: Int,
        isNeedUpdateLocal: Boolean,
        userId: Int,
        data: WebRecordResponseBean?
    ) {
        LogUtils.dTag("WebHistoryManager", "上传本地历史记录成功 - Chunk $i")
        // When isNeedUpdateLocal is false, the server's uuid-to-recordId answer is discarded.
        if (!isNeedUpdateLocal) return
        val responseBeanList = data?.records
        if (responseBeanList.isNullOrEmpty()) return
        LogUtils.dTag("WebHistoryManager", "上传本地历史记录成功,更新本地数据库 - Chunk $i")
        BaseApplication.instance.launch(Dispatchers.IO) {
            //更新本地数据库
            responseBeanList.forEach {
                // Each returned uuid is the local id that was sent as "uuid", and it is passed
                // with the server's recordId to updateSyncState for this user.
                AppDatabase.webHistoryDao.updateSyncState(
                    userId,
                    it.uuid,
                    it.recordId
                )
            }
        }
    }

    private fun onUploadFailed(i: Int, code: Int?, msg: String?) {
        LogUtils.dTag("WebHistoryManager", "上传本地历史记录失败 - Chunk $i")
    }

    private fun onUploadError(i: Int, error: Throwable) {
        LogUtils.dTag("WebHistoryManager", "上传本地历史记录失败 - Chunk $i")
    }

    fun deleteRecords(ids: List<String>) {
        LogUtils.dTag("WebHistoryManager", "删除本地数据,size:${ids.size}")
        // No dispatcher is given, so the delete runs in the application scope's own context,
        // unlike the Dispatchers.IO launches elsewhere.
        BaseApplication.instance.launch {
            AppDatabase.webHistoryDao.deleteByIds(ids)
        }
    }

    fun syncOnHotStart() {
        LogUtils.dTag(
            "WebHistoryManager",
            "热启动进行同步,是否满足同步条件:${System.currentTimeMillis() - AppPrefs.syncHistoryTime > SYNC_INTERVAL_MS},时间差:${System.currentTimeMillis() - AppPrefs.syncHistoryTime}"
        )
        // The gap is in milliseconds; any gap of 600001 ms or more triggers syncHistory without
        // the event flag.
        if ((System.currentTimeMillis() - AppPrefs.syncHistoryTime) > SYNC_INTERVAL_MS) {
            syncHistory()
        }
    }

    /**
     * EventBus delivers on the main thread; syncHistory moves its database and network work to
     * Dispatchers.IO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        syncHistory(event.isNeedPostHistoryEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        // lastUserId is the user who just logged out, and only that user's rows are deleted.
        onUserLogoutDone(event.lastUserId)
    }
}
