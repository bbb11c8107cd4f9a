/*
 * Spanned helpers for looking up spans by reified type over the whole text by default, and for
 * converting any CharSequence.
 */
package util.text

import android.text.Spanned
import android.text.SpannedString

inline fun <reified T : Any> Spanned.getSpans(start: Int = 0, end: Int = length): Array<T> = getSpans(start, end, T::class.java)


fun CharSequence.toSpanned(): Spanned {
    return SpannedString.valueOf(this)
}
