/*
 * min of the two sides: a 1080 x 1920 box gives 1080.
 */
package mathutil

import kotlin.math.min

object MathUtils {
    /** The side of the largest square that fits in a width x height box. */
    fun fitSize(width: Int, height: Int): Int = min(width, height)
}
