/*
 * Gson maps snake_case JSON keys onto this response: items, deleted entries, a last update time
 * and a last id.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import com.quatelin.room.bean.CloudItem

data class CloudFileResponseBean(
        val list: List<CloudItem>,
        @SerializedName("delete_list")
        val deleteList: List<DeleteBean>,
        @SerializedName("last_update_time")
        val lastUpdateTime: Long,
        @SerializedName("last_id")
        val lastId: Int
)
