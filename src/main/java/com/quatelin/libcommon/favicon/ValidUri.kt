/*
 * Pairs a scheme with a host; toValidUri fills both only with non-blank text.
 */
package com.quatelin.libcommon.favicon

data class ValidUri(
    val scheme: String,
    val hostText: String
)
