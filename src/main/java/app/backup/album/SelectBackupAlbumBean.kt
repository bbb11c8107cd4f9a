/*
 * Holds one album folder's id, path, cover path, name and item count.
 */
package app.backup.album

/**
 * Equality and hashing use all five fields, and every field can be reassigned.
 */
data class SelectBackupAlbumBean(
    var folderId:Long,
    var folderPath:String,
    var folderCoverPath:String,
    var folderName:String,
    var folderItems:Int
)
