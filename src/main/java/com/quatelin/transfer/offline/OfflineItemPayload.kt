/*
 * Serializable change flags for an offline list item, each nullable and false by default.
 */
package com.quatelin.transfer.offline

import java.io.Serializable

data class OfflineItemPayload(
    var checkChange: Boolean? = false,
    var refreshCover: Boolean? = false,
    var refreshFileName: Boolean? = false,
    var refreshFileType: Boolean? = false
) : Serializable
