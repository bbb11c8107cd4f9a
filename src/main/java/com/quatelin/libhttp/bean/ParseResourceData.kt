package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /offline/parse_resource reply. */
data class ParseResourceData(
    @SerializedName("resource_id") val resourceId: String? = null,
    @SerializedName("file_indexes") val fileIndexes: Array<Int> = emptyArray(),
    @SerializedName("file_list") val fileList: List<FileItem>? = null,
) : Serializable
