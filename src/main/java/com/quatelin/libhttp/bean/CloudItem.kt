/*
 * Holds one cloud-storage file or folder, with Gson mapping its snake_case JSON keys onto fields,
 * and shares it as a ShareItem by id and name. Fields that callers may set later, such as
 * displayName, watchedPercent and ryPosition, are mutable and default to null or -1.
 */
package com.quatelin.libhttp.bean

import share.ShareItem
import com.google.gson.annotations.SerializedName
import com.quatelin.libhttp.util.UnixTimeUtil
import java.io.Serializable

data class CloudItem(
    val id: Int,
    var name: String?,
    @SerializedName("is_folder")
    var isFolder: Int?,
    @SerializedName("folder_type")
    val folderType: Int?,
    @SerializedName("download_url")
    val downloadUrl: String?,
    @SerializedName("source_page")
    val sourcePage: String?,
    @SerializedName("thumb_url")
    val thumbUrl: String?,
    @SerializedName("total_size")
    val totalSize: Long?,
    val width: Int?,
    val height: Int?,
    @SerializedName("create_time")
    val createTime: Long,
    @SerializedName("update_time")
    val updateTime: Long,
    @SerializedName("clear_time")
    val clearTime: Long = 0,
    @SerializedName("need_transcode")
    val needTranscode: Boolean?,
    val duration: Float?,
    var displayName: String? = null,
    var watchedPercent: Int? = null,
    var ryPosition: Int = -1
) : Serializable,ShareItem{

    // A folder with a known type other than 6 counts as a system folder
    fun checkIsSysFile(): Boolean {
        // A folder only if isFolder is exactly 1, so a null isFolder gives false; isFolder 1 with
        // a null folderType also gives false.
        if(isFolder==1&&folderType != null && folderType != 6){
            return true
        }
        return false
    }

    // clearTime is in seconds; 0 means the item never expires
    val isExpired: Boolean
        get() {
            if (clearTime == 0L) {
                return false
            }
            // clearTime is scaled by 1000 before the comparison, and equality already counts as
            // expired: clearTime 5 expires once getUnixTime reaches 5000.
            return UnixTimeUtil.instance.getUnixTime() >= clearTime * 1000
        }

    override fun getShareId(): Int =id

    /**
     * A null name is shared as an empty string.
     */
    override fun getShareName(): String =name?:""
}
