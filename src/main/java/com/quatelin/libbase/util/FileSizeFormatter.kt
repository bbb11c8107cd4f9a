/*
 * Turns a byte count into text in B, KB, MB or GB, using steps of 1024. It prints two decimals,
 * strips trailing zeros with trimZeros, and then appends the optional suffix.
 */
package com.quatelin.libbase.util

/**
 * 将byte文件大小转为kb,mb
 *
 */
object FileSizeFormatter {


    /**
     * byte(字节)根据长度转成kb(千字节)和mb(兆字节)
     */
    fun formatSize(bytes: Float, suffix: String = ""): String {
        // For example, 1536f is below 1024*1024, so it becomes 1536/1024 = 1.5, printed as "1.50"
        // and shown as "1.5KB".
        return when {
            bytes < 1024 -> "${trimZeros(String.format("%.2f", bytes))}B$suffix"
            bytes < 1024 * 1024 -> "${trimZeros(String.format("%.2f", bytes / 1024))}KB$suffix"
            bytes < 1024 * 1024 * 1024 -> "${trimZeros(String.format("%.2f", bytes / (1024 * 1024)))}MB$suffix"
            else -> "${trimZeros(String.format("%.2f", bytes / (1024 * 1024 * 1024)))}GB$suffix"
        }
    }

    /**
     * 要去掉大小不需要的2位小数是0的后缀
     */
    fun trimZeros(value: String): String {
        var value = value
        // "2.00" becomes "2", "2.50" becomes "2.5", and "2.25" is left as it is.
        if (value.endsWith(".00")) {
            value = value.substring(0, value.length - 3)
        } else if (value.endsWith("0")) {
            value = value.substring(0, value.length - 1)
        }
        return value
    }
}
