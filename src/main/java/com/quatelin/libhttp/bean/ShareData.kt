/*
 * Holds one of the user's shares as read from a share-list reply, plus two values used only on
 * screen. displayName is declared outside the constructor, so equals, hashCode and copy ignore it.
 * expireDate is recomputed from expiryTime on every read, so assigning a new expiryTime is enough
 * to change what is shown.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One of my shares. status 1 valid / 2 cancelled / 3 expired / 4 invalid; times in seconds. */
data class ShareData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("share_url") val shareUrl: String? = null,
    @SerializedName("share_code") val shareCode: String? = null,
    @SerializedName("extract_code") val extractCode: String? = null,
    @SerializedName("share_type") val shareType: Int = 0,
    @SerializedName("share_name") val shareName: String? = null,
    @SerializedName("origin_file_num") val originFileNum: Int = 0,
    @SerializedName("cover_url") val coverUrl: String? = null,
    @SerializedName("create_time") val createTime: Long = 0L,
    @SerializedName("expiry_time") var expiryTime: Long = 0L,
    @SerializedName("is_folder") val isFolder: Int = 0,
) : Serializable {
    /** The name the list last fitted to its line, kept so a rebind shows it at once. */
    var displayName: String? = null

    /** The validity the screens show, from [expiryTime] (so a changed validity shows at once). */
    val expireDate: String get() = ShareInfoKt.formatExpireDate(expiryTime)

    /**
     * Only the value 1 means a folder; 0, 2 or any other value reads as a file.
     */
    val isAFolder: Boolean get() = isFolder == 1
}
