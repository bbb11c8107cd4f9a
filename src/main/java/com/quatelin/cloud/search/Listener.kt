/*
 * A result page calls these to keep its host's select bar in step: select-mode changes, the
 * select-all label state and the selected count.
 */
package com.quatelin.cloud.search

/**
 * What a search result page reports to the search screen that hosts its select bar
 * (CloudSearchActivity): setSelectionMode(false) when select mode starts and (true) when it ends.
 */
interface Listener {
    fun setSelectionMode(enabled: Boolean)
    fun updateSelectAllText(selectAll: Boolean)
    fun onSelectionCountChanged(size: Int)
}
