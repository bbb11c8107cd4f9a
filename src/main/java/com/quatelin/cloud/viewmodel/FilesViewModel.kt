/*
 * Backs the cloud file screens: it reads folder contents and search results from the local Room
 * database, calls the server through OkRepository to move or delete files and check folder
 * sharing, and queues downloads of whole cloud folder trees. Folder loads set cloudResult to a
 * pair whose flag is true only for page 1. Server calls report through callbacks and toasts, and
 * share results are cached for isShared. Downloads walk the folder tree recursively, keep only
 * paths that resolve inside the download directory, and hand the built tasks to DownloadManager.
 */
package com.quatelin.cloud.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.popup.BaseViewModel
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CheckFolderSharingBean
import com.quatelin.libhttp.bean.ChildFile
import com.quatelin.libhttp.bean.ChildFolder
import com.quatelin.libhttp.bean.CloudFolderFileBean
import com.quatelin.libhttp.bean.NewCloudBean
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libresource.R
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem
import com.quatelin.room.bean.CustomDownLoadTask
import download.DownloadConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.AppPrefs
import session.UserSession
import event.CloudFileDeleteEvent
import org.greenrobot.eventbus.EventBus
import cloud.nortatec.CloudUtils

class FilesViewModel : BaseViewModel() {

    val pageSize = 40
    /**
     * Single counter shared by loadFolderList and loadFolderDirList: the next-page methods add
     * one, resetAndLoadFolder and refreshDirList set it back to 1, and reloadFolderList reuses
     * whatever value it holds.
     */
    private var pageNumber = 1

    /**
     * Set true when a load starts and back to false only after its result has been set on
     * cloudResult.
     */
    var loading = false
    /**
     * The Boolean is true when the load was for page 1, so an observer can tell a fresh list from
     * a further page.
     */
    var cloudResult = MutableLiveData<Pair<Boolean, NewCloudBean?>>()

    var operationDone = MutableLiveData<Boolean>()
    var selectedIds = MutableLiveData<List<Int>>()

    /**
     * Runs the query on the IO dispatcher, fills each item's parent name and watched percent, then
     * hands the list to callBack on the main thread.
     */
    fun searchCloudItems(type: Int, keyWord: String, sortType: Int = 0, callBack: (List<CloudItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
           val itemsResult = queryItems(type, keyWord, sortType)

            // Grouping by parent means one getFileName lookup per distinct parent: five results
            // spread over two folders cost two lookups, not five.
            val groupedByParentId = itemsResult.groupBy {
                it.parentId
            }

            for ((parentId, items) in groupedByParentId) {
                val rawFileName = AppDatabase.cloudFileDao().getFileName(parentId)

                for (item in items) {
                    item?.parentName = CloudUtils.getTitleOrDefault(rawFileName)
                    // A missing watched record counts as 0 percent.
                    item?.watchedPercent = WatchedUtil.getWatchedPercent(item.id.toString()) ?: 0
                }
            }

            withContext(Dispatchers.Main) {
                callBack(itemsResult)
            }
        }
    }

    private suspend fun queryItems(type: Int, keyWord: String?, sortType: Int): List<CloudItem> {
        // An empty keyword becomes null before it reaches the folder and media searches.
        val searchKeyWord = if(keyWord.isNullOrEmpty()) null else keyWord
        return when(type){
            0 -> AppDatabase.cloudFileDao().searchFiles(UserSession.getUserId(),keyWord, sortType)
            1 -> AppDatabase.cloudFileDao().searchFolders(UserSession.getUserId(),searchKeyWord, sortType)
            // Media tabs filter by type ids, and when getTypeIds returns nothing the DAO is not
            // called at all.
            2,3,4,5,6,7 -> {
                val typeIds = getTypeIds(type)
                if(typeIds.isEmpty()) emptyList() else AppDatabase.cloudFileDao().searchMediaFiles(typeIds, UserSession.getUserId(), searchKeyWord, sortType,)
            }
            else -> emptyList()
        }
    }

    fun loadNextDirPage(folderId: Int = 0) {
        pageNumber++
        loadFolderDirList(pageNumber, folderId)
    }

    fun loadFolderDirList(pageNumber: Int, folderId: Int) {
        loading = true
        // viewModelScope runs on the main thread, so cloudResult.value can be set directly here.
        viewModelScope.launch {
            val sortType = AppPrefs.fileSortType
            val folders = AppDatabase.cloudFileDao().loadFolders( UserSession.getUserId(), folderId)
            val newCloudBean = NewCloudBean(folders,sortType, folderId)
            cloudResult.value = Pair(pageNumber == 1, newCloudBean)
            loading = false
        }
    }

    fun reloadFolderList(folderId: Int = 0) {
        loadFolderList(pageNumber, folderId)
    }

    fun loadNextFolderPage(folderId: Int = 0) {
        pageNumber++
        loadFolderList(pageNumber, folderId)
    }

    /**
     * Reads the folder's files and subfolders sorted by the saved preference, fills watched
     * percentages, then sets the bean on cloudResult.
     */
    private fun loadFolderList(pageNumber: Int, folderId: Int) {
        loading = true
        viewModelScope.launch {
            val sortType = AppPrefs.fileSortType
            val folderContents = AppDatabase.cloudFileDao().loadFolderContents(
                UserSession.getUserId(),
                folderId,
                sortType
            )
            val newCloudBean = NewCloudBean(folderContents, sortType, folderId)
            fillWatchedPercentOfBean(newCloudBean)
            cloudResult.value = Pair(pageNumber == 1, newCloudBean)
            loading = false
        }
    }

    /**
     * A null bean or null list does nothing; items without a watched record get 0.
     */
    private fun fillWatchedPercentOfBean(bean: NewCloudBean?) {
        bean?.list?.forEach { item ->
            item.watchedPercent = WatchedUtil.getWatchedPercent(item.id.toString()) ?: 0
        }
    }

    /**
     * On success the local copies are updated before callBack gets the ids; on any error callBack
     * gets null and a toast follows, using the server message only when there is one. The last
     * argument to removeLocalCloudFile is true when the target is folder id 0.
     */
    fun moveFile(ids: List<Int>, folderId: Int, callBack: (List<Int>?) -> Unit) {
        launchAndCollect({ OkRepository.moveFile(ids, folderId) }) {
            onSuccess {
                CloudFileManager.removeLocalCloudFile(ids, folderId, folderId == 0)
                callBack(ids)
            }
            onException {
                callBack(null)
                ToastHelper.showShortRes(R.string.network_connection_failed)
            }
            onFailure { code, msg ->
                callBack(null)
                if(msg != null)ToastHelper.showShort(msg)
            }
        }
    }

    /**
     * showToast only silences the error toasts; callBack still receives null on failure.
     */
    fun checkFolderSharing(folderId: Int, showToast: Boolean = true,  callBack: (CheckFolderSharingBean?) -> Unit) {
        launchAndCollect({ OkRepository.checkFolderSharing(folderId, 0) }) {
            onSuccess {
                // A null response is cached as not shared, so isShared then returns false for this
                // folder.
                shareStatusMap[folderId] = it?.isShare ?: false
                callBack(it)
            }
            onException {
                callBack(null)
                if(showToast)ToastHelper.showShortRes(R.string.network_connection_failed)
            }
            onFailure { code, msg ->
                callBack(null)
                if(showToast && msg != null)ToastHelper.showShort(msg)
            }
        }
    }

    fun deleteFile(ids: List<Int>, callBack: (success: Boolean) -> Unit) {
        launchAndCollect({ OkRepository.deleteCloudFile(ids) }) {
            // Captured by both onSuccess and onFinish, so callBack reports true only when
            // onSuccess ran before onFinish.
            var success = false
            onSuccess {
                success = true
                // Watched records are keyed by the same ids as the request, converted to strings.
                WatchedUtil.deleteRecords(ids.map { it.toString() })
                EventBus.getDefault().post(CloudFileDeleteEvent(true, ids))
                ToastHelper.showShortRes(R.string.delete_successfully)
            }
            onException {
                ToastHelper.showShortRes(R.string.network_connection_failed)
            }
            onFailure { code, msg ->
                ToastHelper.showShortRes(R.string.str_tip_title_file_delete_failed)
            }
            onFinish {
                callBack(success)
            }
        }
    }

    /**
     * Collects tasks on the IO dispatcher: subfolders first, each renamed and walked by
     * buildDownloadTasks, then the files directly in the cloud folder.
     */
    fun downloadCloudFiles(cloudFile: CloudFolderFileBean, callBack: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val tasks = mutableListOf<CustomDownLoadTask>()

            cloudFile.childFolder?.let { first ->
                val target = DownloadConfig.downloadDir
                first.forEach { folder ->
                    val folderName = folder.folderName
                    if (!folderName.isNullOrEmpty()) {
                        // Checked against entries directly inside the download directory, listed
                        // again for each folder, so a name already taken there gets a numbered
                        // suffix.
                        folder.folderName = uniqueName(folder.folderName ?: "", listExistingNames(target))
                    }
                    buildDownloadTasks(cloudFile.folderName, folder, tasks)
                }
            }

            cloudFile.fileList?.forEach {
                // A file whose path would resolve outside the download directory gets no task.
                if (!isInsideDownloadDir("${cloudFile.folderName ?: ""}${File.separator}${it.fileName ?: ""}")) return@forEach
                val downloadTask = createDownloadTask(it, cloudFile.folderName)
                tasks.add(downloadTask)
            }

            // The callback runs on the main thread once the tasks start, and also on the main thread when
            // there are none.
            if (tasks.isNotEmpty()) {
                DownloadManager.startDownloadTasks(tasks){
                    callBack()
                }
            } else {
                withContext(Dispatchers.Main) {
                    callBack()
                    ToastHelper.showShortRes(R.string.empty_folders_cannot_be_downloaded)
                }
            }
        }
    }

    // Appends "(n)" to the name until it no longer clashes with an existing one
    fun uniqueName(origin: String, existing: Set<String>): String {
        // Example: origin Movies with Movies and Movies(1) existing gives Movies(2); a name that
        // is free is returned unchanged.
        var i = 1
        var candidate = origin
        while (existing.contains(candidate)) {
            candidate = "$origin($i)"
            i++
        }
        return candidate
    }

    fun listExistingNames(dir: File): Set<String> {
        // A missing path or a plain file yields an empty set, as does a null result from
        // listFiles.
        if (!dir.exists() || !dir.isDirectory) return emptySet()
        return dir.listFiles()
            ?.filter { !it.name.isNullOrEmpty() }
            ?.map { it.name }
            ?.toSet()
            ?: emptySet()
    }

    /**
     * Builds parent/child, returns without visiting the subtree if that path resolves outside the
     * download directory, creates the directory only when this folder has files, recurses into
     * subfolders, then adds this folder's files, so tasks from deeper folders come earlier in the
     * list.
     */
    private fun buildDownloadTasks(parentPath: String?, child: ChildFolder, tasks: MutableList<CustomDownLoadTask>) {
        val parentSlashChildPath = "${parentPath ?: ""}${File.separator}${child.folderName ?: ""}"
        if (!isInsideDownloadDir(parentSlashChildPath)) return

        if (!child.fileList.isNullOrEmpty()) {
            val folder = DownloadConfig.getFile(parentSlashChildPath)
            // mkdirs also creates any missing parent directories.
            folder.mkdirs()
        }
        when {
            child.childFolder.isNullOrEmpty() == false -> {
                child.childFolder?.forEach { childFolder ->
                    buildDownloadTasks(parentSlashChildPath, childFolder, tasks)
                }
            }
        }
        child.fileList?.forEach {
            if (!isInsideDownloadDir("$parentSlashChildPath${File.separator}${it.fileName ?: ""}")) return@forEach
            val downloadTask = createDownloadTask(it, parentSlashChildPath)
            tasks.add(downloadTask)
        }
    }

    /**
     * Both paths are canonicalized, so .. segments and links are resolved before comparing. With a
     * base of /d, the relative path a/../b gives /d/b and passes, while ../x lands beside /d and
     * fails; adding the separator stops /dx from matching /d.
     */
    private fun isInsideDownloadDir(relativePath: String): Boolean {
        val base = DownloadConfig.downloadDir.canonicalFile
        val target = DownloadConfig.getFile(relativePath).canonicalFile
        return target == base || target.path.startsWith(base.path + File.separator)
    }

    /**
     * A missing name, size or id falls back to an empty string or 0, and the folder path and
     * folder names are set only for a non-empty parent path. The float duration is truncated, so
     * 12.9 becomes 12.
     */
    private fun createDownloadTask(childFile: ChildFile, parentSlashChildPath: String?): CustomDownLoadTask {
        val task = CustomDownLoadTask.CustomDownLoadTaskBuilder().fileName(childFile.fileName ?: "")
            .totalLength(childFile.totalSize ?: 0L)
            .build()
        task.putFromType("cloud_file")

        if (!parentSlashChildPath.isNullOrEmpty()) {
            task.putFolderPath(parentSlashChildPath)
            task.createFolderNames()
        }
        task.putCloudFileId(childFile.fileId ?: 0)
        task.videoDuration = (childFile.duration ?: 0f).toLong()
        if (childFile.needTranscode == true) {
            // files that still need transcoding get status 101
            task.downloadStatus = 101
        }
        return task
    }

    /**
     * Starts the folder list over from page 1.
     */
    fun resetAndLoadFolder(folderId: Int = 0) {
        pageNumber = 1
        loadFolderList(pageNumber, folderId)
    }

    fun refreshDirList(folderId: Int = 0) {
        pageNumber = 1
        loadFolderDirList(pageNumber, folderId)
    }

    /**
     * Filled by checkFolderSharing; isShared returns false for any folder not yet checked.
     */
    var shareStatusMap: MutableMap<Int, Boolean> = HashMap()
    fun isShared(folderId: Int): Boolean {
        return shareStatusMap[folderId] == true
    }

    /**
     * Types 2 to 5 map to ids 1 to 4; type 6, the last tab ("Other"), takes archives and the files
     * of no known type. Any other type gives an empty list, which queryItems turns into an empty
     * result.
     */
    fun getTypeIds(type: Int): List<Int>{
        return when(type){
            2 -> listOf(1)
            3 -> listOf(2)
            4 -> listOf(3)
            5 -> listOf(4)
            6 -> listOf(5, 6, 99)
            // Type 7 shares ids 6 and 99 with type 6 but leaves out 5.
            7 -> listOf(6, 99)
            else -> listOf()
        }
    }
}
