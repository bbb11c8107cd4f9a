/*
 * Declares cloud operations used from other modules, with results delivered through callbacks.
 * showUploadDirDialog may return no dialog, and it reports its choice as a nullable Int and a
 * nullable String.
 */
package api

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Cloud actions other modules reach through TheRouter (com.quatelin.cloud.service.cloudService). */
interface CloudService {
    fun goToDir(context: Context, folderId: Int, isShare: Boolean, callBack: () -> Unit)
    fun showUploadDirDialog(includeRoot: Boolean, archiveImage: Boolean, needDisableDir: Boolean, callBack: (Int?, String?) -> Unit): DialogFragment?
    fun uploadPendingFiles()
    fun checkFolderIsInShare(currentFolderId: Int, isShare: Boolean, javaActivity: FragmentActivity?, callBack: () -> Unit)
    fun deleteFiles(ids: List<Int>)
}
