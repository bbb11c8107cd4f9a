/*
 * Private suspend helper that only awaits the given suspend function once.
 */
package com.quatelin.download.core.manager

private suspend fun startDownloadTaskBlock1(startDownloadMethod: suspend () -> Unit) {
    startDownloadMethod()
}
