/*
 * Wraps the drag selector in a card and mirrors its choice onto three labels for years, months and
 * days, marking the selected label by its enabled state. A selection flows from the DateDragView
 * callback into setDateSelected, which updates the labels before passing the index on through
 * onSelectedCallback.
 */
package com.quatelin.cloud.media.fastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import app.cloud.databinding.DateSelectViewBinding
import com.quatelin.cloud.R
import com.quatelin.cloud.media.MediaFilterUtil

class DateSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private val binding: DateSelectViewBinding
    private val dateViews: List<out View>
    var onSelectedCallback: ((Int) -> Unit)? = null
    private var selectedIndex = MediaFilterUtil.sortMode

    companion object {
        const val POSITION_START = 0
        const val POSITION_CENTER = 1
        const val POSITION_END = 2
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.date_select_view_layout, this, true)
        binding = DateSelectViewBinding.bind(this)
        binding.dateDragView.onSelectedCallback = { position -> setDateSelected(position) }
        dateViews = arrayOf(binding.tvYears, binding.tvMonths, binding.tvDays).toList()
        // Enables the label for the starting index; because of getOrNull, an index outside 0..2
        // enables no label.
        dateViews.getOrNull(selectedIndex)?.isEnabled = true
    }

    private fun setDateSelected(position: Int) {
        // The previous label is disabled before the new one is enabled, so only the tracked
        // index's label changes state.
        dateViews.getOrNull(selectedIndex)?.isEnabled = false
        dateViews.getOrNull(position)?.isEnabled = true
        onSelectedCallback?.invoke(position)
        selectedIndex = position
    }
}
