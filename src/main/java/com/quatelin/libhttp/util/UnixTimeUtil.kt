/*
 * Keeps a server-based clock. refresh stores the gap between the server's time and the device's
 * elapsed-realtime clock, and getUnixTime adds that gap back. Until a refresh succeeds, the
 * device's wall clock is used. The companion shares one lazy instance.
 */
package com.quatelin.libhttp.util

import android.os.SystemClock
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.api.OkRepository
import kotlinx.coroutines.launch

/**
 * Trusted time: the server's clock (GET /api/ip on the API base URL) kept as an offset from the
 * monotonic clock, so changing the phone's clock does not move it. Before the first fetch, or
 * when it fails, the phone's clock is used. Times are in milliseconds.
 */
class UnixTimeUtil {
    /**
     * Volatile, so an offset stored by the coroutine is seen by threads that read the time.
     */
    @Volatile private var offsetMillis: Long? = null

    /** Fetches the server time once, in the application scope. */
    fun fetchUnixTime() {
        BaseApplication.applicationScope.launch { refresh() }
    }

    /** Fetches the server time now; false when the call failed. */
    suspend fun refresh(): Boolean {
        val bean = runCatching { OkRepository.fetchUnixTime() }.getOrNull() ?: return false
        if (bean.unixTime <= 0) return false
        // Example: server time 1,000 s with elapsedRealtime at 400 ms gives an offset of 999,600.
        // A later elapsedRealtime of 1,400 then yields 1,001,000 ms.
        offsetMillis = bean.unixTime * 1000 - SystemClock.elapsedRealtime()
        return true
    }

    fun getUnixTime(): Long = offsetMillis?.let { it + SystemClock.elapsedRealtime() } ?: System.currentTimeMillis()

    companion object {
        @JvmStatic val instance: UnixTimeUtil by lazy { UnixTimeUtil() }

        fun getUnixTime(): Long = instance.getUnixTime()
    }
}
