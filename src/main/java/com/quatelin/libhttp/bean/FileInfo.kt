package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The cloud file an offline download was saved as. status 1 valid (the default: a file a push names is live) / 2 deleted. */
data class FileInfo(
    @SerializedName("file_id") var fileId: Int? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("status") val status: Int? = 1,
    @SerializedName("delete_type") val deleteType: Int? = null,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("media_type") val mediaType: Int? = null,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("thumb_url") var thumbUrl: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("duration") var duration: Float? = null,
) : Serializable
