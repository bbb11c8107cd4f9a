/*
 * Turns an Android Uri into a ValidUri holding its scheme and host.
 */
@file:JvmName("FaviconUtils")

package com.quatelin.libcommon.favicon

import android.net.Uri

fun Uri.toValidUri(): ValidUri? {

    // Blank or null parts become null, so a Uri missing either one yields null.
    val realScheme = scheme.takeUnless { it.isNullOrBlank() }
    val realHost = host.takeUnless { it.isNullOrBlank() }

    return if (realScheme != null && realHost != null) {
        ValidUri(realScheme, realHost)
    } else {
        null
    }

}
