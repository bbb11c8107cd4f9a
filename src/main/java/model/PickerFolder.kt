/*
 * Mutable holder with no behaviour; a new instance has folderId 0, parentId -1, an empty pathList
 * and items null until assigned.
 */
package model

import com.quatelin.room.bean.CloudItem

/**
 * One folder the target-folder picker (SelectUploadDirDialogFragment) has opened: its id, its
 * parent's (-1 for the picker's root), the path to it, root first, and the rows it showed.
 */
class PickerFolder {
    var folderId: Int = 0
    var parentId: Int = -1
    var pathList: List<Pair<Int, String>> = emptyList()
    var items: List<CloudItem>? = null
    var sortType: Int = 0
}
