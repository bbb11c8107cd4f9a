package com.quatelin.libparse.bean

import java.io.Serializable

/**
 * @Describe:监听json
 */
data class ObserveResult(
    var name: String = "",
    var pageTitle:String="",
    var pageSrc:String="",
    var src: String = "",
    var duration: String = "",
    var cookie: String = "",
):Serializable
