package com.quatelin.libparse.bean

import java.io.Serializable

/** The page's playing media as the JS rules report it (JsParseBean.realVideoUrl). */
data class RealVideoUrlRes(
    var url: String = "",
    var contentType: String? = null,
    var contentLength: String? = null,
    var responseText: String? = null,
) : Serializable
