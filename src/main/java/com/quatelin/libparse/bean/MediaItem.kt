/*
 * Describes one found media resource: its two type strings, cover, address and Version list, all
 * nullable.
 */
package com.quatelin.libparse.bean

import java.io.Serializable

data class MediaItem(
    var mediaType: String?,
    var type: String?,
    var cover: String?,
    var url: String?,
    var versions: MutableList<Version>?
): Serializable
