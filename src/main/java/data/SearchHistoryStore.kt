/*
 * Every change reads the stored JSON list of its type, rebuilds it and writes the whole list back
 * under that type's own key, so add and remove always start from what was last saved.
 */
package data

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken

/**
 * The search history, one list per type, newest first and without repeats, kept in the app's
 * preferences.
 */
object SearchHistoryStore {

    private val prefs get() = Utils.getApp().getSharedPreferences("search_history", Context.MODE_PRIVATE)

    private fun key(type: Int) = "search_history_$type"

    fun getSearchHistory(type: Int): List<String> {
        // A missing key and JSON that Gson turns into null both read as an empty list.
        val json = prefs.getString(key(type), null) ?: return emptyList()
        return GsonUtils.fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
    }

    private fun save(type: Int, list: List<String>) {
        prefs.edit().putString(key(type), GsonUtils.toJson(list)).apply()
    }

    fun addSearchHistory(type: Int, text: String) {
        // The text goes to the front and any older copy is dropped: [b, a] plus a gives [a, b].
        save(type, listOf(text) + getSearchHistory(type).filter { it != text })
    }

    fun removeSearchHistory(type: Int, text: String) {
        save(type, getSearchHistory(type).filter { it != text })
    }

    fun clearSearchHistory(type: Int) {
        prefs.edit().remove(key(type)).apply()
    }
}
