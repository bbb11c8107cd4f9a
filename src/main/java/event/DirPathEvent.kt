/*
 * A mutable holder set after construction; left unset it reads folder 0, parent -1 and no paths.
 */
package event

/**
 * A folder to open with the path that leads to it (CloudService.goToDir builds it from /file/path,
 * root first, and FilesActivity opens it).
 */
class DirPathEvent {
    var folderId: Int = 0
    var parentId: Int = -1
    var paths: List<Pair<Int, String>> = emptyList()
}
