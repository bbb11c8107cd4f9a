/*
 * Keeps the last chosen photo, video and audio indexes and the last photo and video filters in a
 * private "cloud_prefs" SharedPreferences store.
 */
package cloud.nortatec

import android.content.Context
import android.content.SharedPreferences
import app.prefs.PrefsDelegates.intPref
import app.prefs.PrefsDelegates.stringPref
import com.quatelin.libbase.base.BaseApplication

object CloudPrefs {

    /**
     * Passing preferences into the delegates below makes this lazy block run as soon as CloudPrefs
     * is first initialized.
     */
    val preferences: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BaseApplication.getApplication().getSharedPreferences("cloud_prefs", Context.MODE_PRIVATE)
    }

    var lastPhotoIndex: Int by intPref(preferences, "lastPhotoIndex", 0)

    var lastVideoIndex: Int by intPref(preferences, "lastVideoIndex", 0)

    var lastAudioIndex: Int by intPref(preferences, "lastAudioIndex", 0)

    var lastPhotoFilter: String? by stringPref(preferences, "lastPhotoFilter", null)

    var lastVideoFilter: String? by stringPref(preferences, "lastVideoFilter", null)

}
