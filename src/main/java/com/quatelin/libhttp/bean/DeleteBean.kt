/*
 * Carries a deleted item's nullable id and update time, with Gson mapping update_time.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName

data class DeleteBean(
    val id: Int?,
    @SerializedName("update_time")
    val updateTime: Long?
)
