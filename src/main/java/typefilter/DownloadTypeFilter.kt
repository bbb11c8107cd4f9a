/*
 * Exact, case-sensitive membership: null, "MP4" or "flv" count as unsupported.
 */
package typefilter

/** The sniffed download types the app can save (SniffingController.filterLinks). */
object DownloadTypeFilter {
    private val supported = setOf("m3u8", "mp4", "audio")

    fun isSupported(downLoadType: String?): Boolean = downLoadType in supported
}
