package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 黑名单URL列表
 */
data class BlacklistBean(
    /**下载黑名单 */
    @SerializedName("download_sites") val downloadSites: List<String>?,
    /**上传黑名单 */
    @SerializedName("upload_sites") val uploadSites: List<String>?,
    /**嗅探黑名单 */
    @SerializedName("sniffing_sites") val sniffingSites: List<String>?,
    /**视频版权保护黑名单 */
    @SerializedName("copyright_sites") val copyRightSites: List<String>?
) : Serializable
