package com.quatelin.cloud.media.photos

import java.io.Serializable

/**
 * The photo tab's filter, built by PhotosFilterPop and kept by MediaFilterUtil: sortByIndex 0 is
 * by capture time and above 0 by upload time, deviceIds the backup devices chosen (empty = all),
 * fileTypeIndex 0 all, 1 images, 2 videos.
 */
data class PhotoFilter(
    var sortByIndex: Int = 0,
    var deviceIds: MutableSet<Int> = mutableSetOf(),
    var fileTypeIndex: Int = 0,
) : Serializable
