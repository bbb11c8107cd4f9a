/*
 * Holds one file entry's name, type, path, size and update time.
 */
package com.quatelin.libbase.bean

import java.io.Serializable

/**
 * ryPosition defaults to -1; path and displayName stay mutable.
 */
data class FileManageItem(
    val name: String?, //文件名
    var displayName: String? = null,
    val fileType: Int?, //文件类型
    var path: String, //文件路径
    val totalSize: Long?,
    val updateTime: Long?,
    var ryPosition: Int = -1,
    var folderItems: Int = 0
) : Serializable
