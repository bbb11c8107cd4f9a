/*
 * Shortens a file name so it fits a TextView in at most two lines while keeping the extension and
 * the final base-name characters visible. Candidates are measured with StaticLayout using the
 * view's paint and its width minus horizontal padding, so the view must already be laid out.
 */
package com.quatelin.libbase.util

import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

object FileNameEllipsizer {
    fun setEllipsizedText(textView: TextView, fileName: String) {
        val dotIndex = fileName.lastIndexOf(".")
        if (dotIndex == -1) {
            textView.text = fileName
            return
        }

        val namePart = fileName.substring(0, dotIndex)
        val extensionPart = fileName.substring(dotIndex)

        val textPaint = textView.paint
        val availableWidth = (textView.width - textView.paddingLeft - textView.paddingRight).toFloat()

        val fullText = namePart + extensionPart
        val staticLayout = StaticLayout(
            fullText, textPaint, availableWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
        )

        // Too long means more than two lines, or a last line wider than the content width;
        // otherwise the name is shown unchanged.
        if (staticLayout.lineCount > 2 || staticLayout.getLineWidth(staticLayout.lineCount - 1) > availableWidth) {
            // Each step keeps one fewer leading character: holiday_photo.jpeg is tried as
            // holiday_ph...oto.jpeg, then holiday_p...oto.jpeg; below three kept characters, only
            // the last i name characters follow the dots.
            for (i in namePart.length downTo 1) {
                val partialName = if (i >= 3) {
                    "${namePart.substring(0, i - 3)}...${namePart.takeLast(3)}$extensionPart"
                } else {
                    "...${namePart.takeLast(i)}$extensionPart"
                }

                val partialLayout = StaticLayout(
                    partialName, textPaint, availableWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )

                if (partialLayout.lineCount <= 2 && partialLayout.getLineWidth(partialLayout.lineCount - 1) <= availableWidth) {
                    textView.text = partialName
                    break
                }
            }
        } else {
            textView.text = fullText
        }
    }
}
