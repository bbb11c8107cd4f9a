/*
 * Serializable holder for a nullable CloudItem list plus its sort type and directory id.
 */
package com.quatelin.libhttp.bean

import com.quatelin.room.bean.CloudItem
import java.io.Serializable

data class NewCloudBean(
    var list: List<CloudItem>?,
    var sortType: Int,
    var dirId: Int
) : Serializable
