/*
 * A bottom-sliding popup lets the user pick a sort key ("update_time", "file_name" or "file_size")
 * and a direction, and reports the final choice through onSortChanged when it is dismissed. During
 * onViewCreated, initSortType turns the constructor's sortType code into currentSortKey and
 * ascending, and updateSortUi then shows only the selected row's description and direction icon. A
 * click on a row either switches the key, which resets it to descending, or flips the direction of
 * the key already selected; it then refreshes the UI and dismisses. The dismiss listener is the
 * one place the choice leaves the popup, so closing without picking a row still reports the
 * current values.
 */
package app.listpopup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import app.databinding.SortCloudDialogBinding
import app.ui.popup.BottomSlidePopup
import razerdp.basepopup.BasePopupWindow

/**
 * 排序弹窗
 */
class SortPopup(
    context: Context,
    private var sortType: Int = 0,
    private val showSizeSort: Boolean = true,
    private val onSortChanged: (String, Boolean) -> Unit) : BottomSlidePopup(context) {
    private val binding: SortCloudDialogBinding
    /**
     * This default is overwritten by initSortType in onViewCreated, so it only holds before the
     * view is created.
     */
    var currentSortKey: String = "update_time"
    /**
     * The setter is private; callers outside the class change the direction through
     * setAscendingFlag.
     */
    var ascending = false // 是否升序
        private set

    init {
        binding = SortCloudDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // This runs before initSortType, so it logs the field defaults, not the values mapped from
        // sortType.
        LogUtils.dTag("test_log", "currentSortType:${currentSortKey},currentIsAsc:$ascending")
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        // 关闭按钮
        binding.ivClose.setSingleClickListener { onCloseClick() }
        // 消失时回调
        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            // This fires on every dismissal, whether from a row click or the close button, and
            // passes the key and direction as they stand at that moment.
            override fun onDismiss() {
                onSortChanged.invoke(currentSortKey, ascending)
            }
        })
        // This must run before updateSortUi, which reads both fields. It also replaces any
        // direction set through setAscendingFlag before the view was created.
        initSortType()
        // 初始化UI排序状态
        updateSortUi(currentSortKey)
        // 按修改时间排序
        binding.rlModifiedSort.setSingleClickListener { onModifiedSortClick() }
        // 按名称排序
        binding.rlNameSort.setSingleClickListener { onNameSortClick() }
        // 按大小排序
        if (showSizeSort) {
            // Showing or hiding the row only controls the click target; sortType 4 or 5 can still
            // select "file_size" while the row is hidden.
            binding.rlSizeSort.show()
            binding.rlSizeSort.setSingleClickListener { onSizeSortClick() }
        } else {
            binding.rlSizeSort.hide()
        }
    }

    /**
     * This does not refresh the views; the new direction shows after the next updateSortUi call
     * and is reported on dismiss.
     */
    fun setAscendingFlag(ascending: Boolean) {
        this.ascending = ascending
    }

    /**
     * Mapping: 1 is time ascending, 2 and 3 are name descending and ascending, and 4 and 5 are
     * size descending and ascending. Any other code, including the default 0, falls back to time
     * descending; for example, sortType 3 gives ("file_name", true).
     */
    fun initSortType() {
        when (sortType) {
            1 -> {
                currentSortKey = "update_time"
                ascending = true
            }

            2 -> {
                currentSortKey = "file_name"
                ascending = false
            }

            3 -> {
                currentSortKey = "file_name"
                ascending = true
            }

            4 -> {
                currentSortKey = "file_size"
                ascending = false
            }

            5 -> {
                currentSortKey = "file_size"
                ascending = true
            }

            else -> {
                currentSortKey = "update_time"
                ascending = false
            }
        }
    }

    /**
     * The direction comes from the ascending field, not a parameter, so set it first. The icon's
     * selected state and the up or down description both follow it. A key matching none of the
     * three branches leaves every view as it was.
     */
    fun updateSortUi(currentSortType: String) {
        when (currentSortType) {
            "file_name" -> {
                // 更新修改时间排序图标显示为未选中状态
                binding.modifiedSortButton.isSelected = false
                binding.modifiedSortDesc.visibility = View.GONE
                binding.modifiedSortIcon.visibility = View.GONE
                // 更新名称排序图标显示为选中状态
                binding.nameSortButton.isSelected = true
                binding.nameSortDesc.visibility = View.VISIBLE
                binding.nameSortIcon.visibility = View.VISIBLE
                // 更新大小排序图标显示为未选中状态
                binding.sizeSortButton.isSelected = false
                binding.sizeSortDesc.visibility = View.GONE
                binding.sizeSortIcon.visibility = View.GONE
                binding.nameSortIcon.isSelected = ascending
                binding.nameSortDesc.text = if (ascending) R.string.str_name_sort_des_up.getString2() else R.string.str_name_sort_des_down.getString2()
            }

            "file_size" -> {
                // 更新修改时间排序图标显示为未选中状态
                binding.modifiedSortButton.isSelected = false
                binding.modifiedSortDesc.visibility = View.GONE
                binding.modifiedSortIcon.visibility = View.GONE
                // 更新名称排序图标显示为未选中状态
                binding.nameSortButton.isSelected = false
                binding.nameSortDesc.visibility = View.GONE
                binding.nameSortIcon.visibility = View.GONE
                // 更新大小排序图标显示为选中状态
                binding.sizeSortButton.isSelected = true
                binding.sizeSortDesc.visibility = View.VISIBLE
                binding.sizeSortIcon.visibility = View.VISIBLE
                binding.sizeSortIcon.isSelected = ascending
                binding.sizeSortDesc.text = if (ascending) R.string.str_size_sort_des_up.getString2() else R.string.str_size_sort_des_down.getString2()
            }

            "update_time" -> {
                // 更新修改时间排序图标显示为选中状态
                binding.modifiedSortButton.isSelected = true
                binding.modifiedSortDesc.visibility = View.VISIBLE
                binding.modifiedSortIcon.visibility = View.VISIBLE
                // 更新名称排序图标显示为未选中状态
                binding.nameSortButton.isSelected = false
                binding.nameSortDesc.visibility = View.GONE
                binding.nameSortIcon.visibility = View.GONE
                // 更新大小排序图标显示为未选中状态
                binding.sizeSortButton.isSelected = false
                binding.sizeSortDesc.visibility = View.GONE
                binding.sizeSortIcon.visibility = View.GONE
                binding.modifiedSortIcon.isSelected = ascending
                binding.modifiedSortDesc.text = if (ascending) R.string.str_modified_des_up.getString2() else R.string.str_modified_des_down.getString2()
            }
        }
    }
    /**
     * Example: with ("file_name", false), tapping name gives ("file_name", true). From
     * ("file_size", true), tapping name gives ("file_name", false). The popup then dismisses,
     * which triggers onSortChanged.
     */
    private fun onNameSortClick() {
        if (currentSortKey != "file_name") {
            currentSortKey = "file_name"
            ascending = false
            binding.nameSortButton.visibility = View.VISIBLE
        } else {
            ascending = !ascending
        }
        updateSortUi(currentSortKey)
        dismiss()
    }

    /**
     * Same switch-or-toggle rule as the name row, applied to "file_size".
     */
    private fun onSizeSortClick() {
        if (currentSortKey != "file_size") {
            currentSortKey = "file_size"
            ascending = false
            binding.sizeSortButton.visibility = View.VISIBLE
        } else {
            ascending = !ascending
        }
        updateSortUi(currentSortKey)
        dismiss()
    }

    /**
     * Same switch-or-toggle rule, applied to "update_time".
     */
    private fun onModifiedSortClick() {
        if (currentSortKey != "update_time") {
            currentSortKey = "update_time"
            ascending = false
            binding.modifiedSortButton.visibility = View.VISIBLE
        } else {
            ascending = !ascending
        }
        updateSortUi(currentSortKey)
        dismiss()
    }

    /**
     * The key and direction are not changed here, so the dismiss callback reports the values
     * unchanged.
     */
    private fun onCloseClick() {
        dismiss()
    }
}
