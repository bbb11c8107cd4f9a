/*
 * Serializable titled group of sniffed parse results with an optional cover, plus helpers
 * comparing groups, indexing safely and testing the cover.
 */
package com.quatelin.libbase.bean

import java.io.Serializable

data class ParseMediaRes(
    var title: String,
    var displayTitle: String? = null,
    var loadCover: Any? = null,
    val list: MutableList<SnifferParseRes>
) : Serializable {

    fun areItemsTheSame(other: ParseMediaRes): Boolean {
        // Two groups with the same title and empty lists compare equal, since both sessions become
        // null.
        return title == other.title && list.firstOrNull()?.session == other.list.firstOrNull()?.session
    }

    fun getPreviewItem(position: Int): SnifferParseRes? {
        return list.getOrNull(position)
    }

    fun isBadCover(): Boolean {
        return loadCover == null || (loadCover is String && (loadCover as String).isBlank())
    }
}
