package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What /upload/get_credentials is asked with (OkRepository maps it to the body's keys). */
data class GetUploadCredentialsParam(
    val fileName: String = "",
    val fileSize: Long = 0L,
    val fileExt: String = "",
    val fileHash: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val duration: Long = 0L,
    val folderId: Int = 0,
    val saveToPath: String = "",
    val fileUuid: String = "",
    val captureTime: Long = 0L,
    val policyId: Int = 0,
    val sign: String = "",
    val uploadType: Int = 0,
    val uploadMode: Int = 0,
) : Serializable
