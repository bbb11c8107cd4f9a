/*
 * Groups a page's parse output: ObserveResult and WhiteVideoUrlRes lists, an optional
 * RealVideoUrlRes, and the page's href, cover and title. Every field defaults to empty or null.
 */
package com.quatelin.libparse.bean

import java.io.Serializable

data class JsParseBean(
    var observeResult: MutableList<ObserveResult> = mutableListOf(),
    var realVideoUrl: RealVideoUrlRes? = null,
    var whiteVideos: MutableList<WhiteVideoUrlRes> = mutableListOf(),
    var href: String = "",
    var cover: String = "",
    var title: String = "",
) : Serializable{

}
