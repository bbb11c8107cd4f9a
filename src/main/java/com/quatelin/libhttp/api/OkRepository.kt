/*
 * A singleton repository that turns typed arguments into request bodies, sends them through a
 * Retrofit `CloudApi` proxy, and returns the result as `ApiResponse`. Most methods build a fresh
 * `HashMap` per call with snake_case keys and nest maps for paging and sorting. Every call except
 * `fetchUnixTime` runs inside `executeHttp`, inherited from `BaseRepository`. Two proxies of the
 * same interface are created lazily from different `RetrofitProvider` instances, and every request
 * method here goes through `getApi`. `feedback` and `postReport` modify the map the caller passes
 * in by adding a signature entry.
 */
package com.quatelin.libhttp.api

import com.google.gson.JsonArray
import com.quatelin.libbase.bean.AppConfigDto
import com.quatelin.libbase.bean.UserConfigDto
import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libhttp.bean.AllowSubscribe
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.BackupStatusResponse
import com.quatelin.libhttp.bean.BatchDownload
import com.quatelin.libhttp.bean.CheckFolderSharingBean
import com.quatelin.libhttp.bean.CloudBean
import com.quatelin.libhttp.bean.CloudFileResponseBean
import com.quatelin.libhttp.bean.CloudFolderFileBean
import com.quatelin.libhttp.bean.CloudFolderInfo
import com.quatelin.libhttp.bean.CloudInfoBean
import com.quatelin.libhttp.bean.DeviceInfo
import com.quatelin.libhttp.bean.FilePathBean
import com.quatelin.libhttp.bean.GetUploadCredentialsParam
import com.quatelin.libhttp.bean.GuestLoginResponse
import com.quatelin.libhttp.bean.HotRankList
import com.quatelin.libhttp.bean.LoginBean
import com.quatelin.libhttp.bean.MyShareList
import com.quatelin.libhttp.bean.MySharePage
import com.quatelin.libhttp.bean.OfflineIdsBean
import com.quatelin.libhttp.bean.OfflineInfoListBean
import com.quatelin.libhttp.bean.OfflineListBean
import com.quatelin.libhttp.bean.ParseResourceData
import com.quatelin.libhttp.bean.RecentlyPlayList
import com.quatelin.libhttp.bean.SetStatusResponse
import com.quatelin.libhttp.bean.ShareDetail
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.bean.ShareUrlBean
import com.quatelin.libhttp.bean.ShortCuts
import com.quatelin.libhttp.bean.TransBean
import com.quatelin.libhttp.bean.UnixTimeBean
import com.quatelin.libhttp.bean.UpdateSharingResponse
import com.quatelin.libhttp.bean.UploadCredentials
import com.quatelin.libhttp.bean.UploadInfoList
import com.quatelin.libhttp.bean.VipProducts
import com.quatelin.libhttp.bean.WebRecordRemoteResponseBean
import com.quatelin.libhttp.bean.WebRecordResponseBean
import com.quatelin.libhttp.http.BaseRepository
import com.quatelin.libhttp.util.RetrofitProvider
import com.quatelin.room.bean.CloudItem

import java.util.HashMap

import app.prefs.AppPrefs

object OkRepository : BaseRepository() {

    /**
     * Created on the first `getApi` call from `RetrofitProvider.apiRetrofit`. Kotlin's default
     * `lazy` is synchronized, so concurrent first calls still create the proxy once and then share
     * it.
     */
    private val api: Lazy<CloudApi> = lazy {
        createApi()
    }

    /**
     * A second proxy of the same `CloudApi` interface, built lazily from
     * `RetrofitProvider.streamRetrofit`. Any difference from `api` comes from how those two
     * Retrofit instances are configured.
     */
    private val cloudApi: Lazy<CloudApi> = lazy {
        createCloudApi()
    }

    private fun createApi(): CloudApi =
        RetrofitProvider.apiRetrofit.create(CloudApi::class.java)

    private fun createCloudApi(): CloudApi = RetrofitProvider.streamRetrofit.create(CloudApi::class.java)

    /**
     * Internal, so code elsewhere in the module can call endpoints directly. Every call returns
     * the same cached proxy.
     */
    internal fun getApi(): CloudApi = api.value

    internal fun getCloudApi(): CloudApi = cloudApi.value

    /**
     * Sends the token under `third_token` as a string-only map. `loginForOperation` hits the same
     * `login` endpoint with `login_name` and `password` instead.
     */
    suspend fun postLogin(thirdToken: String): ApiResponse<LoginBean> {
        val map = HashMap<String, String>()
        map["third_token"] = thirdToken
        return executeHttp {
            getApi().login(map)
        }
    }


    suspend fun postUserInfo(): ApiResponse<UserInfoBean> {
        return executeHttp {
            getApi().fetchUserInfo()
        }
    }


    suspend fun getUserConfig(): ApiResponse<UserConfigDto> {
        return executeHttp {
            getApi().fetchUserConfig()
        }
    }


    /**
     * The whole list goes in as one value under `file_ids`, so an empty list still sends the key.
     */
    suspend fun postCloudInfoList(fileIds: List<Int>): ApiResponse<CloudInfoBean> {
        val map = HashMap<String, Any>()
        map["file_ids"] = fileIds
        return executeHttp {
            getApi().fetchFileInfo(map)
        }
    }

    /**
     * `mediaType` is wrapped in a one-element list under `media_types`. The sort order comes from
     * the stored preference, not from an argument, unlike `cloudList`.
     */
    suspend fun postCloudIds(mediaType: Int, folderId: Int): ApiResponse<OfflineIdsBean> {
        val map = HashMap<String, Any>()
        map["media_types"] = listOf(mediaType)
        map["folder_id"] = folderId
        val sort = HashMap<String, String>()
        // The preference maps to a direction and a field. For example, 4 gives desc/file_size and
        // 3 gives asc/file_name. Any value outside 1–5, including 0, falls back to
        // desc/update_time, which matches `cloudList`'s defaults.
        when(AppPrefs.fileSortType){
            1 -> {
                sort["type"] = "asc"
                sort["field"] = "update_time"
            }
            2 -> {
                sort["type"] = "desc"
                sort["field"] = "file_name"
            }
            3 -> {
                sort["type"] = "asc"
                sort["field"] = "file_name"
            }
            4 -> {
                sort["type"] = "desc"
                sort["field"] = "file_size"
            }
            5 -> {
                sort["type"] = "asc"
                sort["field"] = "file_size"
            }
            else -> {
                sort["type"] = "desc"
                sort["field"] = "update_time"
            }
        }
        map["sort"] = sort
        return executeHttp {
            getApi().fetchFileIdsByMedia(map)
        }
    }

    /**
     * The status is passed as a direct argument to the API method rather than in a map.
     */
    suspend fun postOfflineDownloadIds(status: Int): ApiResponse<OfflineIdsBean> {
        return executeHttp {
            getApi().fetchOfflineIdsByMedia(status)
        }
    }

    suspend fun postOfflineDownloadInfoList(downloadIds: List<Int>): ApiResponse<OfflineInfoListBean> {
        val map = HashMap<String, Any>()
        map["download_ids"] = downloadIds
        return executeHttp {
            getApi().fetchOfflineDownloadInfo(map)
        }
    }

    suspend fun postLogOut(): ApiResponse<Any> {
        return executeHttp {
            getApi().logoutUser()
        }
    }


    /**
     * Copies each field of `param` under its own key, with two renamings: `saveToPath` goes to
     * `path` and `fileUuid` to `file_udid`. `sign` is taken from `param` as given and is not
     * computed here, unlike in `feedback`.
     */
    suspend fun getUploadCredentials(param: GetUploadCredentialsParam): ApiResponse<UploadCredentials> {
        val map = HashMap<String, Any>()
        map["file_name"] = param.fileName
        map["file_size"] = param.fileSize
        map["file_ext"] = param.fileExt
        map["file_hash"] = param.fileHash
        map["width"] = param.width
        map["height"] = param.height
        map["duration"] = param.duration
        map["folder_id"] = param.folderId
        map["path"] = param.saveToPath
        map["file_udid"] = param.fileUuid
        map["capture_time"] = param.captureTime
        map["policy_id"] = param.policyId
        map["sign"] = param.sign
        return executeHttp {
            getApi().fetchUploadCredentials(map)
        }
    }

    suspend fun getUploadInfo(uploadIds: List<Int>): ApiResponse<UploadInfoList> {
        val map = HashMap<String, Any>()
        map["upload_ids"] = uploadIds
        return executeHttp {
            getApi().fetchUploadInfo(map)
        }
    }

    suspend fun updateConfig(): ApiResponse<Any> {
        return executeHttp {
            getApi().updateUserConfig()
        }
    }

    /**
     * Sends a single `media_type` value; the playlist returned is whatever the server holds for
     * that type.
     */
    suspend fun getPlaylist(mediaType: Int): ApiResponse<RecentlyPlayList> {
        val map = HashMap<String, Any>()
        map["media_type"] = mediaType
        return executeHttp {
            getApi().fetchRecentPlaylist(map)
        }
    }

    /**
     * Posts to a different endpoint than `createPlayRecord` with the same `file_ids` body shape.
     */
    suspend fun deletePlayRecord(fileIds: List<Int>): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["file_ids"] = fileIds
        return executeHttp {
            getApi().deleteRecentPlaylist(map)
        }
    }

    suspend fun createPlayRecord(fileIds: List<Int>): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["file_ids"] = fileIds
        return executeHttp {
            getApi().createRecentPlaylist(map)
        }
    }

    suspend fun checkAllowSubscribe(subscribeOtid: String): ApiResponse<AllowSubscribe> {
        val map = HashMap<String, Any>()
        map["subscribe_otid"] = subscribeOtid
        return executeHttp {
            getApi().checkAllowSubscribe(map)
        }
    }

    suspend fun getAppConfig(): ApiResponse<AppConfigDto> {
        return executeHttp {
            getApi().fetchAppConfig()
        }
    }

    /**
     * Paging is nested. For example, `postOfflineList(2, 1, 20)` sends `{page: {current_page: 2,
     * page_size: 20}, status: 1}`.
     */
    suspend fun postOfflineList(currentPage: Int, status: Int, pageSize: Int): ApiResponse<OfflineListBean> {
        val pageMap = HashMap<String, Any>()
        pageMap["current_page"] = currentPage
        pageMap["page_size"] = pageSize
        val map = HashMap<String, Any>()
        map["page"] = pageMap
        map["status"] = status
        return executeHttp {
            getApi().fetchOfflineDownloadList(map)
        }
    }

    suspend fun getShareInfo(shareUrl: String): ApiResponse<ShareInfo> {
        val map = HashMap<String, Any>()
        map["share_url"] = shareUrl
        return executeHttp {
            getApi().fetchShareInfo(map)
        }
    }

    suspend fun getFolderPath(fileId: Int): ApiResponse<FilePathBean> {
        val map = HashMap<String, Any>()
        map["file_id"] = fileId
        return executeHttp {
            getApi().fetchFilePath(map)
        }
    }

    /**
     * `param` is forwarded untouched, so its shape and serialization are entirely up to the
     * caller.
     */
    suspend fun transcode(param: Any): ApiResponse<TransBean> {
        return executeHttp {
            getApi().requestTranscode(param)
        }
    }

    suspend fun updateShare(shareId: Int, dayNum: Int): ApiResponse<UpdateSharingResponse> {
        val map = HashMap<String, Any>()
        map["share_id"] = shareId
        map["day_num"] = dayNum
        return executeHttp {
            getApi().updateMyShare(map)
        }
    }

    suspend fun deleteCloudFile(fileIds: List<Int>): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["file_ids"] = fileIds
        return executeHttp {
            getApi().deleteFile(map)
        }
    }

    /**
     * The `Array<Int>` is placed as-is under `select_file`, alongside the string `resource_id`.
     */
    suspend fun confirmDownload(resourceId: String, selectFile: Array<Int>): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["resource_id"] = resourceId
        map["select_file"] = selectFile
        return executeHttp {
            getApi().confirmOfflineDownload(map)
        }
    }

    /**
     * Uses a string-only map because both values are strings.
     */
    suspend fun parseResource(resourceUrl: String, resourceName: String): ApiResponse<ParseResourceData> {
        val map = HashMap<String, String>()
        map["resource_url"] = resourceUrl
        map["resource_name"] = resourceName
        return executeHttp {
            getApi().parseOfflineResource(map)
        }
    }

    /**
     * `parent_id` is left out only when `parentId` is null. A value of 0 is still sent, because
     * only null is checked.
     */
    suspend fun createFolder(folderName: String, parentId: Int?): ApiResponse<CloudItem> {
        val map = HashMap<String, Any>()
        map["folder_name"] = folderName
        if (parentId != null) {
            map["parent_id"] = parentId
        }
        return executeHttp {
            getApi().createFolder(map)
        }
    }

    /**
     * The signature is computed before the `sign` key is added, so it covers only the caller's
     * entries. The caller's map is changed in place and still holds `sign` after this returns.
     */
    suspend fun feedback(map: HashMap<String, String>): ApiResponse<Any> {
        val sign = buildSignature(map)
        map["sign"] = sign
        return executeHttp {
            getApi().submitFeedback(map)
        }
    }

    /**
     * Same signing order and in-place change as `feedback`, posted to the `reportEvent` endpoint.
     */
    suspend fun postReport(map: HashMap<String, String>): ApiResponse<Any> {
        val sign = buildSignature(map)
        map["sign"] = sign
        return executeHttp {
            getApi().reportEvent(map)
        }
    }

    /**
     * A null `resourcePage` or `resourceCookie` is replaced with an empty string, so both keys are
     * always present in the body.
     */
    suspend fun batchDownload(
        resourcePage: String?,
        resourceList: List<HashMap<String, Any>>,
        resourceCookie: String?
    ): ApiResponse<BatchDownload> {
        val map = HashMap<String, Any>()
        map["resource_list"] = resourceList
        map["resource_page"] = resourcePage ?: ""
        map["resource_cookie"] = resourceCookie ?: ""
        return executeHttp {
            getApi().batchDownloadOffline(map)
        }
    }

    /**
     * The single id is wrapped in an `IntArray`, so the body uses the same `download_ids` key and
     * array shape as `deleteOffline`.
     */
    suspend fun retryOffline(id: Int): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["download_ids"] = intArrayOf(id)
        return executeHttp {
            getApi().retryOfflineDownload(map)
        }
    }

    /**
     * `needDeleteFile` is sent alongside the ids as a boolean flag.
     */
    suspend fun deleteOffline(downloadIds: IntArray,needDeleteFile: Boolean): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["download_ids"] = downloadIds
        map["need_delete_file"] = needDeleteFile
        return executeHttp {
            getApi().deleteOfflineDownload(map)
        }
    }

    suspend fun guestLogin(): ApiResponse<GuestLoginResponse> {
        return executeHttp {
            getApi().guestLogin()
        }
    }

    suspend fun getVipProductList(): ApiResponse<VipProducts> {
        return executeHttp {
            getApi().fetchProductList()
        }
    }

    /**
     * All three values are sent as given; no defaults or validation are applied here.
     */
    suspend fun createShare(shareType: Int, dayNum: Int, fileIds: List<Int>): ApiResponse<ShareUrlBean> {
        val map = HashMap<String, Any>()
        map["share_type"] = shareType
        map["day_num"] = dayNum
        map["file_ids"] = fileIds
        return executeHttp {
            getApi().createMyShare(map)
        }
    }

    suspend fun deleteAccount(): ApiResponse<Any> {
        return executeHttp {
            getApi().deactivateUser()
        }
    }


    /**
     * Uses the same nested page map as `postOfflineList`, with no sort map. A `parentId` of 0 is
     * also the default when the caller omits it.
     */
    suspend fun cloudDirList(
        currentPage: Int,
        pageSize: Int,
        parentId: Int = 0
    ): ApiResponse<CloudBean> {
        val map = HashMap<String, Any>()
        val pageMap = HashMap<String, Any>()
        pageMap["current_page"] = currentPage
        pageMap["page_size"] = pageSize
        map["page"] = pageMap
        map["parent_id"] = parentId
        return executeHttp {
            getApi().fetchFolderList(map)
        }
    }

    /**
     * Sorting comes from the arguments, not from preferences. For example, `cloudList(1, 50)`
     * sends page `{1, 50}`, sort `{field: update_time, type: desc}` and `folder_id` 0.
     */
    suspend fun cloudList(
        currentPage: Int,
        pageSize: Int,
        folderId: Int = 0,
        sortField: String = "update_time",
        sortIsAsc: Boolean = false
    ): ApiResponse<CloudBean> {
        val map = HashMap<String, Any>()
        val pageMap = HashMap<String, Any>()
        pageMap["current_page"] = currentPage
        pageMap["page_size"] = pageSize
        val sortMap = HashMap<String, Any>()
        sortMap["field"] = sortField
        // `sortIsAsc` only chooses between "asc" and "desc". The field name is passed through
        // without checking.
        sortMap["type"] = if (sortIsAsc) "asc" else "desc"
        map["page"] = pageMap
        map["sort"] = sortMap
        map["folder_id"] = folderId
        return executeHttp {
            getApi().fetchFileList(map)
        }
    }

    /**
     * Sends the ids, the new status and the delete flag together in one request.
     */
    suspend fun setUploadStatus(uploadIds: List<Int>, uploadStatus: Int,needDeleteFile:Boolean): ApiResponse<SetStatusResponse> {
        val map = HashMap<String, Any>()
        map["upload_ids"] = uploadIds
        map["upload_status"] = uploadStatus
        map["need_delete_file"] = needDeleteFile
        return executeHttp {
            getApi().setUploadStatus(map)
        }
    }

    suspend fun dlLocalSuccess(): ApiResponse<Any> {
        return executeHttp {
            getApi().reportLocalDownloadSuccess()
        }
    }

    /**
     * Sends the count under `dl_local_success_num`. `dlLocalSuccess` above posts to a separate
     * endpoint with no body.
     */
    suspend fun syncLocalData(dlLocalSuccessNum: Int): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["dl_local_success_num"] = dlLocalSuccessNum
        return executeHttp {
            getApi().syncLocalData(map)
        }
    }

    /**
     * Posts to the same `login` endpoint as `postLogin` and also yields a `LoginBean`, but
     * identifies the user by name and password.
     */
    suspend fun loginForOperation(loginName: String, password: String): ApiResponse<LoginBean> {
        val map = HashMap<String, String>()
        map["login_name"] = loginName
        map["password"] = password
        return executeHttp {
            getApi().login(map)
        }
    }

    suspend fun getHomePage(): ApiResponse<ShortCuts> {
        return executeHttp {
            getApi().fetchHomepage()
        }
    }

    /**
     * The three values are sent flat as given, with no page map. Choosing the next
     * `lastUpdateTime` and `lastId` between calls is up to the caller.
     */
    suspend fun syncCloudFile(
        lastUpdateTime: Long,
        lastId: Int,
        size: Int
    ): ApiResponse<CloudFileResponseBean> {
        val map = HashMap<String, Any>()
        map["last_update_time"] = lastUpdateTime
        map["last_id"] = lastId
        map["size"] = size
        return executeHttp {
            getApi().syncFiles(map)
        }
    }

    suspend fun getFolderInfo(folderId: Int): ApiResponse<CloudFolderInfo> {
        val map = HashMap<String, Any>()
        map["folder_id"] = folderId
        return executeHttp {
            getApi().fetchFolderInfo(map)
        }
    }

    suspend fun moveFile(fileIds: List<Int>, parentId: Int): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["file_ids"] = fileIds
        map["parent_id"] = parentId
        return executeHttp {
            getApi().moveFile(map)
        }
    }

    suspend fun renameFile(fileName: String, fileId: Int): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["file_name"] = fileName
        map["file_id"] = fileId
        return executeHttp {
            getApi().renameFile(map)
        }
    }

    /**
     * Posts `file_ids` to the API's `downloadFile` endpoint and returns a `CloudFolderFileBean`.
     */
    suspend fun getCloudFolderFile(fileIds: List<Int>): ApiResponse<CloudFolderFileBean> {
        val map = HashMap<String, Any>()
        map["file_ids"] = fileIds
        return executeHttp {
            getApi().downloadFile(map)
        }
    }

    /**
     * `extract_code` is sent as given alongside the share and folder ids.
     */
    suspend fun getShareDetail(
        shareId: Int,
        extractCode: String,
        folderId: Int
    ): ApiResponse<ShareDetail> {
        val map = HashMap<String, Any>()
        map["share_id"] = shareId
        map["extract_code"] = extractCode
        map["folder_id"] = folderId
        return executeHttp {
            getApi().fetchShareDetail(map)
        }
    }


    /**
     * Takes the same three identifying values as `getShareDetail`, plus the `file_ids` to save.
     */
    suspend fun saveShareFile(
        shareId: Int,
        extractCode: String,
        folderId: Int,
        fileIds: List<Int>
    ): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["folder_id"] = folderId
        map["share_id"] = shareId
        map["extract_code"] = extractCode
        map["file_ids"] = fileIds
        return executeHttp {
            getApi().saveSharedFile(map)
        }
    }

    /**
     * Takes a list, so several shares can be cancelled in one request.
     */
    suspend fun cancelShare(shareIds: List<Int>): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["share_ids"] = shareIds
        return executeHttp {
            getApi().cancelMyShare(map)
        }
    }

    /**
     * Not wrapped in `executeHttp`, so the nullable API result is returned directly. Whatever
     * handling `executeHttp` gives the other calls does not apply, and failures of this call reach
     * the caller as thrown.
     */
    suspend fun fetchUnixTime(): UnixTimeBean? {
        return getApi().fetchUnixTime();
    }

    /**
     * Sends string ids under `file_udids`, unlike the integer id lists used elsewhere.
     */
    suspend fun getBackStatus(fileUdids: List<String>): ApiResponse<BackupStatusResponse> {
        val map = HashMap<String, Any>()
        map["file_udids"] = fileUdids
        return executeHttp { getApi().fetchBackupStatus(map) }
    }

    /**
     * The `MySharePage` object is placed as-is under `page`. `file_ids` and `status` are added
     * only when non-null and non-empty, so passing an empty list behaves the same as passing null.
     */
    suspend fun getMyShareList(
        page: MySharePage,
        fileIds: List<Int>? = null,
        status: List<Int>? = null
    ): ApiResponse<MyShareList> {
        val map = HashMap<String, Any>()
        map["page"] = page
        // `isNullOrEmpty` carries a contract that smart-casts `fileIds` to non-null inside this
        // branch.
        if (!fileIds.isNullOrEmpty()) {
            map["file_ids"] = fileIds
        }
        if (!status.isNullOrEmpty()) {
            map["status"] = status
        }
        return executeHttp {
            getApi().fetchMyShareList(map)
        }
    }


    /**
     * The `JsonArray` is nested under `data` without being converted first.
     */
    suspend fun syncWebHistoryRecord(array: JsonArray): ApiResponse<WebRecordResponseBean> {
        val map = HashMap<String, Any>()
        map["data"] = array
        return executeHttp {
            getApi().syncBrowserHistory(map)
        }
    }

    /**
     * The three purchase values are sent as strings under their own keys.
     */
    suspend fun checkGoogleOrderStatus(
        transactionId: String,
        thirdToken: String,
        thirdProductId: String
    ): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["transaction_id"] = transactionId
        map["third_token"] = thirdToken
        map["third_product_id"] = thirdProductId
        return executeHttp { getApi().checkGoogleOrderStatus(map) }
    }

    suspend fun getHotRankList(): ApiResponse<HotRankList> {
        return executeHttp { getApi().fetchHotRankList() }
    }

    /**
     * Copies each `DeviceInfo` field under a snake_case key, renaming `netWorkType` to
     * `network_type`, and posts to the `reportAppLaunch` endpoint.
     */
    suspend fun registerDevice(info: DeviceInfo): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["device_name"] = info.deviceName
        map["device_model"] = info.deviceModel
        map["device_sys"] = info.deviceSys
        map["resolution_width"] = info.resolutionWidth
        map["resolution_height"] = info.resolutionHeight
        map["network_type"] = info.netWorkType
        map["device_origin_name"] = info.deviceOriginName
        return executeHttp { getApi().reportAppLaunch(map) }
    }

    suspend fun reportShare(shareCode: String, content: String): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["share_code"] = shareCode
        map["content"] = content
        return executeHttp { getApi().reportShare(map) }
    }

    suspend fun deleteRemoteHistoryRecord(recordIds: List<Int>): ApiResponse<Any> {
        val map = HashMap<String, Any>()
        map["record_ids"] = recordIds
        return executeHttp { getApi().deleteBrowserHistory(map) }
    }

    /**
     * Unlike `getMyShareList`, `record_ids` is sent even when the list is empty.
     */
    suspend fun getWebHistoryRecord(
        page: MySharePage,
        lastRecordId: Int,
        recordIds: List<Int>
    ): ApiResponse<WebRecordRemoteResponseBean> {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["last_record_id"] = lastRecordId
        map["record_ids"] = recordIds
        return executeHttp { getApi().fetchBrowserHistory(map) }
    }

    /**
     * `folderType` matters only when `folderId` is 0. For example, `(0, 2)` sends `{folder_id: 0,
     * folder_type: 2}`, while `(5, 2)` sends only `{folder_id: 5}`.
     */
    suspend fun checkFolderSharing(
        folderId: Int,
        folderType: Int
    ): ApiResponse<CheckFolderSharingBean> {
        val params = hashMapOf<String, Any>()
        params["folder_id"] = folderId
        //根目录传入folder_type
        if (folderId == 0) {
            params["folder_type"] = folderType
        }
        return executeHttp { getApi().checkFolderShare(params) }
    }


}
