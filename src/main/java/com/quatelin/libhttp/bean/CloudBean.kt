/*
 * Serializable holder combining an optional page and item list with sortType and dirId values.
 */
package com.quatelin.libhttp.bean

import java.io.Serializable

data class CloudBean(
        val page: Page?,
        var list: List<CloudItem>?,
        var sortType: Int,
        var dirId: Int
): Serializable
