/*
 * Collects file paths and hands them to the Android media scanner in one batch on the main thread.
 */
package com.quatelin.download.core.manager

import android.media.MediaScannerConnection
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

object ScanMediaUtil {
    private const val SCAN_DELAY_MILLIS = 10000L
    private val mainHandler = ThreadUtils.getMainHandler()
    private val pendingPaths = mutableListOf<String>()
    private val scanRunnable = Runnable { scanPendingPaths() }

    private fun scanPendingPaths() {
        // If scanFile throws, the error is swallowed and the list is still cleared, so those paths
        // are not retried.
        runCatching {
            MediaScannerConnection.scanFile(
                Utils.getApp(),
                pendingPaths.toTypedArray(),
                null,
                null,
            )
        }
        pendingPaths.clear()
    }

    // Batches paths and scans them once no new path arrived for the delay
    fun scheduleScan(path: String) {
        runCatching {
            pendingPaths.add(path)
            mainHandler.apply {
                // Cancelling and reposting restarts the 10 s timer. Paths added at 0 s and 4 s
                // lead to a single scan at 14 s.
                removeCallbacks(scanRunnable)
                postDelayed(scanRunnable, SCAN_DELAY_MILLIS)
            }
        }
    }
}
