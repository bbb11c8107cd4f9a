/*
 * Every field defaults to null, so BackupState() carries no switch; arrowImage and arrowVideo
 * store nothing and only read enablePhotoBackup and enableVideoBackup.
 */
package state

/**
 * The backup switches (BackupPreferences): auto backup, photos, videos, mobile data and the chosen
 * albums (null = all). A change event carries only the switch that changed; the others stay null.
 */
data class BackupState(
    val enableAutoBackup: Boolean? = null,
    val enablePhotoBackup: Boolean? = null,
    val enableVideoBackup: Boolean? = null,
    val enableUsingMobileData: Boolean? = null,
    val bucketIds: List<Long>? = null,
) {
    val arrowImage: Boolean? get() = enablePhotoBackup
    val arrowVideo: Boolean? get() = enableVideoBackup
}
