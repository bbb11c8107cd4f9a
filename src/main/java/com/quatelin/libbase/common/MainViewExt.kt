/*
 * Two view helpers: one ties a TextView's visibility to whether its text is empty, the other
 * converts whole dp to pixels.
 */
package com.quatelin.libbase.common

import android.widget.TextView
import androidx.core.view.isVisible

/** Shows the text, or hides the view when the text is null or empty. */
fun TextView.setTextOrGone(value: CharSequence?) {
    text = value
    isVisible = !value.isNullOrEmpty()
}

/** dp as whole pixels (the guide mask's offsets). */
fun intDpToPx(dp: Int): Int = dp.toFloat().dpToPx
