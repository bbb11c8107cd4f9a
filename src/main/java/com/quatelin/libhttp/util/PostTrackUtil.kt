/*
 * Builds tracking events as JSON text and sends each one to the backend through
 * OkRepository.postReport. Most public methods format their arguments into one JSON object string,
 * log it under LOG_TAG, and pass it to report, which wraps it in a JSON array. Methods taking
 * lists already produce an array through List.toString, so they skip report and go through
 * postActionCallback straight to doPostAction. doPostAction puts the array text and event name
 * into a map, starts the request with globalLaunchAndCollect, and runs an optional callback when
 * it finishes. The post* methods split lists larger than MAX_BATCH_SIZE into several requests, and
 * reportPermissions uses values stored in AppPrefs so that it sends a permission state only when
 * it has changed.
 */
package com.quatelin.libhttp.util

import android.net.Uri
import app.prefs.AppPrefs
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NotificationUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.globalLaunchAndCollect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds no mutable fields of its own. The only stored state it reads or writes is the three
 * last*State values in AppPrefs, which reportPermissions uses.
 */
object PostTrackUtil {

    /**
     * Used as the tag for every LogUtils.eTag call below, so all event logs from this object can
     * be filtered together.
     */
    const val LOG_TAG = "后台埋点"

    const val CLOUD_SAVE = "cloud_save"

    // 审核开关
    const val AUDIT_SWITCH = "audit_switch"
    const val OFF_1 = "off_1"
    const val OFF_2 = "off_2"

    /**
     * Several page and tab constants share a string: PHOTO_PAGE and PHOTO_TAB are both "photo",
     * and the same holds for the video, audios and videos pairs. ALBUMS_PAGE and ALBUMS_ENTRY are
     * both "albums", so these constants produce identical payload values.
     */
    const val PHOTO_PAGE = "photo"
    const val VIDEO_PAGE = "video"
    const val AUDIOS_PAGE = "audios"
    const val VIDEOS_PAGE = "videos"
    const val ALBUMS_PAGE = "albums"
    const val PHOTO_TAB = "photo"
    const val SNIFFER_SPACE = "sniffer_space"
    const val VIDEO_TAB = "video"
    const val AUDIOS_TAB = "audios"
    const val VIDEOS_TAB = "videos"
    const val ALBUMS_ENTRY = "albums"
    const val CLOUD_SHARE = "cloud_share"

    /**
     * Runs three independent checks: storage, notifications and battery optimization. Each check
     * maps its current state to 1 (enabled) or 2 (not) and compares it with the code stored for
     * it. It sends an event only when the two differ, so calling it repeatedly with nothing
     * changed sends nothing. For example, with 1 stored for storage and the permission since
     * revoked, the code becomes 2, 2 is stored, and permissions_storage is sent with
     * {"state":"off"}.
     */
    fun reportPermissions() {
        // 存储权限
        val currentStorageCode = if (StoragePermissionHelper.hasReadMediaPermission()) 1 else 2
        val prefs = AppPrefs

        if (prefs.lastBackupState != currentStorageCode) {
            // The new code is stored before the request is made, and doPostAction changes no
            // stored state. A send that does not reach the backend is therefore not repeated on
            // the next call, because the states then match.
            prefs.lastBackupState = currentStorageCode
            val state = if (currentStorageCode == 1) "on" else "off"
            val data = """{"state":"$state"}"""
            LogUtils.eTag(LOG_TAG, "permissions_storage: $data")
            report("permissions_storage", data)
        }

        // 消息通知
        val currentNotifyCode = if (NotificationUtils.areNotificationsEnabled()) 1 else 2
        // Same compare, store and report steps as the storage block, with the current value taken
        // from NotificationUtils.areNotificationsEnabled.
        if (prefs.lastNotifyState != currentNotifyCode) {
            prefs.lastNotifyState = currentNotifyCode
            val state = if (currentNotifyCode == 1) "on" else "off"
            val data = """{"state":"$state"}"""
            LogUtils.eTag(LOG_TAG, "permissions_notification: $data")
            report("permissions_notification", data)
        }

        // 电池优化
        val currentBatteryCode = if (StoragePermissionHelper.isBatteryOptimizationIgnored()) 1 else 2
        // Here "on" means battery optimization is ignored for the app, because that check decides
        // the code 1.
        if (prefs.lastBatteryState != currentBatteryCode) {
            prefs.lastBatteryState = currentBatteryCode
            val state = if (currentBatteryCode == 1) "on" else "off"
            val data = """{"state":"$state"}"""
            LogUtils.eTag(LOG_TAG, "permissions_battery: $data")
            report("permissions_battery", data)
        }
    }

    /**
     * The type text goes between quotes as it is, so called with HOME this sends [{"type":"home"}]
     * after report wraps it.
     */
    fun addDownloadEntry(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "add_download_entry: $data")
        report("add_download_entry", data)
    }

    /**
     * Built with JSONObject instead of a template, so put escapes each value. domain_name is the
     * host that Uri.parse finds. A string with no scheme or authority has a null host and gives ""
     * here.
     */
    fun addDownloadBrowser(type: String, url: String, status: String, cause: String) {
        val host = Uri.parse(url)?.host ?: ""
        val data = JSONObject().apply {
            put("type", type)
            put("url", url)
            put("cause", cause)
            put("status", status)
            put("domain_name", host)
        }
        LogUtils.eTag(LOG_TAG, "add_download_browser: $data")
        report("add_download_browser", data.toString())
    }

    fun addDownloadDownload(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "add_download_download: $data")
        report("add_download_download", data)
    }

    /**
     * take(1000) keeps at most the first 1000 characters of the link. A 2500-character link is
     * sent as its first 1000 characters, and shorter links are sent whole.
     */
    fun addDownloadError(type: String, link: String) {
        val data = """{"type":"$type", "link":"${link.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "add_download_error: $data")
        report("add_download_error", data)
    }

    fun addDownloadExit(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "add_download_exit: $data")
        report("add_download_exit", data)
    }

    fun addDownloadSave(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "add_download_save: $data")
        report("add_download_save", data)
    }

    fun backupCompleteClick(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "backup_complete_click: $data")
        report("backup_complete_click", data)
    }

    /**
     * JSONObject.quote wraps errMsg in quotes and escapes the characters inside it, so an error
     * text containing quotes or newlines still yields one JSON string. The size goes through the
     * formatFileSize extension and is sent as quoted text, not as a number. type defaults to
     * "cloud", so callers using named arguments may leave it out.
     */
    fun backupFail(number: Int, type: String = "cloud", fileType: String, fileSize: Long, progress: String, errMsg: String) {
        val data = """{"type":"$type", "file_type":"$fileType", "file_size":"${fileSize.formatFileSize}",
                "progress": "$progress", "error_message": ${JSONObject.quote(errMsg)}
            }""".trimIndent()
        LogUtils.eTag(LOG_TAG, "backup_fail: $data")
        report("backup_fail", data)
    }

    fun backupPhotoClose(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "backup_photo_close: $data")
        report("backup_photo_close", data)
    }

    fun backupPhotoOpen(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "backup_photo_open: $data")
        report("backup_photo_open", data)
    }

    /**
     * Sends only file type and formatted size. Unlike backupSuccess and backupFail, this event has
     * no type field.
     */
    fun backupStart(fileType: String, fileSize: Long) {
        val data = """{"file_type":"$fileType", "file_size":"${fileSize.formatFileSize}"}"""
        LogUtils.eTag(LOG_TAG, "backup_start: $data")
        report("backup_start", data)
    }

    fun backupSuccess(number: Int, type: String = "cloud", fileType: String, fileSize: Long) {
        val data = """{"type":"$type", "file_type":"$fileType", "file_size":"${fileSize.formatFileSize}"}"""
        LogUtils.eTag(LOG_TAG, "backup_success: $data")
        report("backup_success", data)
    }

    fun backupVideoClose(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "backup_video_close: $data")
        report("backup_video_close", data)
    }

    fun backupVideoOpen(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "backup_video_open: $data")
        report("backup_video_open", data)
    }

    /**
     * Passing null makes report send the placeholder array [{}] for this event, since the event
     * has no fields.
     */
    fun cloudFilesAudios() {
        LogUtils.eTag(LOG_TAG, "cloud_files_audios")
        report("cloud_files_audios", null)
    }

    fun cloudFilesPhotos() {
        LogUtils.eTag(LOG_TAG, "cloud_files_photos")
        report("cloud_files_photos", null)
    }

    fun cloudFilesSearch(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "cloud_files_search: $data")
        report("cloud_files_search", data)
    }

    fun cloudFilesVideos() {
        LogUtils.eTag(LOG_TAG, "cloud_files_videos")
        report("cloud_files_videos", null)
    }

    fun feedbackExit(url: String) {
        val data = """{"url":"${url.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "feedback_exit: $data")
        report("feedback_exit", data)
    }

    /**
     * Leaving out the content argument is the same as passing null, so this also sends [{}].
     */
    fun loginCancel() {
        LogUtils.eTag(LOG_TAG, "login_cancel")
        report("login_cancel")
    }

    fun loginClick() {
        LogUtils.eTag(LOG_TAG, "login_click")
        report("login_click")
    }

    /**
     * The type field is fixed in the template rather than taken from a parameter. Only the error
     * message is escaped, through JSONObject.quote.
     */
    fun loginFail(errorMessage: String) {
        val data = """{"type":"Google","error_message":${JSONObject.quote(errorMessage)}}"""
        LogUtils.eTag(LOG_TAG, "login_fail: $data")
        report("login_fail", data)
    }

    fun loginSuccess(uid: String, username: String, account: String) {
        val data = """{"type":"Google","uid":"$uid","username":"$username","account":"$account"}"""
        LogUtils.eTag(LOG_TAG, "login_success: $data")
        report("login_success", data)
    }

    /**
     * The Boolean is encoded as the quoted text "1" or "0", not as a JSON boolean.
     */
    fun openApp(type: String, first: Boolean) {
        val data = """{"type":"$type", "first":"${if (first) 1 else 0}"}"""
        LogUtils.eTag(LOG_TAG, "open_app: $data")
        report("open_app", data)
    }

    /**
     * List.toString joins the JSONObject texts with ", " inside brackets, so two items give
     * [{...}, {...}], which is already a JSON array. It goes through postActionCallback because
     * report would wrap it a second time into [[...]]. An empty list is sent as [] instead of
     * report's [{}].
     */
    fun saveCloudAdd(contents: List<JSONObject>) {
        LogUtils.eTag(LOG_TAG, "save_cloud_add: $contents")
        postActionCallback("save_cloud_add", contents.toString())
    }

    fun saveCloudDelete(contents: List<JSONObject>) {
        LogUtils.eTag(LOG_TAG, "save_cloud_delete: $contents")
        postActionCallback("save_cloud_delete", contents.toString())
    }

    fun saveCloudFail(contents: List<JSONObject>) {
        LogUtils.eTag(LOG_TAG, "save_cloud_fail: $contents")
        postActionCallback("save_cloud_fail", contents.toString())
    }

    fun saveCloudSuccess(contents: List<JSONObject>) {
        LogUtils.eTag(LOG_TAG, "save_cloud_success: $contents")
        postActionCallback("save_cloud_success", contents.toString())
    }

    /**
     * Only url is cut to 1000 characters; keywords is placed in the JSON as given.
     */
    fun search(type: String, keywords: String, url: String) {
        val data = """{"type":"$type", "keywords":"$keywords", "url":"${url.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "search: $data")
        report("search", data)
    }

    fun shareCancel(url: String, createId: String) {
        val data = """{"url":"$url", "create_id":"$createId"}"""
        LogUtils.eTag(LOG_TAG, "share_cancel: $data")
        report("share_cancel", data)
    }

    /**
     * Shares the event name share_cancel with shareCancel but sends one array with an object per
     * pair. For example, two pairs become [{"url":first,"create_id":second}, {...}]. The first
     * element of each pair is the url and the second is the create_id.
     */
    fun shareCancelBatch(items: List<Pair<String, String>>) {
        val data = items.map {
            JSONObject().apply {
                put("url", it.first)
                put("create_id", it.second)
            }
        }
        LogUtils.eTag(LOG_TAG, "share_cancel: $data")
        postActionCallback("share_cancel", data.toString())
    }

    fun shareClick(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "share_click: $data")
        report("share_click", data)
    }

    fun shareCodeEnter(url: String) {
        val data = """{"url":"$url"}"""
        LogUtils.eTag(LOG_TAG, "share_code_enter: $data")
        report("share_code_enter", data)
    }

    /**
     * The same JSON text is written out twice, once for the log and once for the report, so a
     * change to one must be repeated in the other. shareUrlCancel, shareUrlSuccess and
     * shareUrlView follow the same pattern.
     */
    fun shareDetailsFail(url: String, createId: String) {
        LogUtils.eTag(LOG_TAG, "share_details_fail: {\"url\":\"$url\", \"create_id\":\"$createId\"}")
        report("share_details_fail", """{"url":"$url", "create_id":"$createId"}""")
    }

    /**
     * Gson turns the map into a flat object, so the caller's keys become the JSON field names. If
     * serialization throws, data is "", which report treats as blank and sends as [{}].
     */
    fun shareFail(map: Map<String, String>) {
        val data = try { GsonUtils.toJson(map) } catch (_: Exception) { "" }
        LogUtils.eTag(LOG_TAG, "share_fail: $data")
        report("share_fail", data)
    }

    fun sharePreviewClick(shareUrl: String, resourceType: String, resourceId: String) {
        val data = """{"share_url":"$shareUrl", "resource_type":"$resourceType", "resource_id":"$resourceId"}"""
        LogUtils.eTag(LOG_TAG, "share_preview_click: $data")
        report("share_preview_click", data)
    }

    fun sharePreviewFail(shareUrl: String, resourceType: String, resourceId: String, message: String) {
        val data = """{"share_url":"$shareUrl", "error_message":${JSONObject.quote(message)}, "resource_type":"$resourceType", "resource_id":"$resourceId"}"""
        LogUtils.eTag(LOG_TAG, "share_preview_fail: $data")
        report("share_preview_fail", data)
    }

    fun sharePreviewSuccess(shareUrl: String, resourceType: String, resourceId: String) {
        val data = """{"share_url":"$shareUrl", "resource_type":"$resourceType", "resource_id":"$resourceId"}"""
        LogUtils.eTag(LOG_TAG, "share_preview_success: $data")
        report("share_preview_success", data)
    }

    fun shareSaveClick(url: String) {
        val data = """{"url":"$url"}"""
        LogUtils.eTag(LOG_TAG, "share_save_click: $data")
        report("share_save_click", data)
    }

    /**
     * The count is sent as quoted text, for example "number":"3", while the message is escaped
     * through JSONObject.quote.
     */
    fun shareSaveFail(url: String, number: Int, message: String) {
        val data = """{"url":"$url", "number":"$number", "error_message":${JSONObject.quote(message)}}"""
        LogUtils.eTag(LOG_TAG, "share_save_fail: $data")
        report("share_save_fail", data)
    }

    fun shareSaveSuccess(url: String, number: Int) {
        val data = """{"url":"$url", "number":"$number"}"""
        LogUtils.eTag(LOG_TAG, "share_save_success: $data")
        report("share_save_success", data)
    }

    fun shareSuccess(map: Map<String, String>) {
        val data = try { GsonUtils.toJson(map) } catch (_: Exception) { "" }
        LogUtils.eTag(LOG_TAG, "share_success: $data")
        report("share_success", data)
    }

    fun shareUrlCancel(url: String, createId: String) {
        LogUtils.eTag(LOG_TAG, "share_url_cancel: {\"url\":\"$url\", \"create_id\":\"$createId\"}")
        report("share_url_cancel", """{"url":"$url", "create_id":"$createId"}""")
    }

    fun shareUrlSuccess(url: String, createId: String) {
        LogUtils.eTag(LOG_TAG, "share_url_success: {\"url\":\"$url\", \"create_id\":\"$createId\"}")
        report("share_url_success", """{"url":"$url", "create_id":"$createId"}""")
    }

    fun shareUrlView(url: String, createId: String) {
        LogUtils.eTag(LOG_TAG, "share_url_view: {\"url\":\"$url\", \"create_id\":\"$createId\"}")
        report("share_url_view", """{"url":"$url", "create_id":"$createId"}""")
    }

    /**
     * Uses the same Gson-with-fallback path as shareFail and shareSuccess, so an empty map or a
     * failed serialization both end as a single object in the sent array.
     */
    fun shareViewEnter(map: Map<String, String>) {
        val data = try { GsonUtils.toJson(map) } catch (_: Exception) { "" }
        LogUtils.eTag(LOG_TAG, "share_view_enter: $data")
        report("share_view_enter", data)
    }

    /**
     * The extraction code is stored under the key "code", not under a key named after the
     * parameter.
     */
    fun shareOpenApp(type: String, url: String, shareName: String, createId: String, extractCode: String) {
        val data = JSONObject().apply {
            put("type", type)
            put("url", url)
            put("share_name", shareName)
            put("create_id", createId)
            put("code", extractCode)
        }
        LogUtils.eTag(LOG_TAG, "share_open_app: $data")
        report("share_open_app", data.toString())
    }

    /**
     * href is first cut to 1000 characters and then quoted, so a long URL keeps valid escaping
     * after the cut. time is sent as quoted text here, while snifferSuccess puts it as a JSON
     * number.
     */
    fun snifferFail(href: String, domain: String, errMsg: String, time: Long) {
        val data = """{"url":${JSONObject.quote(href.take(1000))}, "error_message":${JSONObject.quote(errMsg)}, "time":"$time", "domain_name":"$domain"}"""
        LogUtils.eTag(LOG_TAG, "sniffer_fail: $data")
        report("sniffer_fail", data)
    }

    fun snifferFileClose() {
        LogUtils.eTag(LOG_TAG, "sniffer_file_close")
        report("sniffer_file_close", null)
    }

    fun snifferSuccessClick() {
        LogUtils.eTag(LOG_TAG, "sniffer_success_click")
        report("sniffer_success_click")
    }

    /**
     * Produces one object per item, and each object repeats the page href, domain and type.
     * replace removes every dot, so a resourceType of ".mp4" becomes "mp4" and "a.b.c" becomes
     * "abc". The whole list goes out as one request with no chunking, however many items there
     * are.
     */
    fun snifferSuccess(href: String, domain: String, type: String, items: List<SnifferItem>) {
        val list = items.map {
            JSONObject().apply {
                put("url", href.take(1000))
                put("resource_url", it.resourceUrl.take(1000))
                put("resource_type", it.resourceType.replace(".", ""))
                put("resource_resolution", it.resolution)
                put("domain_name", domain)
                put("time", it.time)
                put("type", type)
            }
        }
        LogUtils.eTag(LOG_TAG, "sniffer_success: $list")
        postActionCallback("sniffer_success", list.toString())
    }

    fun uploadCancel(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "upload_cancel: $data")
        report("upload_cancel", data)
    }

    /**
     * quantity is sent as quoted text, for example "quantity":"5".
     */
    fun uploadClickNew(type: String, quantity: Int) {
        val data = """{"type":"$type", "quantity":"$quantity"}"""
        LogUtils.eTag(LOG_TAG, "upload_click_new: $data")
        report("upload_click_new", data)
    }

    /**
     * The optional callback is passed down to doPostAction, which runs it from the request's
     * finish handler. Callers can use it to act once the delete report is done.
     */
    fun uploadDelete(list: List<JSONObject>, callback: (() -> Unit)? = null) {
        LogUtils.eTag(LOG_TAG, "upload_delete: $list")
        postActionCallback("upload_delete", list.toString(), callback)
    }

    /**
     * Builds the same payload as backupFail but under the upload_fail event name. Any change to
     * the field layout likely belongs in both places.
     */
    fun uploadFail(number: Int, type: String = "cloud", fileType: String, fileSize: Long, progress: String, errMsg: String) {
        val data = """{"type":"$type", "file_type":"$fileType", "file_size":"${fileSize.formatFileSize}",
                "progress": "$progress", "error_message": ${JSONObject.quote(errMsg)}
            }""".trimIndent()
        LogUtils.eTag(LOG_TAG, "upload_fail: $data")
        report("upload_fail", data)
    }

    fun uploadFileClick(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "upload_file_click: $data")
        report("upload_file_click", data)
    }

    fun uploadPhotoClick(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "upload_photo_click: $data")
        report("upload_photo_click", data)
    }

    fun uploadSuccess(number: Int, type: String = "cloud", fileType: String, fileSize: Long) {
        val data = """{"type":"$type", "file_type":"$fileType", "file_size":"${fileSize.formatFileSize}"}"""
        LogUtils.eTag(LOG_TAG, "upload_success: $data")
        report("upload_success", data)
    }

    fun uploadVideoClick(type: String) {
        val data = """{"type":"$type"}"""
        LogUtils.eTag(LOG_TAG, "upload_video_click: $data")
        report("upload_video_click", data)
    }

    /**
     * The url is cut to 1000 characters and errMsg is escaped; type and domain are placed as
     * given.
     */
    fun visitFail(type: String, url: String, domain: String, errMsg: String) {
        val data = """{"type":"$type", "url":"${url.take(1000)}", "domain_name":"$domain", "error_message":${JSONObject.quote(errMsg)}}"""
        LogUtils.eTag(LOG_TAG, "visit_fail: $data")
        report("visit_fail", data)
    }

    fun visitSuccess(type: String, url: String, domain: String) {
        val data = """{"type":"$type", "url":"${url.take(1000)}", "domain_name":"$domain"}"""
        LogUtils.eTag(LOG_TAG, "visit_success: $data")
        report("visit_success", data)
    }

    /**
     * free is encoded as the text "yes" or "no". vipSuccess and vipFail use the same encoding, and
     * the vip flag in the enter, exit and pay events does too.
     */
    fun vipCancel(entry: String, vipId: String, price: String, free: Boolean) {
        val data = """{"entry":"$entry", "vip_id":"$vipId", "price":"$price", "free":"${if (free) "yes" else "no"}"}"""
        LogUtils.eTag(LOG_TAG, "vip_cancel: $data")
        report("vip_cancel", data)
    }

    fun vipEnter(entry: String, vip: Boolean) {
        val data = """{"entry":"$entry", "vip":"${if (vip) "yes" else "no"}"}"""
        LogUtils.eTag(LOG_TAG, "vip_enter: $data")
        report("vip_enter", data)
    }

    fun vipExit(entry: String, vip: Boolean) {
        val data = """{"entry":"$entry", "vip":"${if (vip) "yes" else "no"}"}"""
        LogUtils.eTag(LOG_TAG, "vip_exit: $data")
        report("vip_exit", data)
    }

    fun vipFail(entry: String, vipId: String, price: String, errMsg: String, free: Boolean) {
        val data = """{"entry":"$entry", "vip_id":"$vipId", "price":"$price", "error_message":${JSONObject.quote(errMsg)}, "free":"${if (free) "yes" else "no"}"}"""
        LogUtils.eTag(LOG_TAG, "vip_fail: $data")
        report("vip_fail", data)
    }

    /**
     * Unlike the cancel, success and fail events, this payload carries the caller's vip state and
     * no price.
     */
    fun vipPay(entry: String, vip: Boolean, vipId: String) {
        val data = """{"entry":"$entry", "vip":"${if (vip) "yes" else "no"}", "vip_id":"$vipId"}"""
        LogUtils.eTag(LOG_TAG, "vip_pay: $data")
        report("vip_pay", data)
    }

    fun vipSuccess(entry: String, vipId: String, price: String, free: Boolean) {
        val data = """{"entry":"$entry", "vip_id":"$vipId", "price":"$price", "free":"${if (free) "yes" else "no"}"}"""
        LogUtils.eTag(LOG_TAG, "vip_success: $data")
        report("vip_success", data)
    }

    /**
     * The three clipboard events differ only in event name. Each one sends the URL cut to 1000
     * characters.
     */
    fun clipboardOpen(url: String) {
        val data = """{"url":"${url.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "clipboard_open: $data")
        report("clipboard_open", data)
    }

    fun clipboardSuccess(url: String) {
        val data = """{"url":"${url.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "clipboard_success: $data")
        report("clipboard_success", data)
    }

    fun clipboardCancel(url: String) {
        val data = """{"url":"${url.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "clipboard_cancel: $data")
        report("clipboard_cancel", data)
    }

    /**
     * fromType is sent under the key "type", so the source of playback and the resource type are
     * separate fields.
     */
    fun playEnter(fromType: String, resourceType: String, resourceUrl: String) {
        val data = """{"type":"$fromType", "resource_type":"$resourceType", "resource_url":"${resourceUrl.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "play_enter: $data")
        report("play_enter", data)
    }

    /**
     * Same fields as playEnter plus an escaped error_message. The resource URL is still cut to
     * 1000 characters.
     */
    fun playFail(fromType: String, resourceType: String, resourceUrl: String, errorMessage: String) {
        val data = """{"type":"$fromType", "error_message":${JSONObject.quote(errorMessage)}, "resource_type":"$resourceType", "resource_url":"${resourceUrl.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "play_fail: $data")
        report("play_fail", data)
    }

    fun playSuccess(fromType: String, resourceType: String, resourceUrl: String) {
        val data = """{"type":"$fromType", "resource_type":"$resourceType", "resource_url":"${resourceUrl.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "play_success: $data")
        report("play_success", data)
    }

    fun videoPreviewCloud() {
        LogUtils.eTag(LOG_TAG, "video_preview_cloud")
        report("video_preview_cloud", null)
    }

    /**
     * The numeric id is sent as quoted text, for example "id":"7".
     */
    fun categoryClick(id: Int, name: String) {
        val data = """{"id":"$id", "name":"$name"}"""
        LogUtils.eTag(LOG_TAG, "category_click: $data")
        report("category_click", data)
    }

    /**
     * The host is sent under "domain" here, while the sniffer, visit and browser events use
     * "domain_name".
     */
    fun hotWebClick(id: String, url: String, domain: String) {
        val data = """{"id":"$id", "url":"${url.take(1000)}", "domain":"$domain"}"""
        LogUtils.eTag(LOG_TAG, "hot_web_click: $data")
        report("hot_web_click", data)
    }

    fun hotWordClick(id: Int, name: String, url: String) {
        val data = """{"id":"$id", "name":"$name", "url":"${url.take(1000)}"}"""
        LogUtils.eTag(LOG_TAG, "hot_word_click: $data")
        report("hot_word_click", data)
    }

    /**
     * Passes content through unchanged, so callers must supply text that is already a JSON array.
     * It does no wrapping the way report does.
     */
    fun postActionCallback(eventName: String, content: String, callback: (() -> Unit)? = null) {
        doPostAction(eventName, content, callback)
    }

    // ===== 后台接口上报 =====

    fun downloadAdd(list: List<JSONObject>, callback: (() -> Unit)? = null) {
        // downloadAdd sends the list as one request. It has no size limit itself, so
        // postDownloadAdd is the entry that chunks large lists.
        LogUtils.eTag(LOG_TAG, "download_add: $list")
        postActionCallback("download_add", list.toString(), callback)
    }

    /**
     * With at most MAX_BATCH_SIZE items it sends directly, and an empty list is sent as []. With
     * 250 items, chunked gives lists of 100, 100 and 50, and each becomes its own download_add
     * request, started in list order. No callback is passed, so the caller gets no signal when the
     * chunks finish.
     */
    fun postDownloadAdd(contents: List<JSONObject>) {
        if (contents.size <= MAX_BATCH_SIZE) {
            downloadAdd(contents)
            return
        }
        // 超过 MAX_BATCH_SIZE 条时分批上报
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            contents.chunked(MAX_BATCH_SIZE).forEach { chunk ->
                downloadAdd(chunk)
            }
        }
    }

    /**
     * Some constants share a string: HISTORY_ENTRY, HISTORY_PANEL and HISTORY_TAB are all
     * "history". ADD_DOWNLOAD, ADD_DOWNLOAD_ENTRY and ADD_DOWNLOAD_PANEL are all "add_download",
     * so the payload alone cannot show which one a caller used.
     */
    const val HOME = "home"
    const val COLD = "cold"
    const val SETTINGS = "settings"
    const val HISTORY_ENTRY = "history"
    const val TRANSFER_SAVE = "transfer_save"
    const val TRANSFER_DOWNLOAD = "transfer_download"
    const val TRANSFER_UPLOAD = "transfer_upload"
    const val TRANSFER_EXPAND = "transfer_expand"
    const val MY_EXPAND = "my_expand"
    const val GUIDE = "guide"
    const val MY_BANNER = "my_banner"
    const val HOT = "hot"
    const val HOT_WORD = "hot_word"
    const val HOT_SEARCH = "hot_search"
    const val HOT_WEB = "hot_web"
    const val SHORTCUT_BUTTON = "shortcut_button"
    const val WEB = "web"
    const val WEB_VIEW = "web-view"
    const val HISTORY_PANEL = "history"
    const val WEB_FILE = "web_file"
    const val ADD_DOWNLOAD = "add_download"
    const val ADD_DOWNLOAD_ENTRY = "add_download"
    const val ADD_DOWNLOAD_PANEL = "add_download"
    const val ADD_DOWNLOAD_SPACE = "add_download_space"
    const val ADD_DOWNLOAD_COUNT = " add_download_count"
    const val TRANSFER = "transfer"
    const val ENTER = "enter"
    const val EMPTY_STATE = "empty_state"
    const val SNIFFER = "sniffer"
    const val REFRESH = "refresh"
    const val TIMEOUT = "timeout"
    const val KEYWORDS = "keywords"
    const val SEARCH = "search"
    const val HISTORY_TAB = "history"
    const val CLIPBOARD = "clipboard"
    const val NOTIFICATION = "notification"
    const val BROWSER = "browser"
    const val SNIFFER_RESOLUTION = "sniffer_resolution"
    const val SNIFFER_COUNT = "sniffer_count"
    const val ADD_BUTTON = "add_button"
    const val RETRY = "retry"
    const val SNIFFER_TOP = "sniffer_top"
    const val GO = "go"
    const val CANCEL = "cancel"
    const val SHARE = "share"
    const val SHARE_EXPAND = "share_expand"
    const val PLAYER = "player"
    const val ADD_LINK = "add_link"
    const val CLOUD_PHOTOS = "cloud_photos"
    const val CLOUD_VIDEOS = "cloud_videos"
    const val CLOUD_AUDIO = "cloud_audio"
    const val CLOUD_FILE = "cloud_file"
    const val CLOUD_UPLOAD = "cloud_upload"
    const val CLOUD_BACKUP = "cloud_backup"
    const val CLOUD_OTHER = "cloud_other"
    const val CLOUD_EXPAND = "cloud_expand"
    const val BACKUP_SPACE = "backup_space"
    const val BACKUP = "backup"
    const val ON = "on"
    const val OFF = "off"
    const val ALL_ENABLE = "all_enable"
    const val ALL_DISABLE = "all_disable"
    const val GOOGLE_PLAY_OPEN = "GooglePlay-open"
    const val GOOGLE_PLAY_VIEW = "GooglePlay-view"
    const val WEB_OPEN = "web-open"
    const val MOST_VISIT = "most_visit"
    const val FILE = "file"

    /**
     * The threshold is inclusive. A list of exactly 100 items is sent in one request, while 101
     * items become one request of 100 and one of 1.
     */
    const val MAX_BATCH_SIZE = 100

    /**
     * Same split-or-send rule as postDownloadAdd, applied to upload_add_success.
     */
    fun postUploadAddSuccess(contents: List<JSONObject>) {
        if (contents.size <= MAX_BATCH_SIZE) {
            uploadAddSuccess(contents)
            return
        }
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            contents.chunked(MAX_BATCH_SIZE).forEach { chunk ->
                uploadAddSuccess(chunk)
            }
        }
    }

    /**
     * Chunked deletes call downloadDelete without its callback, so only a direct call to
     * downloadDelete can be notified when the request finishes.
     */
    fun postDownloadDelete(contents: List<JSONObject>) {
        if (contents.size <= MAX_BATCH_SIZE) {
            downloadDelete(contents)
            return
        }
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            contents.chunked(MAX_BATCH_SIZE).forEach { chunk ->
                downloadDelete(chunk)
            }
        }
    }

    /**
     * Like postDownloadDelete, but for upload_delete. The optional callback of uploadDelete is
     * likewise not used by the chunked path.
     */
    fun postUploadDelete(contents: List<JSONObject>) {
        if (contents.size <= MAX_BATCH_SIZE) {
            uploadDelete(contents)
            return
        }
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            contents.chunked(MAX_BATCH_SIZE).forEach { chunk ->
                uploadDelete(chunk)
            }
        }
    }

    /**
     * Not chunked: the whole list becomes one download_success request, as with downloadFail
     * below.
     */
    fun downloadSuccess(contents: List<JSONObject>) {
        LogUtils.eTag(LOG_TAG, "download_success: $contents")
        postActionCallback("download_success", contents.toString())
    }

    fun downloadDelete(list: List<JSONObject>, callback: (() -> Unit)? = null) {
        LogUtils.eTag(LOG_TAG, "download_delete: $list")
        postActionCallback("download_delete", list.toString(), callback)
    }

    fun downloadFail(contents: List<JSONObject>) {
        LogUtils.eTag(LOG_TAG, "download_fail: $contents")
        postActionCallback("download_fail", contents.toString())
    }

    /**
     * Carries an optional callback like downloadAdd. postUploadAddSuccess calls it without one.
     */
    fun uploadAddSuccess(list: List<JSONObject>, callback: (() -> Unit)? = null) {
        LogUtils.eTag(LOG_TAG, "upload_add_success: $list")
        postActionCallback("upload_add_success", list.toString(), callback)
    }

    // 内容包装为 JSON 数组，空内容上报 [{}]
    fun report(event: String, content: String? = null) {
        // Both null and blank text, such as "" or "   ", become [{}]. Anything else is wrapped
        // without checking, so {"type":"home"} becomes [{"type":"home"}].
        val data = if (content.isNullOrBlank()) "[{}]" else "[$content]"
        doPostAction(event, data)
    }

    /**
     * Every event, whichever path it takes, ends here. The request body is a map with content
     * holding the array text and event_name holding the event. The callback runs from setOnFinish,
     * and a null callback makes that handler do nothing.
     */
    fun doPostAction(eventName: String, data: String, callback: (() -> Unit)? = null) {
        // A new map is built for each call, so concurrent reports, such as chunks sent from the IO
        // coroutine, share no request state.
        val map = HashMap<String, String>()
        map["content"] = data
        map["event_name"] = eventName
        globalLaunchAndCollect({ OkRepository.postReport(map) }) {
            setOnFailure { _, _ ->
            }
            setOnException {
            }
            setOnFinish {
                callback?.invoke()
            }
        }
    }

    /**
     * snifferSuccess reads these fields. resourceType has its dots removed before sending, and
     * time is put as a JSON number.
     */
    data class SnifferItem(var resourceUrl: String, var resourceType: String, var resolution: String, var time: Long)
}
