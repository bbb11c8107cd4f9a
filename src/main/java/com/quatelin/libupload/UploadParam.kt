package com.quatelin.libupload

/**
 * 上传文件的请求所需参数
 */
data class UploadParam(
    val path: String,
    val folderId: Int,
    val fileType: Int,
)
