/*
 * Adapter for share records with an optional selection mode. checkMode decides whether checkboxes
 * are shown, and selectedItems holds the chosen ShareData objects. Most selection changes redraw
 * rows with a SharePayload, which bindPayloads turns into a checkbox-only update. exitCheckMode
 * and selectOnly redraw everything instead. submitList keeps only the selected entries whose id
 * still exists, then reports the count through selectChanged once the diff has committed.
 * selectItem and deselectItem do not call selectChanged, so their callers must read
 * getSelectedCount themselves.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.MySharingItemBinding
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.loadDrawable
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.show
import com.quatelin.libhttp.bean.ShareData
import com.quatelin.libresource.R
import app.util.locale.TimeFormatter
import adapter.BaseCloudListAdapter

// 带有选择功能的适配器，支持单选和多选模式
class SharingAdapter constructor(private val selectChanged: (Int) -> Unit) :
    BaseCloudListAdapter<ShareData, SharingAdapter.ViewHolder>(ShareDiffCallback()) {

    /**
     * While this is false, checkboxes are hidden and drawn unchecked, even if selectedItems is not
     * empty.
     */
    var checkMode = false // 选择模式
    /**
     * The linked set keeps insertion order, so getSelectedList returns items in the order they
     * were selected. Membership uses ShareData equality.
     */
    private val selectedItems: MutableSet<ShareData> = linkedSetOf() // 选中的item集合

    // 保留存在的数据
    private fun retainSelected(list: List<ShareData>?) {
        // A null or empty list clears the selection.
        if (list.isNullOrEmpty()) {
            selectedItems.clear()
            return
        }
        // The ids are captured before the set is cleared, and the matching objects from the new
        // list replace the old ones. For example, with {7, 9} selected and a new list holding ids
        // 7 and 12, only the new object with id 7 stays selected.
        val newIds = selectedItems.map { it.id }
        selectedItems.clear()
        list.forEach {
            if (newIds.contains(it.id)) {
                selectedItems.add(it)
            }
        }
    }

    override fun submitList(list: List<ShareData>?, commitCallback: Runnable?) {
        retainSelected(list)
        // selectChanged fires after the caller's commitCallback, so it reports the already-pruned
        // selection.
        super.submitList(list) {
            commitCallback?.run()
            selectChanged.invoke(selectedItems.size)
        }
    }
    // 获取选中的item数量
    fun getSelectedCount(): Int = selectedItems.size


    // 进入选择模式
    fun enterCheckMode() {
        checkMode = true
        selectedItems.clear()
        // Each row is redrawn with the payload, so checkboxes appear without a full rebind.
        items.forEachIndexed { index, item ->
            notifyItemChanged(index, SharePayload(checkChange = true))
        }
        selectChanged.invoke(selectedItems.size)
    }

    // 退出选择模式
    fun exitCheckMode() {
        checkMode = false
        selectedItems.clear()
        // Unlike enterCheckMode, this triggers a full rebind, not payload updates.
        notifyDataSetChanged()
    }

    // 全选
    fun selectAll() {
        // Turns check mode on by itself, so it can be called even when selection mode is off.
        checkMode = true
        selectedItems.clear()
        items.forEachIndexed { index, item ->
            selectedItems.add(item)
            notifyItemChanged(index, SharePayload(checkChange = true))
        }
        selectChanged.invoke(selectedItems.size)
    }

    // 判断是否全选了
    fun isAllSelected(): Boolean = (selectedItems.size == itemCount && checkMode)

    // 判断item是否被选中了
    fun isSelected(item: ShareData): Boolean = selectedItems.contains(item)

    // 获取选中的item列表
    fun getSelectedList(): List<ShareData> = selectedItems.toList()


    // 选择一个item
    fun selectItem(position: Int, itemData: ShareData) {
        // Only this row is redrawn, and selectChanged is not called.
        selectedItems.add(itemData)
        notifyItemChanged(position, SharePayload(checkChange = true))
    }

    fun deselectItem(position: Int, itemData: ShareData) {
        selectedItems.remove(itemData)
        notifyItemChanged(position, SharePayload(checkChange = true))
    }

    // 只选择指定的item
    fun selectOnly(item: ShareData? = null) {
        this.checkMode = true
        selectedItems.clear()
        // With a null item, check mode stays on with nothing selected.
        item?.let { selectedItems.add(it) }
        notifyDataSetChanged()
    }

    override fun bindItem(holder: ViewHolder, position: Int, item: ShareData?) {
        item?.let {
            holder.binding.run {
                // 如果进入了选择模式就显示选择框
                if (checkMode) {
                    checkbox.show()
                } else {
                    checkbox.hide()
                }
                checkbox.isSelected = selectedItems.contains(item) && checkMode
                // A share with more than one original file always gets the multi-file icon,
                // whether or not it is a folder.
                if (item.originFileNum > 1) {
                    ivCover.setImageResource(R.drawable.file_default_icon_multiple_file)
                } else {
                    if (item.isAFolder) {
                        ivCover.setImageResource(R.mipmap.icon_folder_normal)
                    } else {
                        val iconRes = when {
                            item.shareName.isVideo() -> R.drawable.file_default_icon_video
                            item.shareName.isImage() -> R.drawable.file_default_icon_image
                            item.shareName.isAudio() -> R.drawable.file_default_icon_music
                            else -> R.drawable.file_default_icon_video
                        }
                        // When coverUrl is null or blank, the type icon is shown directly.
                        // Otherwise it is passed along with the URL.
                        if (!item.coverUrl.isNullOrBlank()) {
                            ivCover.loadDrawable(item.coverUrl, iconRes)
                        } else {
                            ivCover.setImageResource(iconRes)
                        }
                    }
                }

                // 显示分享状态：文件已删除显示为红色，已过期置灰，其余显示过期时间
                when (item.status) {
                    // Statuses 2 and 4 get the deleted text, and the row's content view is
                    // disabled.
                    2, 4 -> {
                        tvExpire.text = getString2(R.string.files_has_bean_deleted)
                        tvExpire.setTextColorRes(R.color.color_red)
                        tvFileName.setTextColorRes(R.color.sub_text_color)
                        clContent.isEnabled = false
                    }

                    3 -> {
                        tvExpire.text = getString2(R.string.expired)
                        tvExpire.setTextColorRes(R.color.sub_text_color)
                        tvFileName.setTextColorRes(R.color.sub_text_color)
                        ivCover.alpha = 0.3f
                        clContent.isEnabled = false
                    }

                    else -> {
                        // 显示过期时间
                        tvExpire.text = item.expireDate
                        // The else branch resets every property the other branches change, so
                        // recycled views return to their normal look.
                        tvExpire.setTextColorRes(R.color.main_color)
                        tvFileName.setTextColorRes(R.color.main_text_color)
                        ivCover.alpha = 1f
                        clContent.isEnabled = true
                    }
                }
                // 分享日期
                tvDate.text = TimeFormatter.formatMillis(item.createTime)
                val tvFileNameStr = if (item.originFileNum > 1) {
                    // With multiple files, the share name is inserted into the and_other_files
                    // string.
                    getString2(R.string.and_other_files, item.shareName.toString())
                } else {
                    item.shareName
                }
                // The callback stores the result in item.displayName, and that value is passed
                // back in on later binds of the same item.
                tvFileName.setEllipsizedByLines(tvFileNameStr, item.displayName) {
                    item.displayName = it
                }
            }
        }
    }

    class ViewHolder(
        val parent: ViewGroup,
        val binding: MySharingItemBinding = MySharingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    override fun bindPayloads(
        holder: ViewHolder,
        position: Int,
        item: ShareData?,
        payloads: List<Any>
    ) {
        /**
         * Empty payloads mean a full rebind, which is left to the base class.
         */
        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                if (payload is SharePayload) {
                    if (payload.checkChange) {
                        if (checkMode) {
                            holder.binding.checkbox.show()
                        } else {
                            holder.binding.checkbox.hide()
                        }
                        // A null item is drawn unchecked.
                        holder.binding.checkbox.isSelected =
                            item != null && selectedItems.contains(item) && checkMode
                    }
                }
            }
        } else {
            super.bindPayloads(holder, position, item, payloads)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

}
