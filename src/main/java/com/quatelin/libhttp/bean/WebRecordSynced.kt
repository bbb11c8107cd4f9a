package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A record the server took: the local uuid and the server's record id. */
data class WebRecordSynced(
    @SerializedName("uuid") val uuid: String = "",
    @SerializedName("record_id") val recordId: Int = 0,
) : Serializable
