/*
 * Tracks whether white-list analysis is running and which links already reported a size. It
 * forwards those events to the three callbacks the tab supplied, and clearUi resets both.
 */
package com.quatelin.libparse.native_

/**
 * The sniffing state a tab's UI follows (SniffingController): whether white-list analysis is
 * running, and which links have had their size shown.
 */
class SniffingUiController(
    private val onRetrySniffing: () -> Unit,
    private val onLinkClick: (String) -> Unit,
    private val onWhiteResult: (hasVideo: Boolean, isVideoPage: Boolean) -> Unit,
) {
    private var loading = false
    private val sizedUrls = mutableSetOf<String>()

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /** A link's size is known now: its row stops loading (once per link). */
    fun loadFileSize(url: String) {
        // add returns false for a URL already in the set, so each link reaches onLinkClick at most
        // once until clearUi.
        if (sizedUrls.add(url)) onLinkClick(url)
    }

    /** Cached white-list links were shown: the analysis found video; a running one opens the sheet. */
    fun onCacheLinksShown() {
        // The flag is read before it is cleared, so the callback learns whether an analysis was
        // still running.
        onWhiteResult(true, loading)
        loading = false
    }

    fun onWhiteEmpty() {
        loading = false
        onWhiteResult(false, false)
    }

    fun clearUi() {
        loading = false
        sizedUrls.clear()
    }
}
