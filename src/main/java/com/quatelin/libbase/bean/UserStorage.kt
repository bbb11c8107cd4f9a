/*
 * Carries storage quota figures parsed from JSON; each field is a nullable Long, left null when
 * its key is absent.
 */
package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserStorage(
    @SerializedName("available_storage") val availableStorage: Long?,
    @SerializedName("max_storage") val maxStorage: Long?,
    @SerializedName("max_offline_file_size") val maxOfflineFileSize: Long?
) : Serializable
