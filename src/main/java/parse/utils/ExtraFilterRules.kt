/*
 * getSuffix lowercases the content type, turning null into empty text, then runs substring tests
 * from top to bottom; the first match wins and no match gives "". streamPaths and audioUrlPaths
 * are empty, so nothing ever matches them.
 */
package parse.utils

/** Site paths that stream media (scheme+host+path prefixes) and file suffixes by content type. */
object ExtraFilterRules {
    val streamPaths = emptyList<String>()
    val audioUrlPaths = emptyList<String>()

    fun getSuffix(contentType: String?): String {
        val type = contentType?.lowercase().orEmpty()
        return when {
            // This test must stay first: "audio/mpegurl" also contains "audio/mpeg", so further
            // down it would come back as ".mp3".
            MediaFilterRules.m3u8ContentTypes.any { type.contains(it) } -> ".m3u8"
            type.contains("video/mp4") || type.contains("application/mp4") -> ".mp4"
            type.contains("video/webm") -> ".webm"
            type.contains("video/quicktime") -> ".mov"
            type.contains("video/x-matroska") -> ".mkv"
            type.contains("video/3gpp") -> ".3gp"
            type.contains("audio/mpeg") || type.contains("audio/mp3") -> ".mp3"
            type.contains("audio/mp4") || type.contains("m4a") -> ".m4a"
            type.contains("audio/aac") -> ".aac"
            type.contains("audio/ogg") -> ".ogg"
            type.contains("wav") -> ".wav"
            type.contains("text/vtt") -> ".vtt"
            else -> ""
        }
    }
}
