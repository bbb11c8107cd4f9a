/*
 * FilesFragment calls onExitRequested from its toolbar back and onFolderChanged whenever it shows
 * another folder.
 */
package callback

/** What FilesFragment reports to the activity that hosts it (FilesActivity). */
interface ActivityCallback {
    fun onLoadStateChanged(isLoading: Boolean)
    fun onExitRequested(toMain: Boolean)
    fun onFolderChanged(id: Int, name: String)
}
