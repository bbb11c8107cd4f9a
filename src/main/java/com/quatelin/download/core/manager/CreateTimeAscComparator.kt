/*
 * Sorts download tasks by createTime in ascending order, so older tasks come first; a null task
 * throws NullPointerException.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask
import kotlin.comparisons.compareValues

class CreateTimeAscComparator<T>:Comparator<CustomDownLoadTask>{
    override fun compare(a: CustomDownLoadTask?, b: CustomDownLoadTask?): Int {
        return compareValues(a!!.createTime,b!!.createTime)
    }
}
