/*
 * Extension shortcuts over PrefsDelegates for use as `var x by prefs.int(key, 0)`. The string form
 * takes a non-null default, yet its delegate's type is still String?.
 */
package app.prefs

import android.content.SharedPreferences

/**
 * The delegate forms `prefs.bool/int/string(key, default)` callers write, over PrefsDelegates.
 */
fun SharedPreferences.bool(key: String, default: Boolean) = PrefsDelegates.booleanPref(this, key, default)

fun SharedPreferences.int(key: String, default: Int) = PrefsDelegates.intPref(this, key, default)

fun SharedPreferences.string(key: String, default: String) = PrefsDelegates.stringPref(this, key, default)
