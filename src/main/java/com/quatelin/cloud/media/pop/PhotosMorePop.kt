/*
 * A bottom sliding menu with two actions, select all and settings. Each action closes the menu,
 * then reports through resultCallback, with true for select all and false for settings.
 * setSelectAllEnabled disables the select-all entry and shows it at half opacity; it may be called
 * at any time after construction because the binding is inflated up front.
 */
package com.quatelin.cloud.media.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.quatelin.libbase.common.setSingleClickListener
import app.cloud.databinding.PhotosMorePopBinding
import app.ui.popup.BottomSlidePopup

/**
 * 照片更多菜单面板
 */
class PhotosMorePop(context: Context) : BottomSlidePopup(context) {


    private var binding: PhotosMorePopBinding = PhotosMorePopBinding.inflate(LayoutInflater.from(context))

    var resultCallback: ((isSelectAll: Boolean) -> Unit)? = null
    fun setSelectAllEnabled(enabled: Boolean) {
        binding.tvSelectAll.isEnabled=enabled
        binding.tvSelectAll.alpha = if (enabled) 1f else 0.5f
    }

    init {
        setContentView(binding.root)
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding.ivClose.setSingleClickListener {
            dismiss()
        }
        binding.tvSelectAll.setSingleClickListener {
            // The menu is dismissed before the callback runs, so the caller's handler runs after
            // the dismiss call has been made.
            dismiss()
            resultCallback?.invoke(true)
        }
        binding.tvSettings.setSingleClickListener {
            dismiss()
            resultCallback?.invoke(false)
        }
    }

}
