/*
 * Keeps app settings and small saved records in one private SharedPreferences file, with most keys
 * exposed as public properties backed by delegates from PrefsDelegates. All delegates share the
 * single SharedPreferences instance that getPrefs hands out from a synchronized lazy value. The
 * user profile and the two per-user folder-dialog maps are stored as JSON strings and mirrored in
 * in-memory caches. Their getters read the cache and refill it from the stored string whenever it
 * is null or blank, and their save, set and clear methods write the same JSON to both.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.AppConfigDto
import com.quatelin.libbase.bean.UserInfoBean
import session.UserSession

@SuppressLint("WrongConstant")
object AppPrefs {
    /**
     * Declared before every delegate below because object fields initialize top to bottom, and
     * each delegate reads this lazy value as it is built. The first touch of AppPrefs therefore
     * opens the "sp_quateLin" file, so BaseApplication must already be set up.
     */
    private val prefsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createPrefs() }

    private val firstLaunchPref = PrefsDelegates.booleanPref(getPrefs(), "isFirstLaunch", true)
    private val firstDownloadPref =
        PrefsDelegates.booleanPref(getPrefs(), "isFirstDownload", true)
    private val hasSaveCloudPref =
        PrefsDelegates.booleanPref(getPrefs(), "hasSaveCloud", false)
    private val hasDownloadSampleVideoPref =
        PrefsDelegates.booleanPref(getPrefs(), "hasDownloadSampleVideo", false)
    private val hasStartDownloadPref =
        PrefsDelegates.booleanPref(getPrefs(), "hasStartDownload", false)
    private val userInfoJsonPref = PrefsDelegates.stringPref(getPrefs(), "userInfoJson", "")
    private val appConfigJsonPref = PrefsDelegates.stringPref(getPrefs(), "appConfigJson", "")
    private val watchedRecordPref = PrefsDelegates.stringPref(getPrefs(), "watchedRecord", "")
    private val parseSharePref = PrefsDelegates.booleanPref(getPrefs(), "isParseShare", false)
    private val requestNotifyPref = PrefsDelegates.booleanPref(getPrefs(), "isRequestNotify", true)
    private val hasShowHowToDownloadPref =
        PrefsDelegates.booleanPref(getPrefs(), "hasShowHowToDownload", false)
    private val hasShowSampleVideoTipPopPref =
        PrefsDelegates.booleanPref(getPrefs(), "hasShowSampleVideoTipPop", false)
    private val currentLanguagePref =
        PrefsDelegates.stringPref(getPrefs(), "currentLanguage", "en-US")
    private val syncHistoryTimePref = PrefsDelegates.longPref(getPrefs(), "syncHistoryTime", 0L)
    private val lastClipboardUrlPref =
        PrefsDelegates.stringPref(getPrefs(), "lastClipboardUrl", "")
    /**
     * Key strings, not property names, are what is stored, so they need not match. Renaming a key
     * leaves any value saved under the old key unread.
     */
    private val fileSortTypePref =
        PrefsDelegates.intPref(getPrefs(), "fileSortTypeInt", 0)
    private val searchSortTypePref =
        PrefsDelegates.intPref(getPrefs(), "searchSortType", 0)
    private val audioSortTypePref =
        PrefsDelegates.intPref(getPrefs(), "audioSortType", 0)
    /**
     * Despite the key name, this holds a JSON object mapping user ids (as strings) to Booleans,
     * e.g. {"42":false}, and only setUploadFolderDialogEnabled writes it.
     */
    private val uploadFolderDialogPref =
        PrefsDelegates.stringPref(getPrefs(), "isShowUploadFolderDialog", "")
    /**
     * Same shape as the upload map: a JSON object of user-id strings to Booleans, written only by
     * setMoveFolderDialogEnabled.
     */
    private val moveFolderDialogPref = PrefsDelegates.stringPref(getPrefs(), "isShowMoveFolderDialog", "")
    private val lastBackupStatePref =
        PrefsDelegates.intPref(getPrefs(), "lastBackupState", 0)
    private val lastNotifyStatePref =
        PrefsDelegates.intPref(getPrefs(), "lastNotifyState", 0)
    private val lastBatteryStatePref =
        PrefsDelegates.intPref(getPrefs(), "lastBatteryState", 0)
    private val okTokenPref = PrefsDelegates.stringPref(getPrefs(), "okToken", "")
    private val credentialsPref = PrefsDelegates.stringPref(getPrefs(), "credentials", "")
    private val policyIdPref = PrefsDelegates.intPref(getPrefs(), "policyId", 0)
    private val userIdPref = PrefsDelegates.intPref(getPrefs(), "userId", -1)

    /**
     * Null or blank means not loaded, so the cached getters reread the stored string.
     * clearUserInfo sets "" here, so the next read goes back to the pref. An empty pref keeps
     * these blank, so every read reaches SharedPreferences until a non-blank value is written.
     */
    private var cachedUserInfoJson: String? = null
    private var cachedUploadFolderDialogJson: String? = null
    private var cachedMoveFolderDialogJson: String? = null

    var isFirstLaunch by firstLaunchPref
    var isFirstDownload by firstDownloadPref
    var hasSaveCloud by hasSaveCloudPref
    var hasDownloadSampleVideo by hasDownloadSampleVideoPref
    var hasStartDownload by hasStartDownloadPref
    /**
     * Private so the profile JSON is written only through saveUserInfo and clearUserInfo, which
     * keep the cache in step.
     */
    private var userInfoJson by userInfoJsonPref
    private var appConfigJson by appConfigJsonPref
    var watchedRecord by watchedRecordPref
    var isParseShare by parseSharePref
    var isRequestNotify by requestNotifyPref
    var hasShowHowToDownload by hasShowHowToDownloadPref
    var hasShowSampleVideoTipPop by hasShowSampleVideoTipPopPref
    var currentLanguage by currentLanguagePref
    var syncHistoryTime by syncHistoryTimePref
    var lastClipboardUrl by lastClipboardUrlPref
    var fileSortType by fileSortTypePref
    var searchSortType by searchSortTypePref
    var audioSortType by audioSortTypePref
    private var isShowUploadFolderDialog by uploadFolderDialogPref
    private var isShowMoveFolderDialog by moveFolderDialogPref
    var lastBackupState by lastBackupStatePref
    var lastNotifyState by lastNotifyStatePref
    var lastBatteryState by lastBatteryStatePref
    var okToken by okTokenPref
    var credentials by credentialsPref
    var policyId by policyIdPref
    var userId by userIdPref

    /**
     * Empties both the stored JSON and the cache before clearing the session, so a later
     * getUserInfo parses an empty string and returns null instead of the old profile.
     */
    fun clearUserInfo() {
        userInfoJson = ""
        cachedUserInfoJson = ""
        UserSession.clear()
    }

    /**
     * A null bean is ignored, leaving the previously saved profile in place. Otherwise the bean is
     * serialized twice, giving the same JSON for the pref and the cache.
     */
    fun saveUserInfo(userInfo: UserInfoBean?) {
        userInfo?.let {
            userInfoJson = GsonUtils.toJson(userInfo)
            cachedUserInfoJson = GsonUtils.toJson(userInfo)
        }
    }

    /**
     * Reads through getCachedUserInfoJson, so once loaded no stored read is needed. An empty
     * string makes Gson return null, which is the result before any save or after clearUserInfo.
     */
    fun getUserInfo(): UserInfoBean? {
        return GsonUtils.fromJson<UserInfoBean>(getCachedUserInfoJson(), UserInfoBean::class.java)
    }

    /**
     * Unlike the profile, the config has no in-memory copy, and a null config leaves the old one
     * stored.
     */
    fun saveAppConfig(config: AppConfigDto?) {
        config?.let {
            appConfigJson = GsonUtils.toJson(config)
        }
    }


    /**
     * Parses the stored string on every call, so each call returns a new object, and empty storage
     * yields null.
     */
    fun getAppConfig(): AppConfigDto? {
        return GsonUtils.fromJson(appConfigJson, AppConfigDto::class.java)
    }


    /**
     * The JSON is parsed into a raw HashMap whose keys come back as strings, so the uid is
     * converted before lookup. Empty storage, an empty map, and a missing or non-Boolean entry all
     * give true. With {"42":false}, uid 42 returns false and uid 7 returns true.
     */
    fun isUploadFolderDialogEnabled(uid: Int): Boolean {
        val map: HashMap<*, *>? =
            GsonUtils.fromJson(getCachedUploadFolderDialogJson(), HashMap::class.java)
        return if (map.isNullOrEmpty()) {
            true
        } else {
            map[uid.toString()] as? Boolean ?: true
        }
    }

    /**
     * Read-modify-write of the whole map, with the TypeToken making Gson build HashMap<String,
     * Boolean>. An empty stored string yields null and so a fresh map, and the new entry replaces
     * any old one for that uid. Storing false for 42 over {"7":true} gives {"7":true,"42":false},
     * written to the pref and the cache.
     */
    fun setUploadFolderDialogEnabled(uid: Int, isShow: Boolean) {
        val type = object : TypeToken<HashMap<String, Boolean>>() {}.type
        val map: HashMap<String, Boolean> =
            GsonUtils.fromJson(getCachedUploadFolderDialogJson(), type) ?: HashMap()
        map[uid.toString()] = isShow
        isShowUploadFolderDialog = GsonUtils.toJson(map)
        cachedUploadFolderDialogJson = GsonUtils.toJson(map)
    }


    /**
     * Same lookup as the upload version but over the separately stored move map, so one uid can
     * hold different answers for the two dialogs.
     */
    fun isMoveFolderDialogEnabled(uid: Int): Boolean {
        val map: HashMap<*, *>? =
            GsonUtils.fromJson(getCachedMoveFolderDialogJson(), HashMap::class.java)
        return if (map.isNullOrEmpty()) {
            true
        } else {
            map[uid.toString()] as? Boolean ?: true
        }
    }

    /**
     * Mirrors setUploadFolderDialogEnabled for the move key and its cache.
     */
    fun setMoveFolderDialogEnabled(uid: Int, isShow: Boolean) {
        val type = object : TypeToken<HashMap<String, Boolean>>() {}.type
        val map: HashMap<String, Boolean> =
            GsonUtils.fromJson(getCachedMoveFolderDialogJson(), type) ?: HashMap()
        map[uid.toString()] = isShow
        isShowMoveFolderDialog = GsonUtils.toJson(map)
        cachedMoveFolderDialogJson = GsonUtils.toJson(map)
    }

    fun isFolderDialogEnabled(uid: Int, isUpload: Boolean): Boolean {
        return if (isUpload) {
            isUploadFolderDialogEnabled(uid)
        } else {
            isMoveFolderDialogEnabled(uid)
        }
    }

    /**
     * Routes the same way as isFolderDialogEnabled, so a value set under one isUpload flag is read
     * back only under that same flag.
     */
    fun setFolderDialogEnabled(uid: Int, isUpload: Boolean, isShow: Boolean) {
        if (isUpload) {
            setUploadFolderDialogEnabled(uid, isShow)
        } else {
            setMoveFolderDialogEnabled(uid, isShow)
        }
    }

    // Falls back to the stored preference when the in-memory copy is blank.
    fun getCachedUserInfoJson(): String? {
        // On a blank cache the stored string is loaded and kept. When that string is blank too,
        // the cache stays blank and the next call reads the pref again.
        return if (cachedUserInfoJson.isNullOrBlank()) {
            userInfoJson.also { cachedUserInfoJson = it }
        } else {
            cachedUserInfoJson
        }
    }

    /**
     * Changes only memory. A non-blank value is returned by later reads while the pref keeps its
     * old content, and null or blank makes the next read reload from the pref.
     */
    fun setCachedUserInfoJson(json: String?) {
        cachedUserInfoJson = json
    }

    fun getCachedUploadFolderDialogJson(): String? {
        return if (cachedUploadFolderDialogJson.isNullOrBlank()) {
            isShowUploadFolderDialog.also { cachedUploadFolderDialogJson = it }
        } else {
            cachedUploadFolderDialogJson
        }
    }

    /**
     * As with setCachedUserInfoJson, the pref is untouched. This value is what
     * isUploadFolderDialogEnabled and the next setUploadFolderDialogEnabled start from.
     */
    fun setCachedUploadFolderDialogJson(json: String?) {
        cachedUploadFolderDialogJson = json
    }

    fun getCachedMoveFolderDialogJson(): String? {
        return if (cachedMoveFolderDialogJson.isNullOrBlank()) {
            isShowMoveFolderDialog.also { cachedMoveFolderDialogJson = it }
        } else {
            cachedMoveFolderDialogJson
        }
    }

    fun setCachedMoveFolderDialogJson(json: String?) {
        cachedMoveFolderDialogJson = json
    }

    /** Guides the first-run checks of MainActivity and MaskController ask about; nothing sets them yet. */
    var hasShowFloatGuide by PrefsDelegates.booleanPref(getPrefs(), "hasShowFloatGuide", false)
    var hasShowParseGuide by PrefsDelegates.booleanPref(getPrefs(), "hasShowParseGuide", false)
    var hasShownHowToTip by PrefsDelegates.booleanPref(getPrefs(), "hasShownHowToTip", false)
    var isHowToTipBlocked by PrefsDelegates.booleanPref(getPrefs(), "isHowToTipBlocked", false)

    /**
     * Opens the file in private mode under the name sp_quateLin. It is reached only through
     * prefsLazy, so it runs once.
     */
    private fun createPrefs(): SharedPreferences {
        return BaseApplication.getInstance()
            .getSharedPreferences("sp_quateLin", Context.MODE_PRIVATE)
    }

    /**
     * The first call runs createPrefs under the lazy lock, and every later call returns that same
     * instance.
     */
    private fun getPrefs(): SharedPreferences = prefsLazy.value
}
