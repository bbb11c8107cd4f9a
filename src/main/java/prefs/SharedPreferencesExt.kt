/*
 * Lets a property be declared "by prefs.booleanPref(key, default)"; the string and boolean
 * delegates come from PrefsDelegates, while the float delegate is built here.
 */
package prefs

import android.content.SharedPreferences
import app.prefs.PrefsDelegates
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Property delegates on a SharedPreferences (parse.ShowStateManager); see app.prefs.PrefsDelegates. */
fun SharedPreferences.stringPref(key: String, default: String?): ReadWriteProperty<Any?, String?> =
    PrefsDelegates.stringPref(this, key, default)

fun SharedPreferences.booleanPref(key: String, default: Boolean): ReadWriteProperty<Any?, Boolean> =
    PrefsDelegates.booleanPref(this, key, default)

fun SharedPreferences.floatPref(key: String, default: Float): ReadWriteProperty<Any?, Float> =
    object : ReadWriteProperty<Any?, Float> {
        // Reads the stored value on every get, with nothing cached; a missing key gives default.
        override fun getValue(thisRef: Any?, property: KProperty<*>): Float = getFloat(key, default)
        // apply() writes to disk in the background, but the next get already sees the new value in
        // memory.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) = edit().putFloat(key, value).apply()
    }
