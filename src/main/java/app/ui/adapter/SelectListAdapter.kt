/*
 * Shows a list of strings as selectable rows: BaseQuickAdapter builds each TimeHolder through
 * onCreateViewHolder and fills it in onBindViewHolder, which sets the title, shows tvDesc only on
 * the last row and shows imgSelect only on the row at selectedPosition.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.share.binding.SelectTimeItemBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show

class SelectListAdapter : BaseQuickAdapter<String, SelectListAdapter.TimeHolder>() {

    /**
     * -1 matches no row, so no imgSelect shows until a caller assigns a position; assigning it
     * alone does not rebind any rows.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): TimeHolder = TimeHolder(parent)

    override fun onBindViewHolder(holder: TimeHolder, position: Int, item: String?) {
        with(holder.binding) {
            // A null item skips all updates, so a recycled holder keeps whatever it last
            // displayed.
            if (item != null) {
                when (position) {
                    items.size - 1 -> tvDesc.show()
                    else -> tvDesc.hide()
                }

                when (position) {
                    selectedPosition -> imgSelect.show()
                    else -> imgSelect.hide()
                }

                tvTitle.text = item
            }
        }
    }

    inner class TimeHolder(
        parent: ViewGroup,
        val binding: SelectTimeItemBinding =
            SelectTimeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
