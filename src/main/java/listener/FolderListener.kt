/*
 * Only the row's pid and name are passed on; what opening means is up to the implementer.
 */
package listener

/**
 * Told when a folder row of a cloud files list is tapped (CloudFileMainFragment opens a folder page
 * on top of the tab; a folder page opens the folder in place).
 */
interface FolderListener {
    fun onFolderSelected(pid: Int, name: String)
}
