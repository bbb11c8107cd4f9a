/*
 * Private suspend helper that just calls the given suspend function once.
 */
package com.quatelin.download.core.manager

private suspend fun startDownloadTaskBlock2(startDownloadMethod: suspend () -> Unit) {
    startDownloadMethod()
}
