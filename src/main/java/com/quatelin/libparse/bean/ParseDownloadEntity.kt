/*
 * Serializable holder of a parsed page's href, cookie, title and two copy-on-write lists of parse
 * results, links and cacheLinks.
 */
package com.quatelin.libparse.bean

import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.bean.SnifferParseRes
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Describe: 解析播放类
 */

data class ParseDownloadEntity(
    var href: String = "",
    var cookie:String="",
    var title: String = "",
    var links: CopyOnWriteArrayList<SnifferParseRes> = CopyOnWriteArrayList(),
    var cacheLinks: CopyOnWriteArrayList<SnifferParseRes> = CopyOnWriteArrayList(),
) : Serializable {

    /**
     * Resets every field except cookie, which keeps its value after a clear.
     */
    fun clear() {
        LogUtils.eTag("ParseDownloadEntity", "clear")
        title = ""
        href = ""
        links.clear()
        cacheLinks.clear()
    }

    /**
     * Shows only title and links, leaving out href, cookie and cacheLinks.
     */
    override fun toString(): String {
        return "DownloadEntity(title='$title', links=$links)\n"
    }


}
