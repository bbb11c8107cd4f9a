/*
 * Shows cloud folder entries as list rows. The adapter builds a holder around an inflated row
 * binding. Each bind then sets the creation date, and the folder type picks the icon and title.
 * Two types take fixed string titles, and the others show the item's own name.
 */
package app.cloud.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloud.databinding.ItemCloudFolderBinding
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libhttp.bean.CloudItem
import com.quatelin.libresource.R

class CloudFolderAdapter : BaseQuickAdapter<CloudItem, CloudFolderAdapter.FolderViewHolder>() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row root itself.
     */
    inner class FolderViewHolder(
        parent: ViewGroup,
        val binding: ItemCloudFolderBinding = ItemCloudFolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): FolderViewHolder {
        return FolderViewHolder(parent)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int, item: CloudItem?) {
        // createTime is treated as seconds and scaled to milliseconds, so 1700000000 becomes
        // 1700000000000. A null item or time becomes 0, which formats as the epoch date.
        holder.binding.tvTime.setTextSafe(
            TimeUtils.millis2String(
                (item?.createTime ?: 0L) * 1000L,
                "yyyy/MM/dd"
            )
        )

        // Folder types: 2 = my uploads, 3 = shared, 1 = saved to cloud
        when (item?.folderType) {
            2 -> {
                holder.binding.ivFolderType.setImageResource(R.mipmap.icon_folder_upload)
                holder.binding.tvName.setTextFromResId(R.string.tab_my_upload)
            }

            3 -> {
                holder.binding.ivFolderType.setImageResource(R.mipmap.icon_folder_share)
                holder.binding.tvName.setTextSafe(item?.name)
            }

            1 -> {
                holder.binding.ivFolderType.setImageResource(R.mipmap.icon_folder_cloud)
                holder.binding.tvName.setTextFromResId(R.string.tab_save_cloud)
            }

            else -> {
                // Unknown types and a null item fall back to the cloud icon and the item's name.
                holder.binding.ivFolderType.setImageResource(R.mipmap.icon_folder_cloud)
                holder.binding.tvName.setTextSafe(item?.name)
            }
        }

    }

}
