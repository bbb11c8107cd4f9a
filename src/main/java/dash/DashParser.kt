/*
 * Reads an MPEG-DASH manifest with a pull parser into a flat list of adaptation sets, each with
 * the bandwidth of its representations. The duration from the MPD tag is copied into every
 * representation read after it. A set is recorded when its end tag is reached. Any parse error is
 * printed and yields null.
 */
package dash

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/** One stream of an MPEG-DASH manifest: its bit rate (bits/s) and the presentation's length (s). */
class Representation(val bandwidth: Long, val duration: Double)

/** An adaptation set of the manifest, by content type ("video", "audio") with its streams. */
class AdaptationSet(val type: String?, val adaptations: List<Representation>)

class DashManifest(val url: String, val periods: List<AdaptationSet>)

/** Reads the adaptation sets of an MPD (SnifferParseTask). */
object DashParser {
    fun parse(url: String, stream: InputStream): DashManifest? = try {
        val parser = Xml.newPullParser()
        parser.setInput(stream, null)
        val sets = mutableListOf<AdaptationSet>()
        var duration = 0.0
        var type: String? = null
        var reps = mutableListOf<Representation>()
        // type and reps are reset at each AdaptationSet start, so representations are grouped
        // under the set that opened last.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // name is null for text events, which match no branch.
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) when (name) {
                "MPD" -> duration = isoSeconds(parser.getAttributeValue(null, "mediaPresentationDuration"))
                "AdaptationSet" -> {
                    type = parser.getAttributeValue(null, "contentType") ?: parser.getAttributeValue(null, "mimeType")
                    reps = mutableListOf()
                }
                "Representation" -> {
                    // A set with neither contentType nor mimeType takes the first representation's
                    // mimeType.
                    if (type == null) type = parser.getAttributeValue(null, "mimeType")
                    // A missing or non-numeric bandwidth becomes 0.
                    reps.add(Representation(parser.getAttributeValue(null, "bandwidth")?.toLongOrNull() ?: 0L, duration))
                }
            } else if (parser.eventType == XmlPullParser.END_TAG && name == "AdaptationSet") {
                sets.add(AdaptationSet(type, reps))
            }
        }
        // periods receives the adaptation sets of the whole document in one list.
        DashManifest(url, sets)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** "PT1H2M3.5S" → 3723.5 */
    private fun isoSeconds(value: String?): Double {
        // Each part is optional: PT90S gives 90.0 and PT2M gives 120.0. A null value, or one
        // without PT, gives 0.0.
        val m = Regex("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?").find(value.orEmpty()) ?: return 0.0
        val (h, min, s) = m.destructured
        return (h.toDoubleOrNull() ?: 0.0) * 3600 + (min.toDoubleOrNull() ?: 0.0) * 60 + (s.toDoubleOrNull() ?: 0.0)
    }
}
