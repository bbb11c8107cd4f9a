@file:JvmName("UploadTaskKt")

package com.quatelin.room.bean

import kotlin.math.abs

/**
 * 通知id：createTime哈希值的绝对值（哈希值为Int.MIN_VALUE时abs仍返回负数）
 */
val UploadTask.notifyId: Int get() = abs(createTime.hashCode())
