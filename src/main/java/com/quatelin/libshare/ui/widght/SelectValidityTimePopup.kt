/*
 * Shows a bottom sliding popup that lists the validity-time strings from a resource array and
 * marks one entry as selected. The layout is set in init, but the binding and the list are built
 * only in onViewCreated, so nothing may touch binding before that callback. Tapping an entry
 * closes the popup, and reports the entry's position to onSelectedCallback only when it differs
 * from the current selection.
 */
package com.quatelin.libshare.ui.widght

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.share.binding.SelectValidityPopBinding
import app.ui.adapter.SelectListAdapter
import app.ui.popup.BottomSlidePopup
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R

class SelectValidityTimePopup(
    private val context: Context,
    private var selectedIndex: Int? = null,
    private val onSelectedCallback: (Int) -> Unit
) : BottomSlidePopup(context) {

    private lateinit var binding: SelectValidityPopBinding

    private var adapter: SelectListAdapter? = null


    init {
        setContentView(com.quatelin.libshare.R.layout.pop_layout_select_validity_time)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = SelectValidityPopBinding.bind(findViewById(com.quatelin.libshare.R.id.mainView))
        setupViews()
    }

    private fun setupViews() {

        binding.rySelectTime.layoutManager = LinearLayoutManager(context)
        adapter = SelectListAdapter()
        binding.rySelectTime.adapter = adapter
        adapter?.setOnItemClickListener(this::onItemClick)
        binding.rySelectTime.adapter

        var listString = context.resources.getStringArray(R.array.select_validity_time)
        var list = listString.toList()
        // Without a given index, the last entry is selected
        adapter?.selectedPosition = selectedIndex?:(list.size - 1)
        // For example, a four-entry array with selectedIndex null marks position 3 before the list
        // is shown.
        adapter?.submitList(list)

        binding.imgPopClose.setSingleClickListener(block = this::onCloseClicked)
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The popup closes before the check, so tapping the entry that is already selected only
        // dismisses the popup and never calls the callback.
        dismiss()
        if(this.adapter?.selectedPosition == position){
            return
        }
        this.adapter?.selectedPosition = position
        // The callback receives the list position, an index into the resource array, not the
        // string shown.
        onSelectedCallback.invoke(position)
        this.adapter?.notifyDataSetChanged()
    }


    private fun onCloseClicked(view: View) {
        dismiss()
    }


}
