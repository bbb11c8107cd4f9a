/*
 * Accepts files for directory listing by hiding hidden entries and, when a type code is given,
 * keeping only entries of that code.
 */
package app.album

import java.io.File
import java.io.FileFilter

class FileTypeFilter(@JvmField val typeFilter: Int? = null) : FileFilter {

    override fun accept(file: File): Boolean {
        val fileType = BackupAlbumUtil.getFileType(file)
        // 隐藏文件过滤
        if (file.isHidden) {
            return false
        }
        if (typeFilter != null && typeFilter != -1) {
            // 类型过滤
            if ((typeFilter != null && fileType != typeFilter) && fileType != 0) {
                return false
            }
        }

        return true
    }
}
