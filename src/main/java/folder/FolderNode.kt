/*
 * A mutable holder; files stays null until set, which differs from an empty list, and pathList can
 * be changed in place.
 */
package folder

import com.quatelin.libhttp.bean.ShareFile

/**
 * One folder level of an opened share: its id, its parent's (-1 for the root), the breadcrumb
 * path to it and the files fetched for it.
 */
class FolderNode {
    var id: Int = 0
    var parentId: Int = -1
    var pathList: MutableList<Pair<Int, String>> = mutableListOf()
    var files: List<ShareFile>? = null
}
