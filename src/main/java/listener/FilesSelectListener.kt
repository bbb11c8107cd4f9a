/*
 * Every method is a push from the list; the interface has no getters, so the host shows only what
 * it was last told.
 */
package listener

/**
 * What a cloud files list reports to the screen that hosts its toolbar and select bar
 * (CloudFileMainFragment). onSelectModeChanged(false) is sent when select mode starts and (true)
 * when it ends, as CloudSearchResultFragment's setSelectMode does.
 */
interface FilesSelectListener {
    fun onUploadVisibilityChanged(visible: Boolean)
    fun onFilesChanged(changed: Boolean)
    fun onSelectModeChanged(selectMode: Boolean)
    fun updateSelectAllText(selectAll: Boolean)
    fun updateSelectCount(count: Int)
}
