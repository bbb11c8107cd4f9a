/*
 * Serializable change flags for an upload list item, both false by default.
 */
package com.quatelin.transfer.upload

import java.io.Serializable

data class UploadItemPayload(
    var checkChange: Boolean? = false,
    var refreshFileName: Boolean? = false,
) : Serializable
