/*
 * Binds play-list rows showing a cover, file size, duration and name, and highlights the single
 * row at selectedPosition. A full bind loads the cover and sizes, then applies the selection
 * styling. changeSelection moves selectedPosition and posts payload refreshes for the old and new
 * rows. Those refreshes go to the payload overload, which only redoes the selection styling. The
 * name is ellipsized by a helper whose callback writes the shortened text back into
 * item.displayName. Payload binds clear that field before rebinding.
 */
package video.pop

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.binding2.VideoPlayListItemLayoutBinding
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.loadImageWithHeaders
import com.quatelin.libbase.common.loadSizedImage
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libresource.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil

class PlayListAdapter :
    BaseQuickAdapter<VideoItemBean, PlayListAdapter.ItemViewHolder>() {

    /**
     * NO_POSITION (-1) means no row is highlighted.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    inner class ItemViewHolder(
        parent: ViewGroup,
        val binding: VideoPlayListItemLayoutBinding =
            VideoPlayListItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: VideoItemBean?) {
        // A null item returns early, so the holder keeps whatever it showed before.
        item ?: return

        holder.binding.apply {
            // A non-null display cover is loaded as a URL with headers; otherwise the image is
            // loaded by fileId, using 0 when fileId is null. In both branches isAudioName picks
            // the audio or video placeholder.
            if (item.getDisplayCover() != null) {
                ivCover.loadImageWithHeaders(
                    url = item.getDisplayCover(),

                    placeholder = if (item.isAudioName()) R.mipmap.bg_playlist_audio_default
                    else R.mipmap.bg_playlist_vido_default
                )
            } else {
                ivCover.loadSizedImage(
                    id = item.fileId ?: 0,
                    placeholder = if (item.isAudioName()) R.mipmap.bg_playlist_audio_default
                    else R.mipmap.bg_playlist_vido_default,
                )
            }


            tvFileSize.setTextSafe(item.fileSize.formatFileSize)
            // duration is in seconds and is multiplied to milliseconds, for example 90
            // becomes 90000.
            tvFileDuration.setTextSafe(CommonUtil.stringForTime(item.duration * 1000))

            // Durations under one second hide the text, so 0 hides it and 1 shows it.
            tvFileDuration.visibility =
                if ((item.duration) < 1) View.GONE else View.VISIBLE

            bindSelectionState(holder, position, item)
        }
    }

    /**
     * Stores the ellipsized name on the item; it is passed back as displayName on that item's next
     * bind. A null item is ignored.
     */
    private fun applyName(item: VideoItemBean?, name: String) {
        item?.displayName = name
    }

    private fun bindSelectionState(holder: ItemViewHolder, position: Int, item: VideoItemBean?) {
        // Only the row whose adapter position equals selectedPosition is styled as selected; with
        // selectedPosition 3, row 3 gets the main colour, bold text and the animation, and every
        // other row gets white, normal text.
        val isSelected = position == selectedPosition
        holder.binding.apply {
            tvFileName.setTextColorRes(if (isSelected) R.color.main_color else R.color.color_white)
            tvFileName.setTypeface(
                null,
                if (isSelected) Typeface.BOLD else Typeface.NORMAL
            )
            lottieAnimationView.visibility = if (isSelected) View.VISIBLE else View.GONE
            tvFileName.setEllipsizedByLines(
                item?.videoName,
                item?.displayName,
                callback = { name -> applyName(item, name) }
            )
        }
    }

    fun changeSelection(newPosition: Int) {
        // The old index is kept so both the previously and newly selected rows get redrawn.
        val old = selectedPosition
        selectedPosition = newPosition
        // 带载荷刷新，只重绑选中态
        notifyItemChanged(old, 1)
        // A non-empty payload sends these refreshes to the payload overload, so covers and sizes
        // are not reloaded.
        notifyItemChanged(newPosition, 1)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        item: VideoItemBean?,
        payloads: List<Any>
    ) {
        item ?: return
        // Runs once per queued payload, so two merged payloads restyle the row twice. Clearing
        // displayName first means the ellipsis helper gets null instead of a name shortened under
        // the earlier typeface.
        payloads.forEach { _ ->
            item?.displayName = null
            bindSelectionState(holder, position, item)
        }
    }
}
