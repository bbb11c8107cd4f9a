/*
 * Sends the download counts to the fragment's status view, doing nothing while the binding is
 * null.
 */
package com.quatelin.transfer.download

import com.quatelin.libhttp.bean.Stats

fun DownloadFragment.updateStatusCount(states: Stats) {
    binding?.statusView?.setStatusCount(states)
}
