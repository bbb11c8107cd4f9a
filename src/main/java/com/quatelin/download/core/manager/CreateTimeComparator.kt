/*
 * Compares download tasks by createTime in ascending order, so earlier-created tasks sort first; a
 * null argument throws.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask
import kotlin.comparisons.compareValues

class CreateTimeComparator<T>:Comparator<CustomDownLoadTask>{
    override fun compare(a: CustomDownLoadTask?, b: CustomDownLoadTask?): Int {
        return compareValues(a!!.createTime,b!!.createTime)
    }
}
