package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.transfer.databinding.TransferItemBinding

/** The transfer list's row (adapter_transfer_item_layout_new), shared by the upload and offline tabs. */
class OfflineViewHolder(
    parent: ViewGroup,
    val binding: TransferItemBinding = TransferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root)
