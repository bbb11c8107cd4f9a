/*
 * Serializable wrapper around a nullable list of OfflineMediaInfo entries.
 */
package com.quatelin.libhttp.bean

import java.io.Serializable

data class OfflineInfoListBean(
    val list: List<OfflineMediaInfo>?
) : Serializable
