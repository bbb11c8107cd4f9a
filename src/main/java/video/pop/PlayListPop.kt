/*
 * Shows the play list in a bottom sliding popup half the screen tall and keeps selectedIndex in
 * step with the adapter's highlight. A debounced row tap updates the selection, reports it through
 * selectCallback and closes the popup. Callers can move the highlight without a callback through
 * selectIfShowing, which acts only while visible. They can also use showAt, which also scrolls to
 * the row and opens the popup. A spacer sized to the navigation bar height follows the list rows.
 */
package video.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.gyf.immersionbar.ImmersionBar
import app.binding2.VideoPlayListPopBinding
import app.ui.popup.BottomSlidePopup
import com.quatelin.libbase.bean.VideoItemBean
import decoration.SpaceDecoration
import com.chad.library.adapter4.util.setOnDebouncedItemClick as bindItemClick

/**
 * 播放列表弹窗
 */
class PlayListPop constructor(
    context: Context,
    val dataList: ArrayList<VideoItemBean>,
    selectedIndex: Int
) : BottomSlidePopup(context) {

    private val binding = VideoPlayListPopBinding.inflate(LayoutInflater.from(context))
    private val adapter = PlayListAdapter()

    var selectedIndex = selectedIndex
        private set

    var selectCallback: ((Int) -> Unit)? = null

    init {
        setContentView(binding.root)
        // Half the screen height, for example 2400 px becomes 1200.
        setHeight((ScreenUtils.getScreenHeight() * 0.5f).toInt())
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // 0x30000000
        setOverlayNavigationBarMode(805306368)
        setupList()
        // The selection is set before submitList, so the first bind already highlights the right
        // row.
        adapter.selectedPosition = selectedIndex
        adapter.submitList(dataList)
        // Posting defers the scroll until the RecyclerView has handled the submitted data.
        binding.recyclerView.post { scrollToSelected() }
    }

    private fun setupList() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val extAdapter = QuickAdapterHelper.Builder(adapter).build()
        // Appends a trailing adapter holding a SpaceDecoration sized to the navigation bar height,
        // so a gap follows the last row.
        extAdapter.addAfterAdapter(SpaceDecoration(ImmersionBar.getNavigationBarHeight(context)))
        binding.recyclerView.adapter = extAdapter.adapter

        // Taps within 500 ms of the previous one are dropped; tapping the row already selected
        // fires no callback and only dismisses.
        adapter.bindItemClick(500L) { _, _, position ->
            if (selectedIndex != position) {
                this.selectedIndex = position
                selectCallback?.invoke(this.selectedIndex)
                // 更新选中态
                adapter.changeSelection(position)
            }
            dismiss()
        }
    }

    /** 仅在弹窗已显示时更新选中项 */
    fun selectIfShowing(index: Int) {
        // When hidden this does nothing, so selectedIndex keeps its old value until showAt is
        // called.
        if (!isShowing) return
        if (selectedIndex != index) {
            selectedIndex = index
            adapter.changeSelection(index)
        }
    }

    /** 更新选中项，滚动到该项并显示弹窗 */
    fun showAt(index: Int) {
        // Unlike a tap, changing the selection here does not invoke selectCallback.
        if (selectedIndex != index) {
            selectedIndex = index
            adapter.changeSelection(index)
        }
        (binding.recyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(selectedIndex, 0)
        // Scrolling with offset 0 happens before showing, placing the selected row at the top of
        // the list.
        showPopupWindow()
    }

    private fun scrollToSelected() {
        (binding.recyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(selectedIndex, 0)
    }
}
