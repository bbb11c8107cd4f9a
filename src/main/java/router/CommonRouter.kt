/*
 * Builds navigation requests for the app's screens through TheRouter, and hands work to the
 * CloudService, ParseService and UserService implementations that TheRouter looks up at runtime.
 * Each opener turns its arguments into intent extras under the keys and paths declared here;
 * almost all of them return quietly on a null context. Some data goes through the shared AppState
 * instead of extras: the video list, the preview JSON and the pending path. Each of these is
 * written before the target screen starts. Service helpers use null-safe calls, so when a service
 * is not registered they do nothing, or return false, "" or null.
 */
package router

import app.vip.prefs.VipPrefs
import api.CloudService
import api.ParseService
import api.UserService
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.floating.event.StatusHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.event.ShowSnackEvent
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libresource.R
import com.therouter.TheRouter
import com.therouter.router.Navigator
import java.util.ArrayList
import com.therouter.router.interceptor.NavigationCallback
import org.greenrobot.eventbus.EventBus

/**
 * Holds no mutable state of its own; every value that changes at runtime lives in AppState, and
 * constants may be declared after the functions that use them because const members of an object
 * resolve regardless of order.
 */
object CommonRouter {
    const val MAIN_PATH = "/app/MainActivity"
    const val PRIVACY_PATH = "/app/PrivacyActivity"
    const val LOGIN_PATH = "/app/LoginActivity"
    const val FILES_PATH = "/app/FilesActivity"
    const val FILE_MANAGE_PATH = "/app/FileManageActivity"
    const val PREVIEW_PATH = "/app/PreviewActivity"
    const val TRANSFER_PATH = "/app/TransferActivity"
    const val VIDEO_PLAY_PATH = "/app/VideoPlayActivity"

    // 提取文件夹id的key
    const val KEY_FOLDER_ID = "folderId"
    /**
     * The folder name and id keys are shared by the files, select-folder and file-manage screens,
     * and the preview screen reuses the id key.
     */
    const val KEY_FOLDER_NAME = "folderName"

    //文件夹类型
    const val KEY_FOLDER_TYPE = "folderType"
    /**
     * Default for id parameters meaning "no id given"; openSelectFolder writes the literal -1,
     * which equals this value.
     */
    const val NO_ID = -1
    const val FILE_TYPE_FOLDER = 1
    const val KEY_HOME_INDEX = "home_index"

    /**
     * Shared by openBrowser and openSearch, so both screens read the URL under the same key.
     */
    const val KEY_URL = "KEY_URL"
    const val KEY_KEYWORDS = "keywords"
    const val KEY_MEDIA_TYPE = "key_media_type"
    const val KEY_IS_NEW_TAB = "key_is_new_tab"
    const val MEDIA_TYPE_VIDEO = 2

    const val KEY_SELECT_TYPE = "selectType"
    /**
     * Used by both openTransfer and openCloudSearch for their type argument.
     */
    const val KEY_TYPE = "type"


    fun restartAppKey(): String {
        return KEY_IS_RESTART_APP
    }

    fun restartApp(context: Context?) {
        context ?: return
        // By the standard Android flags, CLEAR_TASK only works together with NEW_TASK, and
        // together they wipe the existing task so the main screen becomes its only activity;
        // NEW_TASK also allows a non-Activity context.
        TheRouter.build(MAIN_PATH)
                .withBoolean(KEY_IS_RESTART_APP, true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context)
    }

    /**
     * Reaches the same files screen as openFolder, but sets KEY_IS_SPECIFIED and sends no folder
     * id or name, while openFolder does the reverse and adds KEY_ADD_MAIN.
     */
    fun openFiles(context: Context?, fromList: Boolean = false) {
        context?.let { ct ->
            TheRouter.build(FILES_PATH)
                    .withBoolean(KEY_IS_SPECIFIED, true)
                    .withBoolean(KEY_FROM_LIST, fromList)
                    .navigation(ct)
        }
    }


    fun openLogin(context: Context?, errorCode: Int = NO_ID, isSplash: Boolean = false, isNeedPostHistoryEvent: Boolean = false) {
        context?.let { ct ->
            AppState.hasPermission = true;
            TheRouter.build(LOGIN_PATH)
                    .withInt("error_code", errorCode)
                    .withBoolean(KEY_LOGIN_SPLASH, isSplash)
                    .withBoolean("isNeedPostHistoryEvent",isNeedPostHistoryEvent)
                    .navigation(ct, FinishOthersIfCallback(isSplash))
        }
    }


    fun openFolder(context: Context?, folderId: Int, folderName: String, addMain: Boolean = true, fromList: Boolean = false) {
        context?.let { ct ->
            TheRouter.build(FILES_PATH)
                    .withString(KEY_FOLDER_NAME, folderName)
                    .withInt(KEY_FOLDER_ID, folderId)
                    .withBoolean(KEY_FROM_LIST, fromList)
                    .withBoolean(KEY_ADD_MAIN, addMain)
                    .navigation(ct)
        }
    }

    /**
     * Runs in onActivityCreated, so other activities are cleared only after the new screen has
     * been created; with loginSplash false it does nothing.
     */
    class FinishOthersIfCallback(private val loginSplash: Boolean) : NavigationCallback() {
        override fun onActivityCreated(navigator: Navigator, activity: Activity) {
            if (loginSplash) {
                ActivityUtils.finishOtherActivities(activity::class.java)
            }
        }
    }

    /**
     * Sends ids and source as extras; openPreview targets the same path but sends its data through
     * AppState.lastUploadDir and passes no mediaId, fileId or folderId.
     */
    fun openMediaPreview(context: Context?, mediaId: Int = NO_ID, fileId: Int = NO_ID, locMediaId: String? = "", mediaType: String, fromSource: Int, folderId: Int = NO_ID) {
        context?.let { ct ->
            TheRouter.build(PREVIEW_PATH)
                    .withInt("mediaId", mediaId)
                    .withInt(KEY_FILE_ID, fileId)
                    .withString("locMediaId", locMediaId)
                    .withString("mediaType", mediaType)
                    .withInt("fromSource", fromSource)
                    .withInt(KEY_FOLDER_ID, folderId)
                    .navigation(ct)
        }
    }

    fun openTransfer(context: Context?, type: Int = 0, notifyId: Int = 0, videoItem: VideoItemBean? = null, isExample: Boolean = false) {
        context?.let { ct ->
            TheRouter.build(TRANSFER_PATH)
                    .withInt(KEY_TYPE, type)
                    .withInt(KEY_NOTIFY_ID, notifyId)
                    .withBoolean(KEY_IS_EXAMPLE, isExample)
                    .withParcelable(KEY_VIDEO_ITEM, videoItem)
                    .navigation(ct)
        }
    }

    fun openSelectFolder(context: Context?, selectType: Int, folderId: Int, folderName: String = getString2(R.string.tab_my_upload)) {
        context ?: return
        // A folderId of 0 is treated as the upload root: the name is forced to tab_my_upload and
        // the id to -1, ignoring the folderName argument. For example, openSelectFolder(ctx, 2, 0,
        // "X") sends that resource string and -1.
        if (folderId == 0) {
            TheRouter.build(SELECT_PATH)
                    .withInt(KEY_SELECT_TYPE, selectType)
                    .withString(KEY_FOLDER_NAME, getString2(R.string.tab_my_upload))
                    .withInt(KEY_FOLDER_ID, -1)
                    .navigation(context)
        } else {
            // Any other id, including NO_ID, is passed unchanged together with the caller's
            // folderName.
            TheRouter.build(SELECT_PATH)
                    .withInt(KEY_SELECT_TYPE, selectType)
                    .withString(KEY_FOLDER_NAME, folderName)
                    .withInt(KEY_FOLDER_ID, folderId)
                    .navigation(context)
        }

    }

    fun openCloudTab(context: Context?) {
        context ?: return
        TheRouter.build(CLOUD_TAB_PATH).navigation(context)
    }

    fun openCloudMedia(context: Context?, mediaType: Int = 0) {
        context ?: return
        TheRouter.build(CLOUD_MEDIA_PATH)
                .withInt(KEY_MEDIA_TYPE, mediaType)
                .navigation(context)
    }

    fun openCloudSearch(context: Context?, type: Int = -1) {
        context ?: return
        TheRouter.build(CLOUD_SEARCH_PATH)
                .withInt(KEY_TYPE, type)
                .navigation(context)
    }

    fun openPreview(context: Context?, locMediaId: String = "", dataJson: String, mediaType: String, fromSource: Int) {
        context ?: return
        // The JSON goes into shared state rather than an extra, so it overwrites any earlier value
        // and stays readable after the preview screen starts.
        AppState.lastUploadDir = dataJson
        TheRouter.build(PREVIEW_PATH)
                .withString("locMediaId", locMediaId)
                .withString("mediaType", mediaType)
                .withInt("fromSource", fromSource)
                .navigation(context)
    }

    /**
     * The context null check sits inside the permission callback, so the permission flow starts
     * even with a null context, and navigation happens only when the helper runs the lambda.
     */
    fun openUploadFolder(context: Context?, folderId: Int = NO_ID, uploadFolderName: String = getString2(R.string.tab_my_upload), selectType: Int = NO_ID) {
        // 使用 StoragePermissionHelper 处理权限检查
        StoragePermissionHelper.requestStorageOrAllFilesAccess {
            // 权限检查通过，执行打开文件管理的操作
            context?.let { ct ->
                TheRouter.build(FILE_MANAGE_PATH)
                        .withString(KEY_FOLDER_NAME, uploadFolderName)
                        .withInt(KEY_FOLDER_ID, folderId)
                        .withInt(KEY_SELECT_TYPE, selectType)
                        .navigation(ct)
            }
        }
    }

    fun openVideoPlay(context: Context?, list: ArrayList<VideoItemBean>?, videoIndex: Int = 0, videoPreview: Boolean = false, videoPreviewMyself: Boolean = false) {
        context ?: return
        // createIntent is used instead of navigation so the target class name is known before
        // anything starts.
        val videoIntent = TheRouter.build(VIDEO_PLAY_PATH)
                .withInt(KEY_VIDEO_INDEX, videoIndex)
                .withBoolean(KEY_VIDEO_PREVIEW, videoPreview)
                .withBoolean(KEY_VIDEO_PREVIEW_MYSELF, videoPreviewMyself)
                .createIntent(context)

        // The old player is finished first; then the list is stored in AppState.videoItems, since
        // it is not put in the intent; only after that is the new activity started.
        finishOldVideo(videoIntent.component?.className)
        AppState.videoItems = list
        context.startActivity(videoIntent)
    }

    /**
     * Posts to the default EventBus; no snack appears unless a subscriber for ShowSnackEvent is
     * registered.
     */
    fun showSnack(message: String, type: Int, optionMsg: String = getString2(R.string.str_toast_view)) {
        EventBus.getDefault().post(
            ShowSnackEvent(message, type, optionMsg)
        )
    }

    fun checkLogin(type: Int, force: Boolean, activity: FragmentActivity?, callBack: () -> Unit) {
        val f = TheRouter.get(CloudService::class.java)
        // Delegates to CloudService.checkFolderIsInShare; if no CloudService is registered,
        // callBack is never invoked.
        f?.checkFolderIsInShare(type, force, activity, callBack)
    }

    fun requireVip(context: Context?, type: Int, isNewMember: Boolean = false, callBack: () -> Unit) {
        val f = TheRouter.get(CloudService::class.java)
        // The service lookup happens before this check, but a null context still returns without
        // calling goToDir or callBack.
        context ?: return
        f?.goToDir(context, type, isNewMember, callBack)
    }

    fun createParseDialog(cancelable: Boolean, isNew: Boolean, isHorizontal: Boolean, callback: (Int?, String?) -> Unit): DialogFragment? {
        val de = TheRouter.get(CloudService::class.java)
        // Returns null when CloudService is missing, so callers must handle a null dialog.
        return de?.showUploadDirDialog(cancelable, isNew, isHorizontal, callback)
    }

    fun finishOldVideo(className: String?) {
        LogUtils.wTag("oldpan", "finishOldVideo: $className")
        className ?: return
        // Matches by fully qualified class name; find returns only the first match, so at most one
        // activity is finished per call.
        val cur = ActivityUtils.getActivityList().find { it::class.java.name == className }
        cur?.finish()
    }

    fun refreshParseList() {
        val de = TheRouter.get(CloudService::class.java)
        // Does nothing when no CloudService is registered.
        de?.uploadPendingFiles()
    }

    fun removeItems(ids: List<Int>) {
        val de = TheRouter.get(CloudService::class.java)
        de?.deleteFiles(ids)

    }

    fun isLoggedIn(): Boolean {
        val login = TheRouter.get(UserService::class.java)
        // Reports false when UserService is not registered, as well as when the service says so.
        return login?.isLoggedIn() ?: false
    }

    fun openBrowser(context: Context?, url: String, visitType: String, searchType: String = "", isNewTab: Boolean = true, keyWords: String = "") {
        context ?: return
        // openBrowserType shares this path but sends KEY_BROWSER_SHOW false and a type instead of
        // URL and search extras.
        TheRouter.build(BROWSER_PATH)
                .withString(KEY_URL, url)
                .withString("visitType", visitType)
                .withString("searchType", searchType)
                .withBoolean(KEY_IS_NEW_TAB, isNewTab)
                .withString(KEY_KEYWORDS, keyWords)
                .navigation(context)
    }

    fun openBackupList(context: Context?) {
        context ?: return
        TheRouter.build(BACKUP_LIST_PATH).navigation(context)
    }

    fun openPrivacy(activity: Activity?, url: String, title: String) {
        activity ?: return
        TheRouter.build(PRIVACY_PATH)
                .withString("url", url)
                .withString("title", title)
                .navigation(activity)
    }

    fun openFeedback(context: Context?, url: String? = null) {
        context ?: return
        // url may be null, and it is passed through as the extra's value.
        TheRouter.build(FEEDBACK_PATH).withString("url", url).navigation(context)
    }

    fun openPenalty() {
        // Takes the current top activity instead of a passed context; with no activity in the
        // list, nothing opens.
        val currentActivity = ActivityUtils.getTopActivity() ?: return
        TheRouter.build(PENALTY_PATH).navigation(currentActivity, FinishOthersCallback())
    }

    /**
     * Unlike FinishOthersIfCallback, always finishes every other activity once the target is
     * created.
     */
    class FinishOthersCallback : NavigationCallback() {
        override fun onActivityCreated(navigator: Navigator, activity: Activity) {
            ActivityUtils.finishOtherActivities(activity::class.java)
        }
    }

    /**
     * 打开云备份设置
     *
     * @param context 上下文
     */
    fun openCloudBackupSettings(context: Context?) {
        context ?: return
        TheRouter.build(CLOUD_BACKUP_SETTING_PATH).navigation(context)
    }


    /**
     * 跳转到主页面并进入对应模块
     *
     * @param activity 当前上下文
     * @param index 主页面下标
     */
    fun gotoMainWithIndex(activity: Activity?, index: Int = 0) {
        activity ?: return
        // The intent is built here so extras can be added directly before starting.
        val intent = TheRouter.build(MAIN_PATH).createIntent(activity)
        intent.putExtra(KEY_HOME_INDEX, index)
        LogUtils.wTag("oldpan", "gotoMainWithIndex: " + AppState.currentPath)
        // currentPath is used only once: it is forwarded as EXTRA_TEXT and then cleared, so a
        // later call does not send it again.
        AppState.currentPath?.let { path ->
            intent.putExtra(Intent.EXTRA_TEXT, path)
            AppState.currentPath = null
        }
        activity.startActivity(intent)
        // The calling activity finishes right after starting the main screen.
        activity.finish()
    }

    fun sendParseMedia(list: List<ParseMediaRes>, type: Boolean) {
        val f = TheRouter.get(ParseService::class.java)
        // Hands the list and flag to ParseService.showPopup; no-op when the service is missing.
        f?.showPopup(list, type)
    }

    fun sendSnifferResult(newItem: SnifferParseRes) {
        val f = TheRouter.get(ParseService::class.java)
        f?.addSnifferItem(newItem)
    }

    fun openParse(context: Context?, isDownload: Boolean, url: String, addDownloadType: String){
        context ?: return
        // The context only gates the call; navigation() itself is invoked without it.
        TheRouter.build(PARSE_PATH).withBoolean("isDownload", isDownload).withString("url", url).withString("addDownloadType", addDownloadType).navigation()
    }

    fun openWebHistory(context: Context?) {
        context ?: return
        TheRouter.build(WEB_HISTORY_PATH).navigation(context)
    }

    fun openSearch(context: Context?, url: String = "", requestCode: Int = -1086) {
        context ?: return
        // The requestCode is passed to TheRouter's navigation(context, requestCode); its default
        // is -1086.
        TheRouter.build(SEARCH_PATH).withString(KEY_URL, url).navigation(context, requestCode)
    }

    fun openVip(context: Context?, entry: String) {
        context ?: return
        TheRouter.build(VIP_OPEN_PATH)
                .withString("entry", entry)
                .navigation(context)
    }

    /** VIP means the status /user/info last stored is 2. */
    fun isVip(): Boolean = VipPrefs.getVipStatus() == 2

    fun openVipPop(context: Context?, entry: String) {
        context ?: return
        TheRouter.build(VIP_POP_PATH)
                .withString("entry", entry)
                .withInAnimation(R.anim.anim_bottom_in)
                .withOutAnimation(0)
                .navigation(context)
    }


    fun openBrowserType(context: Context?, type: String) {
        context ?: return
        TheRouter.build(BROWSER_PATH)
                .withBoolean(KEY_BROWSER_SHOW, false)
                .withString("type", type)
                .navigation(context)
    }

    fun openMySharing(context: Context?, fileId: Int, fileStatus: Int) {
        context ?: return
        // Sends the file id and its status under the keys declared at the bottom of this object.
        TheRouter.build(MY_SHARING_PATH)
                .withInt(KEY_FILE_ID, fileId)
                .withInt(KEY_FILE_STATUS, fileStatus)
                .navigation(context)
    }

    fun openActionByType(type:Int){
        when(type){
            // Type 3 opens the backup list on the top activity; if there is no top activity,
            // openBackupList returns.
            3->{
                openBackupList(ActivityUtils.getTopActivity())
            }
            else->{
                // In debug mode, other types are posted as StatusHolder events instead of opening
                // a screen. In release, for example, type 1 calls openTransfer(top, 1), which
                // sends 1 under KEY_TYPE.
                if (AppConstants.debugMode){
                    EventBus.getDefault().post(StatusHolder(type))

                }else{
                    openTransfer(ActivityUtils.getTopActivity(),type)

                }
            }

        }

    }


    fun getUserId(): String {
        val login = TheRouter.get(UserService::class.java)
        // Returns "" both when UserService is missing and when it returns a null id, so callers
        // cannot tell the two cases apart.
        login ?: return ""
        return login.getUserId() ?: ""
    }

    const val BACKUP_LIST_PATH = "/app/BackupListActivity"
    const val WEB_HISTORY_PATH = "/browser/WebHistoryRecordActivity"


    const val PARSE_PATH = "/app/ParseActivity"

    const val CLOUD_BACKUP_SETTING_PATH = "/app/CloudBackupSettingActivity"

    const val MY_SHARING_PATH = "/app/MySharingActivity"

    const val KEY_NOTIFY_ID = "notifyId"


    const val KEY_IS_EXAMPLE = "isExample"

    const val KEY_TITLE_EXTRA = "title"

    const val CLOUD_SEARCH_PATH = "/app/CloudSearchActivity"
    const val CLOUD_MEDIA_PATH = "/app/CloudMediaActivity"
    const val CLOUD_CHILD_PATH = "/app/CloudChildActivity"
    const val CLOUD_TAB_PATH = "/app/CloudTabActivity"
    const val BROWSER_PATH = "/app/BrowserActivity"
    const val VIP_OPEN_PATH = "/quatelin/vipOpen"
    const val VIP_POP_PATH = "/quatelin/VipPopOpen"
    const val VIP_FRAGMENT_PATH = "/quatelin/VipFragment"
    const val PENALTY_PATH = "/app/PenaltyActivity"
    const val SEARCH_PATH = "/app/SearchActivity"
    const val FEEDBACK_PATH = "/app/FeedbackActivity"
    const val TITLE = "title"


    const val SELECT_PATH = "/app/SelectActivity"

    /** 提取文件ID的key*/
    const val KEY_FILE_ID = "fileId"

    const val KEY_FILE_STATUS = "fileStatus"

    const val KEY_ADD_MAIN = "add_main"

    const val KEY_IS_SPECIFIED = "is_specified"

    @JvmField
    val KEY_IS_RESTART_APP = "isRestartApp"

    const val KEY_FROM_LIST = "fromList"

    const val KEY_BROWSER_SHOW = "key_browser_show"
    const val KEY_LOGIN_SPLASH = "key_login_splash"
    const val KEY_VIDEO_PREVIEW = "videoPreview"
    const val KEY_VIDEO_PREVIEW_MYSELF = "videoPreviewMyself"
    /**
     * Holds the Parcelable VideoItemBean in openTransfer; openVideoPlay sends its list through
     * AppState instead.
     */
    const val KEY_VIDEO_ITEM = "videoItem"
    const val KEY_VIDEO_INDEX = "videoIndex"

    const val SOURCE_TYPE_DEFAULT = 0
    const val SOURCE_TYPE_HOME = 1
    const val SOURCE_TYPE_LIST = 2
    const val SOURCE_TYPE_BACKUP = 3
    const val SOURCE_TYPE_PLAYER = 4
    const val SOURCE_TYPE_SEARCH = 5
    const val SOURCE_TYPE_FOLDER = 6

    const val FILE_STATUS_NONE = 0

    const val LIST_MODE_ALL = 0
    const val MODE_NONE = 0
    const val ACTION_OPEN = 1
    const val ACTION_SHARE = 2
    const val MEDIA_TYPE_AUDIO = 1

}
