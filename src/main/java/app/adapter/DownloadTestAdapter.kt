/*
 * Shows download tasks as rows, with the base L9_2 comparing entries through
 * DownLoadItemDiffCallBack. Full binds (l9查) and payload binds (L6) both end in bindItem, which
 * fills the row and wires its buttons to the shared listener. updateItemWithPayload lets callers
 * ask for a partial refresh that L6 then handles.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDownloadTestBinding
import com.quatelin.download.differ.DownLoadItemDiffCallBack
import com.quatelin.libbase.common.singleClick
import com.quatelin.room.bean.CustomDownLoadTask
import download.utils.CacheUtils
import u67e5L6Lll9ll.L9_2

class DownloadTestAdapter : L9_2<CustomDownLoadTask, DownloadTestAdapter.DownloadViewHolder>(DownLoadItemDiffCallBack()) {
    /**
     * Read when a click happens, not when the row is bound, so a listener set after binding still
     * gets clicks; while it is null, clicks do nothing.
     */
    private var listener: DownloadActionListener? = null
    fun getListener(): DownloadActionListener? = listener
    fun setListener(listener: DownloadActionListener?) {
        this.listener = listener
    }

    override fun L6(holder: DownloadViewHolder, p: Int, item: CustomDownLoadTask?, payloads: MutableList<out Any>) {
        // A non-empty list means a partial update: only a DownloadItemPayload whose downloadStatus
        // is true rebinds the row, other payloads are ignored, and each matching payload rebinds
        // it again.
        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                if (payload is DownLoadItemDiffCallBack.DownloadItemPayload) {
                    payload.downloadStatus?.takeIf { it }?.let {
                        item?.let { it1 -> bindItem(holder, it1) }
                    }
                }
            }
        } else {
            super.L6(holder, p, item, payloads)
        }
    }

    fun updateItemWithPayload(position: Int, payload: DownLoadItemDiffCallBack.DownloadItemPayload) {
        // Negative positions and null entries are skipped, so no refresh is sent for them.
        if (position >= 0 && lL9L9()[position] != null) {
            notifyItemChanged(position, payload)
        }
    }

    override fun L查l666查(context: Context, parent: ViewGroup, viewType: Int): DownloadViewHolder = DownloadViewHolder(parent)

    fun bindItem(holder: DownloadViewHolder, item: CustomDownLoadTask?) {
        holder.binding.apply {
            tvFileName.text =item?.fileName?: ""
            // A missing offset or length falls back to 0.0 before both are formatted as "current /
            // total".
            tvSize.text =
                String.format("%s / %s", CacheUtils.formatFileSize(item?.currentOffset ?: 0.0),
                    CacheUtils.formatFileSize(
                        item?.totalLength ?: 0.0
                    )
                )
            tvSpeed.text =item?.coverSpeed ?: ""
            // Raw download status codes of the task
            when (item?.downloadStatus) {
                // Status 4 shows the in-progress label; a code not listed here, or a null item,
                // leaves whatever label this recycled row showed before.
                4 -> {
                    tvDownload.text = "下载进行中"
                }

                1 -> {
                    tvDownload.text = "下载完成"
                }

                0 -> {
                    tvDownload.text = "下载失败"
                }

                3 -> {
                    tvDownload.text = "等待中"
                }

                2, 6 -> {
                    tvDownload.text = "下载暂停"
                }
            }
            // Both handlers are set again on each bind so they capture this row's current item.
            tvDownload.singleClick {
                listener?.onDownloadClick(item)
            }

            tvDelete.singleClick {
                listener?.onDeleteClick(item)
            }
        }
    }

    override fun l9查(holder: DownloadViewHolder, p: Int, item: CustomDownLoadTask?) {
        bindItem(holder, item)
    }

    interface DownloadActionListener {
        fun onDownloadClick(item: CustomDownLoadTask?)
        fun onDeleteClick(item: CustomDownLoadTask?)
    }



    /**
     * Inflates the row layout from the parent's context without attaching it, because RecyclerView
     * attaches rows itself.
     */
    inner class DownloadViewHolder(var parent: ViewGroup,
                                   var binding: ItemDownloadTestBinding = ItemDownloadTestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
