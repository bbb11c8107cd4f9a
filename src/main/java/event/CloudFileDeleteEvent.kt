package event

/** Posted when cloud files are deleted on the server (FilesViewModel.deleteFile), with their ids. */
class CloudFileDeleteEvent(val success: Boolean?, val fileIds: List<Int>?)
