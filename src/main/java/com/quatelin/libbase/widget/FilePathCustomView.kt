/*
 * Shows a path as a breadcrumb: the first pair's label sits in a fixed header, and every later
 * pair goes to a horizontal RecyclerView through FilePathAdapter. setData stores the list and
 * switches between the empty, single and multi-entry layouts. initView runs from init, once the
 * binding exists, and wires both click sources to the public itemClick callback. Each click
 * reports the entry's index in the full list that was last given to setData, plus that pair's
 * first value.
 */
package com.quatelin.libbase.widget

import com.chad.library.adapter4.util.setOnDebouncedItemClick
import app.ui.filelist.FilePathAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import app.databinding.FilePathCustomViewBinding

class FilePathCustomView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayoutCompat(context, attributeSet) {

    /**
     * Inflated straight into this layout. setData and initView both return early if it is null.
     */
    private var binding: FilePathCustomViewBinding? = FilePathCustomViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    private var adapter: FilePathAdapter? = null

    var itemClick: ((Int, Any?) -> Unit)? = null

    /**
     * Last list given to setData, including the root pair. The header click reads index 0 from it.
     */
    private var data: List<Pair<Any?, String>>? = ArrayList()

    /**
     * Example: three pairs put the first label in the header and the other two in the adapter. A
     * single pair shows only the header, with no more-icon and in the secondary text colour.
     */
    fun <K : Any> setData(value: List<Pair<K, String>>?) {
        data = value
        val binding = this.binding ?: return
        if (value.isNullOrEmpty()) {
            binding.llFirstItem.hide()
            binding.ryFilePath.hide()
        } else if (value.size == 1) {
            binding.llFirstItem.show()
            binding.ryFilePath.hide()
            binding.imgFirstMore.hide()
            binding.tvFirstItem.text = value[0].second
            binding.tvFirstItem.setTextColor(ColorUtils.getColor(R.color.sub_text_color))
        } else {
            binding.llFirstItem.show()
            binding.ryFilePath.show()
            binding.imgFirstMore.show()
            binding.tvFirstItem.text = value[0].second
            binding.tvFirstItem.setTextColor(ColorUtils.getColor(R.color.main_text_color))
            // The adapter holds every entry except the root, so adapter position p stands for
            // index p + 1 of value.
            val list = value.drop(1).toList()
            adapter?.submitList(list)
            // for scroll to bottom
            binding.ryFilePath.post {
                binding.ryFilePath.scrollToPosition(list.size - 1)
            }
        }
    }

    init {
        initView()
    }

    private fun initView() {
        val binding = this.binding ?: return
        binding.ryFilePath.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = FilePathAdapter()
        // Clicks within 300 ms of each other are debounced. Example: tapping adapter position 0
        // reports index 1, the second pair from setData.
        adapter!!.setOnDebouncedItemClick(300L) { _, _, position ->
            val data = adapter!!.getItem(position) ?: return@setOnDebouncedItemClick
            itemClick?.let { itemClickInner ->
                // index 0 is root
                itemClickInner.invoke(position + 1, data.first)
            }
        }
        binding.ryFilePath.adapter = adapter
        binding.llFirstItem.setSingleClickListener {
            // setData only calls show on the header for a non-empty list, so index 0 here is the
            // root pair.
            itemClick?.invoke(0, data!![0].first)
        }
    }
}
