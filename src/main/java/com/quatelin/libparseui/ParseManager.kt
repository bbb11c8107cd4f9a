/*
 * Pulls the links out of clipboard or shared text with ParseUtils.extractUrls and passes them,
 * with the PostTrackUtil tag of their source, to the top activity's parse dialog. Text with no
 * link is dropped, and so is any text when the top activity is not a BaseParseActivity.
 */
package com.quatelin.libparseui

import com.blankj.utilcode.util.ActivityUtils
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import parse.utils.ParseUtils

/**
 * Takes text from outside the app (the clipboard when the app comes to the foreground, a shared
 * text) and, when it holds a link, offers it in the top screen's parse dialog.
 */
class ParseManager private constructor() {

    /** Text read from the clipboard. */
    fun startParse(text: String) = offer(text, PostTrackUtil.CLIPBOARD)

    /** Text shared to the app. */
    fun parse(text: String) = offer(text, PostTrackUtil.SHARE)

    private fun offer(text: String, postType: String) {
        val url = ParseUtils.extractUrls(text)
        if (url.isEmpty()) return
        (ActivityUtils.getTopActivity() as? BaseParseActivity<*>)?.showParseDialog(url, postType)
    }

    companion object {
        @JvmField val instance = ParseManager()

        @JvmStatic fun getInstance(): ParseManager = instance
    }
}
