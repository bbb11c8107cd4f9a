/*
 * Carries app configuration that Gson fills from snake_case JSON keys, including nested shortcut,
 * blacklist and whitelist objects.
 */
package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so callers must handle a key missing from the JSON, which Gson
 * leaves null.
 */
data class AppConfigDto(
    @SerializedName("block_download_btn") val blockDownloadBtn: Boolean?,
    @SerializedName("block_upload_btn") val blockUploadBtn: Boolean?,
    @SerializedName("block_sniffing_btn") val blockSniffingBtn: Boolean?,
    @SerializedName("audit_mode_limit") val auditModeLimit: Int?,
    @SerializedName("open_audit") val openAudit: Boolean?,
    @SerializedName("shortcut_list") val shortCutList: ShortCutList?,
    @SerializedName("black_list") val blackList: BlacklistBean?,
    @SerializedName("white_list") val whiteList: WhitelistBean?,
) : Serializable
