/*
 * Serializable holder for a sort index plus selected quality and duration option sets.
 */
package com.quatelin.cloud.media.videos

import java.io.Serializable

data class VideoFilter(
    var sortByIndex: Int = 0,
    var qualityList: MutableSet<Int> = mutableSetOf(),
    var durationList: MutableSet<Int> = mutableSetOf(),
) : Serializable
