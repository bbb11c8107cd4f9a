package event

/** Posted when the cloud files sort order (AppPrefs.fileSortType) changes. */
class FileSortChangeEvent(val changed: Boolean = true)
