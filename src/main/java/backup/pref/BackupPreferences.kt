/*
 * Keeps per-user backup settings in SharedPreferences and tells registered listeners about each
 * change through a BackupState that carries only the changed field. The preferences file is chosen
 * by the current user id and is reopened when a login event arrives over EventBus. Setters are
 * synchronized, write only when the value differs, and then notify. getBackupState builds a full
 * snapshot from the stored values.
 */
package backup.pref

import listener.BackupListener
import state.BackupState
import session.UserSession

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.util.PostTrackUtil

import java.util.concurrent.CopyOnWriteArraySet

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object BackupPreferences {

    /**
     * Opened for the user id current when the object is created, then replaced in onLogin so that
     * later reads and writes use the logged-in user's file.
     */
    private var prefs = initPrefs()
    /**
     * A copy-on-write set lets setters iterate while listeners add or remove themselves, and it
     * ignores duplicate listeners.
     */
    val listeners = CopyOnWriteArraySet<BackupListener>()

    // While enableBackup() switches both types on, the per-type setters skip their own notifications
    private var batchUpdating = false

    var lastSyncTime = -1L

    /**
     * Delivered on the main thread, ahead of lower-priority main-thread subscribers to the same
     * event.
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginInEvent){
        prefs = initPrefs()
    }

    init {
        // onLogin only receives events after this registration, which happens once, on first
        // access to the object.
        EventBus.getDefault().register(this)
    }

    fun initPrefs(): SharedPreferences {
        LogUtils.wTag("jdoe", "initSpByUserId: ${UserSession.userId}")
        // The file name embeds the user id, so user 42 gets backup_prefs_42.
        return BaseApplication.getApplication().getSharedPreferences("backup_prefs_${UserSession.userId}", Context.MODE_PRIVATE)
    }

    fun isPhotoBackupEnabled() = prefs.getBoolean("enablePhotoBackup", false)
    fun isVideoBackupEnabled() = prefs.getBoolean("enableVideoBackup", false)

    fun isMobileDataEnabled() = prefs.getBoolean("enableUsingMobileData", false)
    @Synchronized
    fun setUsingMobileData(value: Boolean) {
        // An unchanged value causes neither a write nor a notification.
        if (value == isMobileDataEnabled()) return
        prefs.edit{ putBoolean("enableUsingMobileData", value) }
        listeners.forEach { it.onBackupConfigChanged(BackupState(enableUsingMobileData = value)) }
    }

    /**
     * Auto backup counts as on when either type is on.
     */
    fun isBackupEnabled() = isPhotoBackupEnabled() || isVideoBackupEnabled()
    @Synchronized
    fun enableBackup(type: String, photoAndVideo: Boolean = true){
        // Returns if either type is already on, so the batch runs only when both start off.
        if (isBackupEnabled()) return
        batchUpdating = true
        if (!isPhotoBackupEnabled()) {
            setPhotoBackupEnabled(true)
            if (photoAndVideo) PostTrackUtil.backupPhotoOpen(type)
        }
        if (!isVideoBackupEnabled()) {
            setVideoBackupEnabled(true)
            if (photoAndVideo) PostTrackUtil.backupVideoOpen(type)
        }
        // This single combined notification stands in for the per-type ones that batchUpdating
        // suppressed, and the flag is cleared only after listeners return.
        listeners.forEach { it.onBackupConfigChanged(BackupState(enableAutoBackup = true)) }
        batchUpdating = false
    }

    fun getBucketIds(): String? = prefs.getString("bucketIds", null)
    @Synchronized
    fun setBucketIds(value: String?) {
        if (value == getBucketIds()) return
        prefs.edit{ putString("bucketIds", value) }
        // Listener exceptions are caught here after the value is stored, while the other setters
        // let them propagate to the caller.
        try {
            listeners.forEach { it.onBackupConfigChanged(BackupState(bucketIds = parseBucketIds(value))) }
        }catch (e: Exception){ e.printStackTrace() }
    }

    @Synchronized
    fun setPhotoBackupEnabled(value: Boolean) {
        if (value == isPhotoBackupEnabled()) return
        prefs.edit{ putBoolean("enablePhotoBackup", value) }
        // During a batch the value is still written, and only the notification is skipped.
        if (batchUpdating) return
        listeners.forEach { it.onBackupConfigChanged(BackupState(enablePhotoBackup = value)) }
    }

    @Synchronized
    fun setVideoBackupEnabled(value: Boolean) {
        if (value == isVideoBackupEnabled()) return
        prefs.edit{ putBoolean("enableVideoBackup", value) }
        if (batchUpdating) return
        listeners.forEach { it.onBackupConfigChanged(BackupState(enableVideoBackup = value)) }
    }

    fun removeListener(l: BackupListener?) {
        if (l != null) listeners.remove(l)
    }

    fun addListener(listener: BackupListener?) {
        if (listener == null) return
        listeners.add(listener)

    }

    fun getBackupState(): BackupState{
        return BackupState(
            enableAutoBackup = isBackupEnabled(),
            enablePhotoBackup = isPhotoBackupEnabled(),
            enableVideoBackup = isVideoBackupEnabled(),
            enableUsingMobileData = isMobileDataEnabled(),
            bucketIds = parseBucketIds(getBucketIds())
        )
    }

    /**
     * "3,,5" gives [3, 5], null or blank input gives null, and any non-numeric part, such as "3,x"
     * or "3, 5" with a space, makes the whole result null.
     */
    fun parseBucketIds(value: String?): List<Long>? {
        return kotlin.runCatching {
            value?.takeIf { it.isNotBlank() }
                ?.split(",")?.filterNot { it.isBlank() }
                ?.map { it.toLong() }
        }.getOrNull()
    }

}
