/*
 * Gson-mapped, Serializable pair of nullable integer lists read from the download_ids and file_ids
 * JSON keys.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OfflineIdsBean(
    @SerializedName("download_ids")
    val idList: List<Int>?,
    @SerializedName("file_ids")
    val fileIdList: List<Int>?
) : Serializable
