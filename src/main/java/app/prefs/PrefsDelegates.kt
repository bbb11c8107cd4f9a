/*
 * Builds property delegates backed by SharedPreferences. Each factory hands pref one read lambda
 * and one write lambda, and pref wraps them in a ReadWriteProperty. Every read goes to the
 * preferences; nothing is cached. Writes use apply, which updates memory at once and writes to
 * disk later, so a read right after a write sees the new value.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that read and write one SharedPreferences key each.
 */
object PrefsDelegates {

    fun booleanPref(prefs: SharedPreferences, key: String, default: Boolean): ReadWriteProperty<Any?, Boolean> =
        pref({ prefs.getBoolean(key, default) }) { prefs.edit().putBoolean(key, it).apply() }

    fun intPref(prefs: SharedPreferences, key: String, default: Int): ReadWriteProperty<Any?, Int> =
        pref({ prefs.getInt(key, default) }) { prefs.edit().putInt(key, it).apply() }

    fun longPref(prefs: SharedPreferences, key: String, default: Long): ReadWriteProperty<Any?, Long> =
        pref({ prefs.getLong(key, default) }) { prefs.edit().putLong(key, it).apply() }

    fun stringPref(prefs: SharedPreferences, key: String, default: String?): ReadWriteProperty<Any?, String?> =
        pref({ prefs.getString(key, default) }) { prefs.edit().putString(key, it).apply() }

    /**
     * thisRef and the property are ignored. The key is fixed when the delegate is made, so the
     * property's own name never matters.
     */
    private fun <T> pref(read: () -> T, write: (T) -> Unit) = object : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = read()
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(value)
    }
}
