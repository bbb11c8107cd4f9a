/*
 * Holds five nullable Boolean flags, each false by default, in a Serializable data class.
 */
package com.quatelin.libbase.bean

import java.io.Serializable

/**
 * Since this is a data class, two payloads with the same flag values compare equal.
 */
data class FilesItemPayload(
    var checkChange: Boolean? = false,
    var refreshCover: Boolean? = false,
    var refreshName: Boolean? = false,
    var refreshPosition: Boolean? = false,
    var refreshTime: Boolean? = false
) : Serializable
