package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /share/info reply (the extract code itself is not given). status: see ShareInfoKt. */
data class ShareInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("share_url") var shareUrl: String? = null,
    @SerializedName("share_code") val shareCode: String? = null,
    @SerializedName("share_type") val shareType: Int = 0,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("extract_code") var extractCode: String? = null,
    @SerializedName("expire_date") val expireDate: String? = null,
    @SerializedName("share_name") val shareName: String? = null,
    @SerializedName("origin_file_num") val originFileNum: Int = 0,
    @SerializedName("cover_url") val coverUrl: String? = null,
    @SerializedName("create_time") val createTime: Long = 0L,
    @SerializedName("is_folder") val isFolder: Int = 0,
    @SerializedName("user_info") val userInfo: ShareUserInfo? = null,
) : Serializable
