/*
 * Exact, case-sensitive set membership; null or any other spelling counts as unsupported.
 */
package typefilter

/** The sniffed media kinds the save sheet shows (SniffingController.checkMediaAndTitle). */
object MediaTypeFilter {
    private val supported = setOf("video_audio", "video_only", "audio_only")

    fun isSupported(mediaType: String?): Boolean = mediaType in supported
}
