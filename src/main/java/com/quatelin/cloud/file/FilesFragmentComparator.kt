/*
 * Orders cloud items by the position each item's id maps to in idOrder.
 */
package com.quatelin.cloud.file

import com.quatelin.room.bean.CloudItem

class FilesFragmentComparator<T>(private val idOrder: Map<Int, Int>) : Comparator<CloudItem> {

    override fun compare(
        a: CloudItem,
        b: CloudItem
    ): Int {
        val indexA = idOrder[a.id]
        val indexB = idOrder[b.id]
        // Unmapped ids count as Int.MAX_VALUE, so they sort after all mapped items.
        return compareValues(indexA ?: Int.MAX_VALUE, indexB ?: Int.MAX_VALUE)
    }
}
