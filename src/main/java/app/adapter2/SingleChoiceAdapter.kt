/*
 * Renders a list of strings as checkable rows, where only the row at selectedPosition is checked;
 * SingleChoiceHolder inflates its row binding into the parent it receives.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemSetLanguageBinding
import com.chad.library.adapter4.BaseQuickAdapter

class SingleChoiceAdapter : BaseQuickAdapter<String, SingleChoiceAdapter.SingleChoiceHolder>() {
    /**
     * Starts at 0, so the first row is checked by default; setting it does not redraw rows, so the
     * adapter must be notified separately.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SingleChoiceHolder {
        return SingleChoiceHolder(parent)
    }

    override fun onBindViewHolder(holder: SingleChoiceHolder, position: Int, item: String?) {
        holder.binding.tvLanguage.text = item
        holder.binding.chkLanguage.isChecked = selectedPosition == position
    }

    inner class SingleChoiceHolder(
        parent: ViewGroup,
        val binding: ItemSetLanguageBinding = ItemSetLanguageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        val parentView = parent
    }

}
