/*
 * Stores parse-related settings in the private SharedPreferences file "parse_preferences". Named
 * properties are delegated to preference helpers, each under a fixed key with a default value.
 * Per-domain rule strings are written in bulk by saveRules() and read back one at a time by
 * getCookie().
 */
package parse

import android.content.Context
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libparse.bean.ParseRule
import prefs.booleanPref
import prefs.floatPref
import prefs.stringPref

object ShowStateManager {

    /**
     * Being a Kotlin object, the file is opened once when ShowStateManager is first accessed, and
     * BaseApplication.getContext() must be ready by then.
     */
    private val sp = BaseApplication.getContext().getSharedPreferences("parse_preferences", Context.MODE_PRIVATE)

    var parseRule by sp.stringPref("parseRule", "")
    var hasAddToCloud by sp.booleanPref("hasAddToCloud", false)
    var facebookCookies by sp.stringPref("facebookCookies", "")
    /**
     * Float.MAX_VALUE is passed as the default for both coordinates, so it is what is expected
     * back until a position is stored.
     */
    var floatX by sp.floatPref("floatX", Float.MAX_VALUE)
    var floatY by sp.floatPref("floatY", Float.MAX_VALUE)

    /**
     * 根据传入域名获取保存的规则
     */
    fun getCookie(domain: String): String? = sp.getString(domain, null)

    /**
     * 保存规则
     */
    fun saveRules(list: List<ParseRule>) {
        // One editor collects all writes, so the whole list is committed together. If the list
        // holds the same domain twice, the later rule overwrites the earlier one.
        val editor = sp.edit()
        for (rule in list) {
            editor.putString(rule.domain, rule.rule)
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        // Domains not in the list keep their old values, because nothing is cleared.
        editor.apply()
    }

}
