package com.quatelin.libparse.bean

import java.io.Serializable

/** A media entry reported by a white-listed site's JS rule (JsParseBean.whiteVideos). */
data class WhiteVideoUrlRes(
    var url: String = "",
    var href: String = "",
    var title: String = "",
    var cover: String = "",
    var quality: String = "",
    var width: String = "",
    var height: String = "",
    var contentLength: String = "",
    var contentType: String = "",
    var mineType: String = "",
) : Serializable
