/*
 * Sorts download tasks by hierarchy in descending order, because a and b are swapped; null tasks
 * throw.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask
import kotlin.comparisons.compareValues

class HierarchyDescComparator<T>:Comparator<CustomDownLoadTask>{
    override fun compare(a: CustomDownLoadTask?, b: CustomDownLoadTask?): Int {
        return  compareValues(b!!.hierarchy,a!!.hierarchy);
    }
}
