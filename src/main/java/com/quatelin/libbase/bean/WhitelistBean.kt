/*
 * Gson-mapped list of "sniffing_sites" entries, which may be null.
 */
package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WhitelistBean(
    @SerializedName("sniffing_sites")
    val sniffingSites: List<String>?
) : Serializable
