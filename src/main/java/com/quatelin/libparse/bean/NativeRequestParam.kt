/*
 * Serializable record of one native request: url, callback, login flag and optional method,
 * timeout, header and body maps.
 */
package com.quatelin.libparse.bean

import java.io.Serializable

data class NativeRequestParam(
    val url: String,
    val callback: String,
    val callbackParam: String?,
    val isLogin: Int,
    val method: String?,
    val timeout: String?,
    val header: MutableMap<String, String>?,
    val bodyParam: MutableMap<String, String>?
):Serializable
