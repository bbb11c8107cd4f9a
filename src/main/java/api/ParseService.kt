/*
 * Lets callers pass a batch of parsed media, or a single sniffed result.
 */
package api

import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes

/** The save-to-cloud popup that the parse and sniff flows reach through TheRouter (app.zenvadex). */
interface ParseService {
    fun showPopup(data: List<ParseMediaRes>, deleteAfterParse: Boolean)
    fun addSnifferItem(item: SnifferParseRes)
}
