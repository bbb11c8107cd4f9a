/*
 * Orders path strings by separator-split segment count, deepest first; for example, a/b/c sorts
 * before a/b.
 */
package com.quatelin.download.core.manager

import java.io.File
import kotlin.comparisons.compareValues

class PathDepthComparator<T>:Comparator<String>{
    override fun compare(o1: String?, o2: String?): Int {
        return compareValues(o2!!.split(*arrayOf(File.separator)).size, o1!!.split(*arrayOf(File.separator)).size)
    }
}
