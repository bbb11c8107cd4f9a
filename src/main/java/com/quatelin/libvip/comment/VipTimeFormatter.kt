/*
 * Seconds times 1000 give Date millis, so 86400 prints 1970-01-02 when the device zone is UTC.
 */
package com.quatelin.libvip.comment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The VIP expiry of /user/info (seconds) as the date the VIP screens show. */
object VipTimeFormatter {
    fun format(seconds: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(seconds * 1000))
}
