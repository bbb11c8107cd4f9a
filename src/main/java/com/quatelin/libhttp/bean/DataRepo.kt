/*
 * Derives a notification id from the absolute value of downloadId's hash code.
 */
package com.quatelin.libhttp.bean

import kotlin.math.abs

fun WsMessage.getNotifyId(): Int =abs(downloadId.hashCode())
