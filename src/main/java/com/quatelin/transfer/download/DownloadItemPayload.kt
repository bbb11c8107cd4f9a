/*
 * Flags that tell a list item which of its parts need refreshing; it is Serializable and all flags
 * default to false.
 */
package com.quatelin.transfer.download

import java.io.Serializable

data class DownloadItemPayload(
    var checkChange: Boolean? = false,
    var refreshCover: Boolean? = false,
    var refreshFileName: Boolean? = false,
    var refreshFileType: Boolean? = false,
    var showCompleteCount: Boolean? = false,
) : Serializable
