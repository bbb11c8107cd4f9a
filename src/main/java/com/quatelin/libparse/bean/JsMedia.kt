/*
 * Carries one parse session's result: its status, the source page's title and address, any error
 * text, the user agent and the media items found.
 */
package com.quatelin.libparse.bean

import java.io.Serializable

data class JsMedia(
    var session: String?,  //本次解析会话id
    var status: Int?,  // 0=loading 1=success 2=failed3=click
    var title: String?,  //源页面标题,
    var href: String?,  //源页面地址
    var errorMessage: String?,
    var userAgent: String?,
    var links: MutableList<MediaItem>?,  //解析出的媒体资源
) : Serializable {
    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"

        /**
         * Codes for status. Nothing ties status to these values, so it may hold any Int or null.
         */
        const val STATUS_LOADING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAILED = 2
        const val STATUS_CLICK = 3
    }
}
