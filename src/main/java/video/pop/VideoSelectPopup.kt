/*
 * Shows a playlist that slides in from the end edge and lets the user pick a video by index.
 * selectedIndex is kept in step with the adapter's highlight: showAt and selectIfShowing push a
 * position in from outside, while an item click updates it, notifies onSelectedListener and
 * dismisses the popup. The list data and first scroll are applied in onViewCreated, and showAt
 * scrolls to the selection again each time the popup is shown.
 */
package video.pop

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding2.PlaylistLandPopBinding
import app.ui.popup.BottomSlidePopup
import com.blankj.utilcode.util.ScreenUtils
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libresource.R
import com.chad.library.adapter4.util.setOnDebouncedItemClick

/**
 * 右侧弹出的视频选择弹窗。
 */
class VideoSelectPopup(
    context: Context,
    val dataList: ArrayList<VideoItemBean>,
    private var selectedIndex: Int,
) : BottomSlidePopup(context) {

    private var binding: PlaylistLandPopBinding
    private val adapter: PlayListAdapter
    var onSelectedListener: ((Int) -> Unit)? = null

    init {
        binding = PlaylistLandPopBinding.inflate(LayoutInflater.from(context))
        adapter = PlayListAdapter()
        contentView = binding.root

        val screenHeight = ScreenUtils.getScreenHeight()

        // Both sides use the screen height, so the popup is a square whose side is the screen's
        // height.
        height = screenHeight
        width = screenHeight
    }

    fun showAt(position: Int) {
        // The adapter is updated only on a real change, and the listener is not called, because
        // the caller supplied the position.
        if (selectedIndex != position) {
            selectedIndex = position
            adapter.changeSelection(selectedIndex)
        }
        binding.recyclerView.layoutManager.apply {
            if (this is LinearLayoutManager) {
                scrollToPositionWithOffset(selectedIndex, 0)
            }
        }
        showPopupWindow()
    }

    fun selectIfShowing(position: Int) {
        // Positions passed while the popup is hidden are dropped; the next showAt call supplies
        // the position instead.
        if (!isShowing) {
            return
        }
        if (selectedIndex != position) {
            selectedIndex = position
            adapter.changeSelection(selectedIndex)
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.end_slide_out)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.end_slide_in)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupGravity = Gravity.END
        setBackground(R.drawable.bg_video_pop_land)

        setOverlayNavigationBar(true)
        setOverlayNavigationBarMode(805306368)

        setupRecyclerView()

        adapter.selectedPosition = selectedIndex
        adapter.submitList(dataList)
        // The scroll is posted so it runs after the list submitted above has reached the view, not
        // before.
        binding.recyclerView.post {
            binding.recyclerView.layoutManager.apply {
                if (this is LinearLayoutManager) {
                    scrollToPositionWithOffset(selectedIndex, 0)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Clicks within 500 ms of the previous one are ignored. Tapping the item that is already
        // selected only dismisses the popup. Any other item fires the listener first, then moves
        // the highlight, then dismisses.
        adapter.setOnDebouncedItemClick(500L) { _, _, index ->
            if (selectedIndex != index) {
                selectedIndex = index
                onSelectedListener?.invoke(selectedIndex)
                adapter.changeSelection(selectedIndex)
            }
            dismiss()
        }
    }

}
