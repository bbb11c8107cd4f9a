/*
 * Holds the API base URL and the offline-download WebSocket URL as mutable settings. Each starts
 * from its system property, or from the default constant when that property is unset.
 */
package com.quatelin.libhttp.http

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Where the app's server is: a setting, not a constant. The defaults are the first commit's
 * placeholder hosts; the start command (system properties `quatelin.apiBaseUrl`,
 * `quatelin.wsUrl`) or a test (assign before the first request) points them at a real server,
 * e.g. the stand-in in stubs/server.
 */
object HttpConfig {
    const val DEFAULT_API_BASE_URL = "https://api.media-storage.example/"
    const val DEFAULT_WS_URL = "wss://push-service.example/offline/download_progress"

    @JvmStatic var apiBaseUrl: String = System.getProperty("quatelin.apiBaseUrl") ?: DEFAULT_API_BASE_URL

    /** The offline-download progress WebSocket. */
    @JvmStatic var wsUrl: String = System.getProperty("quatelin.wsUrl") ?: DEFAULT_WS_URL

    @JvmStatic fun getApiHost(): String = apiBaseUrl.toHttpUrl().host

    @JvmStatic fun getWsHost(): String = wsUrl.replaceFirst(Regex("^ws"), "http").toHttpUrl().host
}
