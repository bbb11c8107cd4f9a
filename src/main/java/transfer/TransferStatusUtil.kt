/*
 * Null and every value except 3 read as not saved, the same rule that
 * TransferStatusChecker.isSaved applies.
 */
package transfer

/**
 * Reads the transfer_status of an offline (server-side) download: 3 means the file was saved to
 * the cloud, the state in which CloudFileManager fetches the new rows (/file/sync).
 */
object TransferStatusUtil {
    private const val SAVED = 3

    fun isSaved(transferStatus: Int?): Boolean = transferStatus == SAVED
}
