package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /browser_history/list reply: new records, and the ids deleted elsewhere. */
data class WebRecordRemoteResponseBean(
    @SerializedName("list") val list: List<WebRecordRemote>? = null,
    @SerializedName("deleted_record_ids") val deletedRecordIds: List<Int>? = null,
) : Serializable
