/*
 * Stateless helpers; the BigDecimal helpers build their operands from toString, so a value keeps
 * its decimal spelling.
 */
package parse.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Lenient number parsing and sizing arithmetic for sniffed media. */
object NumberParser {
    /**
     * Only digits pass, as judged by Char.isDigit: "-5", "1.5" and "" all give false.
     */
    fun isNumeric(str: String?): Boolean = !str.isNullOrEmpty() && str.all { it.isDigit() }

    /** 0 when [str] is not a number. */
    fun parseLong(str: String?): Long = str?.trim()?.toLongOrNull() ?: str?.trim()?.toDoubleOrNull()?.toLong() ?: 0L

    /**
     * Tries a Long first and then a truncated Double, so "12.9" gives 12; a non-numeric default
     * goes through parseLong and gives 0.
     */
    fun parseLongWithDefault(str: String?, default: String): Long =
        str?.trim()?.toLongOrNull() ?: str?.trim()?.toDoubleOrNull()?.toLong() ?: parseLong(default)

    fun parseNumber(str: String?, default: String): Double = str?.trim()?.toDoubleOrNull() ?: default.toDouble()

    /** "1280", "1280px" or "1280.0" → 1280; 0 when there are no digits. */
    fun parseDimension(str: String?): Int =
        Regex("\\d+").find(str.orEmpty())?.value?.toIntOrNull() ?: 0

    /**
     * Going through toString keeps a Double 0.1 exactly 0.1 instead of its binary expansion.
     */
    fun multiply(a: Number, b: Number): BigDecimal = BigDecimal(a.toString()).multiply(BigDecimal(b.toString()))

    /**
     * Rounds HALF_UP at the given scale: divide(10, 3, 2) is 3.33, and a zero b throws
     * ArithmeticException.
     */
    fun divide(a: Number, b: Number, scale: Int): BigDecimal =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP)

    /** Bits in [seconds] of a stream of [bitsPerSecond]. */
    fun bytesFromBitrate(bitsPerSecond: Long, seconds: Long): Long = multiply(bitsPerSecond, seconds).toLong()

    /**
     * Rounds at the scale and then truncates: scaleValue(1999, 1000, 2) becomes 2.00 and then 2,
     * while with scale 3 it becomes 1.999 and then 1.
     */
    fun scaleValue(value: Long, divisor: Int, scale: Int): Long = divide(value, divisor, scale).toLong()
}
