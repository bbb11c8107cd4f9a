/*
 * Holds a user's profile read from JSON by Gson, which maps snake_case keys through
 * @SerializedName; all properties are nullable, and storage quota figures nest as a UserStorage.
 */
package com.quatelin.libbase.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserInfoBean(
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("nick_name") val nickName: String?,
    @SerializedName("user_id") val userId: Int?,
    @SerializedName("user_storage") val userStorage: UserStorage?,
    @SerializedName("user_uuid") val userUuid: String?,
    @SerializedName("user_identity") val userIdentity: UserIdentity?
) : Serializable
