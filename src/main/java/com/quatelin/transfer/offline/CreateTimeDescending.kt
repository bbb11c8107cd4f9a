/*
 * Sorts offline items newest first by createTime.
 */
package com.quatelin.transfer.offline

import com.quatelin.libhttp.bean.OfflineItem

// Comparator for descending by createTime
class CreateTimeDescending<T> : Comparator<OfflineItem> {
	override fun compare(a: OfflineItem, b: OfflineItem): Int {
		// Arguments are swapped: for a=200, b=100 this gives compareValues(100, 200) < 0, so a
		// sorts first.
		return compareValues(b.createTime, a.createTime)
	}
}
