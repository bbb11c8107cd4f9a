/*
 * Shows one share record passed in through the launching intent and lets the user copy its link or
 * extraction code, change its validity period, or cancel it. start puts the ShareData into the
 * intent, handleIntent reads it back into shareData, and initView wires the click handlers and
 * fills the views from that field. Both server calls, updateSharing and cancelSharing, return
 * early when shareData is null and post a SharingChangedEvent on the default EventBus after
 * success. The validity popup is built on first use and reused afterwards.
 */
package com.quatelin.my.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.ClipboardUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareData
import com.quatelin.libhttp.bean.ShareUrlBean
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.libshare.ui.widght.SelectValidityTimePopup
import app.databinding2.ActivityMySharingDetailBinding
import app.dialog2.showTitleAlterDialog
import event.SharingChangedEvent
import app.glide.okhttp.CallbackRequestListener
import org.greenrobot.eventbus.EventBus
import app.prefs.AppPrefs
import share.util.ShareHelper
import app.util.locale.TimeFormatter

class MySharingDetailActivity : BaseParseActivity<ActivityMySharingDetailBinding>(ActivityMySharingDetailBinding::inflate) {
    /**
     * Set only in handleIntent. It is null when the extra is missing or of another type; then the
     * views stay unfilled, the copy and validity taps do nothing, and the cancel dialog still
     * opens but cancelSharing sends no request.
     */
    private var shareData: ShareData? = null
    /**
     * Created on the first tap of the validity row and kept for later taps; updateSharing
     * dismisses it after a successful change.
     */
    private var sharePopup: SelectValidityTimePopup? = null

    companion object Launcher {
        /**
         * The extra key must match the one read in handleIntent.
         */
        fun start(context: Context, shareData: ShareData) {
            val starter =
                Intent(context, MySharingDetailActivity::class.java)
                    .putExtra("shareData", shareData)
            context.startActivity(starter)
        }
    }

    /**
     * Status and navigation bars share the F6F7F9 color with dark icons, and both bars stay shown.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.color_F6F7F9)
            fitsSystemWindows(true)
            hideBar(BarHide.FLAG_SHOW_BAR)
            navigationBarColor(R.color.color_F6F7F9)
            navigationBarDarkIcon(true)
        }.init()
    }

    override fun handleIntent(intent: Intent, savedInstanceState: Boolean) {
        // The safe cast gives null instead of throwing when the extra is absent or is not a
        // ShareData.
        shareData = intent.getSerializableExtra("shareData") as? ShareData
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setSingleClickListener {
            finish()
        }

        binding.clValidity.setSingleClickListener {
            // Validity can only be changed while status is 1; for statuses 3 and 4, initView also
            // hides the arrow on this row.
            if (shareData?.status == 1) {
                showSharePopup()
            }
        }

        binding.clExtractCode.setSingleClickListener {
            shareData?.extractCode?.let {
                ClipboardUtils.copyText(it)
                ToastHelper.showShortRes(R.string.copy_success)
            }
        }

        binding.tvCancelSharing.setSingleClickListener {
            showTitleAlterDialog(this@MySharingDetailActivity, getString2(R.string.cancel_sharing), getString2(R.string.cancel_sharing_tip), submitText = getString2(R.string.continue_single)) { index ->
                if (index == 1) {
                    cancelSharing()
                }
            }
        }

        binding.tvCopyLink.setSingleClickListener {
            shareData?.shareUrl?.let { url ->
                val fileName = binding.tvFileName.text.toString()
                val isAFolder = shareData?.shareType == 1
                val shareUrlBean = ShareUrlBean(url, shareData?.extractCode.toString())
                ClipboardUtils.copyText(ShareHelper.buildShareText(shareUrlBean, fileName, isAFolder))
                ToastHelper.showShortRes(R.string.copy_success)
            }
        }

        shareData?.let { info ->
            loadCoverImage(info)

            // For example, originFileNum 3 shows and_other_files formatted with shareName, while 1
            // or 0 shows shareName alone.
            if (info.originFileNum > 1) {
                binding.tvFileName.text = getString2(R.string.and_other_files, info.shareName.toString())
            } else {
                binding.tvFileName.text = info.shareName
            }

            binding.tvDate.text = TimeFormatter.formatMillis(info.createTime)
            binding.tvExtractCode.text = info.extractCode

            // 过期 / 失效
            when (info.status) {
                1 -> {
                    binding.tvExpire.setTextColorRes(R.color.main_color)
                    binding.tvExpire.text = shareData?.expireDate
                }

                3 -> {
                    binding.tvExpire.setTextColorRes(R.color.sub_text_color)
                    binding.tvExpire.text = getString2(R.string.expired)
                    binding.ivValidityArrow.hide()
                    binding.tvCopyLink.hide()
                    binding.clExtractCode.hide()
                }

                4 -> {
                    binding.tvExpire.setTextColorRes(R.color.color_red)
                    binding.tvExpire.text = getString2(R.string.invalid)
                    binding.ivValidityArrow.hide()
                    binding.tvCopyLink.hide()
                    binding.clExtractCode.hide()
                }
            }

            // shareType 为 1 时隐藏提取码
            if (info.shareType == 1) {
                binding.clExtractCode.hide()
            }
        }
    }

    private fun loadCoverImage(info: ShareData) {
        // Placeholder checks run in this order: folder, then video, image and audio by shareName,
        // with the video icon as the fallback for anything else.
        val placeholderRes = if (info.isAFolder) {
            R.mipmap.icon_folder_normal
        } else if (info.shareName.isVideo()) {
            R.drawable.file_default_icon_video
        } else if (info.shareName.isImage()) {
            R.drawable.file_default_icon_image
        } else if (info.shareName.isAudio()) {
            R.drawable.file_default_icon_music
        } else {
            R.drawable.file_default_icon_video
        }

        // A multi-file share that is not a folder and has no cover URL gets the fixed
        // multiple-file icon and skips loading. With a URL, it falls through to a normal load.
        if (!info.isAFolder && info.originFileNum > 1) {
            if (info.coverUrl.isNullOrBlank()) {
                binding.ivCover.setImageResource(R.drawable.file_default_icon_multiple_file)
                return
            }
        }

        val imageView = binding.ivCover
        val listener = CallbackRequestListener<Bitmap>().apply {
            // On failure the image is centered; on success it fills the view with CENTER_CROP.
            errorHandler = { imageView.scaleType = ImageView.ScaleType.CENTER }
            resultCallback = { _, _, _, _, _ -> imageView.scaleType = ImageView.ScaleType.CENTER_CROP }
        }
        imageView.loadImage(url = info.coverUrl, placeholder = placeholderRes, callback = listener)
    }

    /**
     * dayNum is the number of days picked in the popup, or -1 for any option past the fourth. It
     * is sent together with the share id.
     */
    fun updateSharing(dayNum: Int) {
        val data = shareData ?: return
        launchWithLoadingAndCollect(
            { OkRepository.updateShare(data.id, dayNum) }
        ) {
            onSuccess { info ->
                ToastHelper.showShort(getString2(R.string.validity_modified))
                sharePopup?.dismiss()
                // With a null response, the old expiryTime is kept, but the toast, dismiss, text
                // refresh and event still happen.
                if (info != null) {
                    val expiryTime = info.expiryTime
                    shareData?.expiryTime = expiryTime
                }
                // Reads expireDate again after expiryTime has been replaced, so the row shows the
                // updated value.
                binding.tvExpire.setText(shareData?.expireDate)
                EventBus.getDefault().post(SharingChangedEvent())
            }
        }
    }

    private fun showSharePopup() {
        if (sharePopup == null) {
            // Popup index maps to days: 0 to 1, 1 to 7, 2 to 14, 3 to 30, and any other index to
            // -1.
            sharePopup = SelectValidityTimePopup(this, -1) {
                when (it) {
                    0 -> updateSharing(1)
                    1 -> updateSharing(7)
                    2 -> updateSharing(14)
                    3 -> updateSharing(30)
                    else -> updateSharing(-1)
                }
            }
        }
        sharePopup?.showPopupWindow()
    }

    fun cancelSharing() {
        val data = shareData ?: return
        // The single id is wrapped in a list for the cancel request.
        launchWithLoadingAndCollect(
            { OkRepository.cancelShare(listOf(data.id)) }
        ) {
            onSuccess { _ ->
                ToastHelper.showShortRes(R.string.canceled_successfully)
                EventBus.getDefault().post(SharingChangedEvent())
                // Tracking sends an empty URL when shareUrl is null, and the user id text comes
                // from toString on a possibly null id.
                PostTrackUtil.shareCancel((shareData?.shareUrl ?: ""), (AppPrefs.getUserInfo()?.userId).toString())
                // The screen closes only after success; on failure it stays open.
                finish()
            }
        }
    }
}
