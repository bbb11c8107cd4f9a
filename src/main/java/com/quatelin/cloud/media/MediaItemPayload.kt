/*
 * Serializable holder of four nullable Boolean flags, all null until set; as a data class it
 * compares by these values.
 */
package com.quatelin.cloud.media

import java.io.Serializable

data class MediaItemPayload(
    var checkChange: Boolean? = null,
    var titleChange: Boolean? = null,
    var fileInfoChange: Boolean? = null,
    var fileNameChange: Boolean? = null
) : Serializable
