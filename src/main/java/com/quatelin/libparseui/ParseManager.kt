package com.quatelin.libparseui

import android.util.Patterns
import com.blankj.utilcode.util.ActivityUtils
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libparseui.activity.BaseParseActivity

/**
 * Takes shared or copied text and, when it holds a link, opens the add-link dialog of the screen
 * on top with that link.
 */
class ParseManager private constructor() {

    fun startParse(text: String) {
        if (!Patterns.WEB_URL.matcher(text).find()) return
        val url = UrlUtils.extractUrl(text)
        (ActivityUtils.getTopActivity() as? BaseParseActivity<*>)?.showParseDialog(url, "clipboard")
    }

    companion object {
        private val instance = ParseManager()

        @JvmStatic
        fun getInstance(): ParseManager = instance
    }
}
