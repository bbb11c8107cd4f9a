/*
 * Shows backup status in one of two layouts, chosen once at inflation from the backupStatus_type
 * attribute. The banner type uses a phone-info row and a cloud-file section; the transfer and
 * photos types share one upload row. Callers drive the view through showEnable, showDoing,
 * showPause, showComplete and showFailed. Each of these records a state, sets which buttons, ring
 * and refresh icon are visible, and writes the title and subtitle text for the active layout. The
 * recorded state decides what a tap on either status button does, mostly by invoking listener
 * lambdas that the owner assigns. Attaching to and detaching from the window registers and
 * unregisters the view with BackupStatusHelper.
 */
package com.quatelin.libbase.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.formatCount
import com.quatelin.libbase.common.formatRelativeTime
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libresource.R
import app.databinding.BackupsLayoutBinding
import app.dialog2.wrapInPopup
import app.ui.popup.BottomSlidePopup
import com.quatelin.libbackup.BackupStatusHelper

/**
 * 备份状态视图组件
 *
 * 功能说明：
 * 1. 显示各种备份状态（进度中、暂停、完成、失败等）
 * 2. 动态更新备份状态和文本信息
 * 3. 控制状态按钮和刷新图标的显示
 */

class BackupsStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    /**
     * Tag for the animator log lines written by startRotateAnimation and stopRotateAnimation.
     */
    val TAG = "备份-BackupsStatusView"

    // 备份状态常量定义
    companion object {
        /**
         * performButtonAction switches on these values. showPause stores its pauseStatus argument
         * in state unchanged, so only 2, 3 and 4 get reason-specific text; any other value gets
         * the generic paused text.
         */
        const val STATE_ENABLE = 0           // 启用备份
        const val STATE_DOING = 1           // 备份进行中
        const val STATE_PAUSE_WIFI = 2      // 暂停：等待WiFi
        const val STATE_PAUSE_NETWORK = 3   // 暂停：网络错误
        const val STATE_PAUSE_STORAGE = 4   // 暂停：存储空间不足
        const val STATE_CONTINUE = 5        // 继续备份
        const val STATE_COMPLETE = 6        // 备份完成
        const val STATE_FAILED = 7          // 备份失败
    }

    // 布局绑定和动画对象
    private lateinit var binding: BackupsLayoutBinding
    /**
     * Non-null while a spin started by startRotateAnimation is active. The null check there keeps
     * repeated showDoing calls from creating a second animator on the same icon.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * These three start at 0 and are only set to 1, 2 and 3 inside init. They must be assigned
     * before the styled attribute is read, because TYPE_BANNER is the default passed to
     * getInteger.
     */
    var TYPE_BANNER = 0  // banner类型
    var TYPE_TRANSFER = 0  // 传输类型

    var TYPE_PHOTOS = 0

    // 当前备份状态
    private var state: Int = STATE_ENABLE

    // 回调接口
    var continueListener: (() -> Unit)? = null // 继续备份
    var pauseListener: (() -> Unit)? = null // 暂停备份
    /**
     * Holds the popup most recently created by initTipView; every option in the tip dismisses it
     * through this reference.
     */
    private var dialog: BottomSlidePopup? = null // 弹窗
    /**
     * Invoked with true when a status button is tapped while the state is STATE_ENABLE.
     */
    var backupEnableListener: ((Boolean) -> Unit)? = null
    /**
     * Invoked by the tip's enable-mobile-data option, after a toast and before the popup is
     * dismissed.
     */
    var setUserDataBackup: (() -> Unit)? = null

    /**
     * Invoked on a tap in STATE_COMPLETE; onFailedButtonListener below does the same for
     * STATE_FAILED.
     */
    var onCompleteButtonListener: (() -> Unit)? = null

    var onFailedButtonListener: (() -> Unit)? = null

    // 用于移动数据tip显示提示
    private lateinit var tipView: View

    // 备份类型：banner、传输或照片
    private var backupType: Int = 1

    /**
     * The layout is inflated and attached to this view. tipView is inflated with no parent so that
     * it can later be handed to wrapInPopup.
     */
    init {
        binding = BackupsLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        tipView = LayoutInflater.from(context).inflate(
            com.quatelin.libbase.R.layout.dg_backup_wifi_tip, null
        )

        TYPE_BANNER = 1
        TYPE_TRANSFER = 2

        TYPE_PHOTOS = 3

        // Banner is the fallback. Without the attribute, getInteger below returns TYPE_BANNER (1).
        backupType = TYPE_BANNER

        // Called after TYPE_* are assigned and before bindClickListeners, which branches on the
        // backupType read here.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.BackupsStatusView)
        backupType =
            typeArray.getInteger(R.styleable.BackupsStatusView_backupStatus_type, TYPE_BANNER)
        typeArray.recycle()

        bindClickListeners()
    }


    /**
     * 绑定点击事件处理器
     */
    private fun bindClickListeners() {

        // 状态按钮点击事件
        binding.tvStatusButton.setSingleClickListener { performButtonAction() }

        // 状态图标点击事件
        binding.ivStatusButton.setSingleClickListener { performButtonAction() }

        // Layout visibility is fixed only here. For example, a type of 3 (photos) hides the phone
        // row, divider and cloud-file section and shows the upload row. A value outside 1 to 3
        // leaves the layout as inflated.
        if (backupType == TYPE_BANNER) {
            binding.llBackupsPhone.show()
            binding.viewLine.show()
            binding.llBackupCloudFile.show()
            binding.ltForUpload.hide()
        } else if (backupType == TYPE_TRANSFER || backupType == TYPE_PHOTOS) {
            binding.llBackupsPhone.hide()
            binding.viewLine.hide()
            binding.llBackupCloudFile.hide()
            binding.ltForUpload.show()
        }
    }

    /**
     * While attached, BackupStatusHelper holds this view; onDetachedFromWindow releases it again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BackupStatusHelper.bindView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BackupStatusHelper.unbindView(this)
    }

    /**
     * Does nothing if an animator already exists, so only the first call after a stop starts a new
     * spin.
     */
    private fun startRotateAnimation(imageView: ImageView) {
        if (rotateAnimator == null) {
            // 使用 ObjectAnimator 对 rotation 属性进行动画
            rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f).apply {
                duration = 2000 // 动画持续时间
                repeatCount = ObjectAnimator.INFINITE // 无限循环
                // A null interpolator makes ValueAnimator use a linear one, so a full turn takes
                // an even 2000 ms.
                interpolator = null // 线性插值器，使旋转匀速
                start()
            }

            LogUtils.eTag(TAG, "rotateImage: ${rotateAnimator.hashCode()}")
        }
    }

    /**
     * Safe to call when nothing is spinning. Resetting rotation to 0 keeps the icon from staying
     * tilted at whatever angle the cancel left it.
     */
    private fun stopRotateAnimation(imageView: ImageView) {
        LogUtils.eTag(TAG, "stopRotateImage: ${rotateAnimator.hashCode()}")
        rotateAnimator?.cancel() // 停止动画
        rotateAnimator = null // 清空引用
        imageView.rotation = 0f // 重置旋转角度
    }


    /**
     * 是否传输类型
     */
    fun isTransferOrPhotosType(): Boolean {
        return backupType == TYPE_TRANSFER || backupType == TYPE_PHOTOS
    }


    /**
     * 是否照片类型
     */
    fun isPhotosType(): Boolean {
        return backupType == TYPE_PHOTOS
    }


    /**
     * 是否banner类型
     */
    fun isBannerType(): Boolean {
        return backupType == TYPE_BANNER
    }

    fun isCompleteState():Boolean {
        return state == STATE_COMPLETE
    }

    /**
     * Maps the type to a string identifier: 1 gives "banner", 2 "transfer", 3 "photos_banner", and
     * any other value "unknow".
     */
    fun getFromType():String {

        return if (backupType == TYPE_BANNER) {
            "banner"
        } else if (backupType == TYPE_TRANSFER) {
            "transfer"
        } else if (backupType == TYPE_PHOTOS) {
            "photos_banner"
        } else {
            "unknow"
        }
    }

    /**
     * 执行按钮操作
     */
    private fun performButtonAction() {
        // Both status buttons route here, so the action depends only on the state set by the most
        // recent show call.
        when (state) {
            STATE_ENABLE -> {
                backupEnableListener?.invoke(true)
            }

            STATE_DOING -> {
                pauseListener?.invoke()
            }

            // In the Wi-Fi pause, a tap builds and shows the mobile-data tip popup instead of
            // resuming.
            STATE_PAUSE_WIFI -> {
                initTipView()
            }

            STATE_PAUSE_NETWORK -> {
                ToastHelper.showShortRes(R.string.network_connection_failed)
            }

            // continueListener is not called directly; it is passed as the callback given to
            // requestMediaPermission.
            STATE_PAUSE_STORAGE -> {
                StoragePermissionHelper.requestMediaPermission {
                    continueListener?.invoke()
                }



            }

            STATE_CONTINUE -> {
                continueListener?.invoke()
            }

            STATE_COMPLETE -> {
                onCompleteButtonListener?.invoke()

            }

            STATE_FAILED -> {
                onFailedButtonListener?.invoke()
            }
        }
    }


    /**
     * 初始化等待tip
     */
    fun initTipView() {
        // 仅本次使用流量继续备份
        val tvUserDataThisOne = tipView.findViewById<View>(com.quatelin.libbase.R.id.tvUserDataThisOne)
        // Each call to initTipView re-registers these handlers on the same tipView and then
        // replaces dialog with a new popup. AppState.running is set true before continueListener
        // runs.
        tvUserDataThisOne.setSingleClickListener {
            AppState.running = true
            continueListener?.invoke()
            dialog?.dismiss()
        }

        val tvEnableDataBackup = tipView.findViewById<View>(com.quatelin.libbase.R.id.tvEnableDataBackup)
        tvEnableDataBackup.setSingleClickListener {
            ToastHelper.showShortRes(R.string.str_enabled_mobile_data_backup)
            setUserDataBackup?.invoke()
            dialog?.dismiss()
        }

        val tvWaitWiFi = tipView.findViewById<View>(com.quatelin.libbase.R.id.tvWaitWiFi)
        tvWaitWiFi.setSingleClickListener {
            dialog?.dismiss()
        }

        // The close icon and the wait-for-Wi-Fi option only dismiss the popup and take no other
        // action.
        val ivClose = tipView.findViewById<View>(com.quatelin.libbase.R.id.ivClose)
        ivClose.setSingleClickListener { dialog?.dismiss() }

        //弹框
        dialog = wrapInPopup(context, tipView)
    }


    /**
     * 更新手机信息布局显示
     */
    private fun updatePhoneLayout(show: Boolean) {
        // Only the banner type has a phone row. Passing true hides the cover image and writes the
        // manufacturer and model separated by a space; passing false shows the cover instead.
        if (backupType == TYPE_BANNER) {
            if (show) {
                binding.imgBackupsCover.hide()
                // 手机信息
                binding.llBackupsPhone.show()
                binding.viewLine.show()
                binding.phoneText.setTextSafe("${Build.MANUFACTURER} ${Build.MODEL}")
            } else {
                binding.llBackupsPhone.hide()
                binding.viewLine.hide()
                binding.imgBackupsCover.show()
            }
        }
    }


    /**
     * 更新状态按钮显示状态
     *
     * 处于完成状态且 status 不为 0 时显示状态按钮，否则隐藏
     */
    @Suppress("SameParameterValue")
    fun updateStatusButtonVisibility(status: Int?) {
        // The button is hidden when status is 0 or the state is not complete. A null status in the
        // complete state still shows the button, with the view text.
        if (status == 0 || state != STATE_COMPLETE) {
            binding.tvStatusButton.hide()
        } else {
            binding.tvStatusButton.show()
            binding.tvStatusButton.setTextSafe(getString2(R.string.str_toast_view))
        }
    }

    /**
     * 显示暂停状态
     *
     * @param pauseStatus 暂停状态
     * @param completeCount 已完成数量
     * @param totalCount 总数量
     */
    fun showPause(
        pauseStatus: Int,
        completeCount: Int,
        totalCount: Int
    ) {
        // The state is set before the button changes, so a tap is routed by the new pause reason,
        // for example the Wi-Fi tip for 2.
        state = pauseStatus

        // 更新按钮显示
        binding.tvStatusButton.hide()
        binding.ivStatusButton.show()

        binding.circleRingView.hide()
        binding.ivRefresh.show()

        // While paused the icon shows the resume image, and a tap goes through the pause branches
        // of performButtonAction.
        binding.ivStatusButton.setImageResource(R.drawable.ic_backup_resume_button)

        // Only the transfer and photos types stop the spin here, because only showDoing for those
        // types starts it.
        if (isTransferOrPhotosType()) {
            binding.statusLogo.setImageResource(R.mipmap.ic_backup_bar_uploading)
            stopRotateAnimation(binding.ivRefresh)
        }

        when (pauseStatus) {
            STATE_PAUSE_WIFI -> {

                if (isTransferOrPhotosType()) {
                    binding.titleText.setTextSafe(getString2(R.string.str_backups_pause_by_wifi))
                    binding.subTitle.showProgressText(completeCount, totalCount)
                } else if (backupType == TYPE_BANNER) {
                    binding.backupsTitle.setText(getString2(R.string.str_backups_pause_by_wifi))
                    binding.tvBackupsContent.showProgressText(completeCount, totalCount)
                }

            }

            STATE_PAUSE_NETWORK -> {


                if (isTransferOrPhotosType()) {
                    binding.titleText.setTextSafe(getString2(R.string.str_backups_pause_by_network))
                    binding.subTitle.showProgressText(completeCount, totalCount)
                } else if (backupType == TYPE_BANNER) {
                    binding.backupsTitle.setText(getString2(R.string.str_backups_pause_by_network))
                    binding.tvBackupsContent.showProgressText(completeCount, totalCount)
                }

            }

            // In the storage pause, the transfer and photos layouts show the reason plus a
            // remaining count built from totalCount. The banner layout shows the reason only, with
            // no counts.
            STATE_PAUSE_STORAGE -> {

                if (isTransferOrPhotosType()) {
                    binding.titleText.setTextSafe(getString2(R.string.str_backups_pause))
                    binding.subTitle.setTextSafe(
                        getString2(R.string.str_backups_pause_reason_by_storage) + "\n" + formatRemainingCount(
                            totalCount
                        )
                    )
                } else if (backupType == TYPE_BANNER) {
                    binding.backupsTitle.setText(getString2(R.string.str_backups_pause))
                    binding.tvBackupsContent.setText(getString2(R.string.str_backups_pause_reason_by_storage))
                }


            }

            else -> {
                if (isTransferOrPhotosType()) {
                    binding.titleText.setTextSafe(getString2(R.string.str_backups_pause))
                    binding.subTitle.showProgressText(completeCount, totalCount)
                } else if (backupType == TYPE_BANNER) {
                    binding.backupsTitle.setText(getString2(R.string.str_backups_pause))
                    binding.tvBackupsContent.showProgressText(completeCount, totalCount)
                }

            }
        }

        // Every pause reason shows the phone row for the banner type.
        updatePhoneLayout(true)
    }

    /**
     * 显示完成状态
     *
     * @param completeCount 完成数量
     * @param timeStamp 完成时间戳
     */
    fun showComplete(completeCount: Int, timeStamp: Long) {
        // No status button stays visible after this call. updateStatusButtonVisibility can show
        // the text button again, since it checks the complete state.
        state = STATE_COMPLETE

        binding.ivStatusButton.hide()
        binding.circleRingView.hide()
        binding.ivRefresh.hide()

        // If formatRelativeTime returns an empty string, the text falls back to the just-now
        // string.
        val relativeTime = timeStamp.formatRelativeTime().takeIf { it.isNotEmpty() }
            ?: getString2(R.string.just_now)


        val completeCountStr = formatSelectCount(completeCount)
        if (isTransferOrPhotosType()) {
            binding.titleText.setTextSafe(getString2(R.string.str_backups_complete))


            // A completeCount of 0 shows only the relative time. Otherwise the item count and the
            // time are filled into the complete-item string.
            binding.subTitle.text = if (completeCount == 0) relativeTime else
                getString2(R.string.str_backups_complete_item, completeCountStr, relativeTime)

            binding.statusLogo.setImageResource(R.mipmap.ic_backup_bar_completed)
        } else if (backupType == TYPE_BANNER) {
            binding.backupsTitle.setText(getString2(R.string.str_backups_complete))

            binding.tvBackupsContent.text = if (completeCount == 0) relativeTime else
                getString2(R.string.str_backups_complete_content, completeCountStr, relativeTime)

        }
        updatePhoneLayout(true)
    }

    /**
     * 显示未开始状态
     *
     * @param totalSelect 总选择数量
     * @param totalBackup 总备份数量
     */
    fun showEnable(totalSelect: Int, totalBackup: Int) {

        // The text button shows the enable label, so a tap invokes backupEnableListener with true.
        state = STATE_ENABLE

        binding.tvStatusButton.setTextSafe(getString2(R.string.str_enable))
        binding.tvStatusButton.show()
        binding.ivStatusButton.hide()

        binding.circleRingView.hide()
        binding.ivRefresh.show()
        stopRotateAnimation(binding.ivRefresh)
        if (backupType == TYPE_BANNER) {
            binding.backupsTitle.setText(getString2(R.string.cloud_file_backups_enable))

            // Without read-media permission, the counts are replaced by the no-permission tip. The
            // same check is repeated for the upload layout below.
            if (StoragePermissionHelper.hasReadMediaPermission()) {
                binding.tvBackupsContent.text = getString2(
                    R.string.cloud_file_backups_content,
                    totalSelect.formatCount(),
                    totalBackup.formatCount()
                )
            } else {
                binding.tvBackupsContent.text = getString2(R.string.str_backup_no_permission_tip)
            }
        } else if (backupType == TYPE_TRANSFER || backupType == TYPE_PHOTOS) {
            binding.statusLogo.setImageResource(R.mipmap.ic_backup_bar_uploading)
            binding.titleText.setText(getString2(R.string.cloud_file_backups_enable))
            if (StoragePermissionHelper.hasReadMediaPermission()) {
                binding.subTitle.setTextSafe(
                    getString2(
                        R.string.cloud_file_backups_content,
                        totalSelect.formatCount(),
                        totalBackup.formatCount()
                    )
                )
            } else {
                binding.subTitle.text = getString2(R.string.str_backup_no_permission_tip)
            }


        }

        // Passing false shows the banner cover in place of the phone row while backup is not
        // enabled.
        updatePhoneLayout(false)
    }

    /**
     * 显示备份中状态
     *
     * @param totalSelect 总选择数量
     * @param totalBackup 总备份数量
     * @param totalBackupSpeed 备份速度
     */
    fun showDoing(
        totalSelect: Int, totalBackup: Int, totalBackupSpeed: String
    ) {

        // The pause image on the status icon pairs with STATE_DOING, so a tap calls pauseListener.
        state = STATE_DOING
        binding.tvStatusButton.hide()
        binding.ivStatusButton.show()

        binding.ivRefresh.show()
        binding.circleRingView.show()

        binding.ivStatusButton.setImageResource(R.drawable.ic_backup_pause_button)

        // 根据备份类型设置不同的文本
        if (backupType == TYPE_BANNER) {
            binding.backupsTitle.setText(getString2(R.string.str_backups_doing))
            binding.tvBackupsContent.showProgressText(totalSelect, totalBackup)
        } else if (backupType == TYPE_TRANSFER || backupType == TYPE_PHOTOS) {
            binding.titleText.setTextSafe(getString2(R.string.str_backups_doing))
            binding.statusLogo.setImageResource(R.mipmap.ic_backup_bar_uploading)
            // The spin starts only for the transfer and photos types. The banner type shows the
            // ring without rotating the refresh icon.
            startRotateAnimation(binding.ivRefresh)
            // The speed text, a space and a newline, then the remaining count. For example,
            // totalBackup 5 appends the remaining string filled with the plural items text for 5.
            val speedString = "$totalBackupSpeed \n" + formatRemainingCount(totalBackup)

            binding.subTitle.setTextSafe(speedString)
        }

        updatePhoneLayout(true)
    }

    /**
     * 显示失败状态
     *
     * @param reason 失败描述
     * @param failedCount 失败数量
     * @param buttonStr 按钮文字
     */
    fun showFailed(
        reason: String, failedCount: Int, buttonStr : String
    ) {
        // The button label comes from the caller, and a tap goes to onFailedButtonListener.
        state = STATE_FAILED
        // 显示状态按钮
        binding.tvStatusButton.show()
        binding.tvStatusButton.setTextSafe(buttonStr)
        binding.ivStatusButton.hide()

        binding.circleRingView.hide()
        binding.ivRefresh.hide()

        if (isTransferOrPhotosType()) {
            // 更新文本内容

            binding.statusLogo.setImageResource(R.mipmap.ic_backup_bar_failed)
            binding.titleText.setTextSafe(getString2(R.string.str_backups_fail))
            binding.subTitle.setTextSafe("$reason\n" + formatRemainingCount(failedCount))
        } else if (backupType == TYPE_BANNER) {
            // The banner layout puts the reason into the title string and the failed count into
            // the content line. The upload layout instead keeps a fixed title and joins the reason
            // and count on two lines.
            binding.backupsTitle.setText(getString2(R.string.str_backups_fail_reason, reason))
            binding.tvBackupsContent.text = formatRemainingCount(failedCount)
        }


        updatePhoneLayout(true)
    }

    /**
     * 显示进度相关文本
     *
     * @param completeCount 已完成数量
     * @param totalCount 总数量
     */
    private fun TextView.showProgressText(
        completeCount: Int, totalCount: Int
    ) {
        // Both numbers go through formatSelectCount, so each picks its own singular or plural
        // form. For example, 1 of 10 uses the singular text for 1 and the plural text for 10.
        val str = getString2(
            R.string.str_backups_doing_content,
            formatSelectCount(completeCount),
            formatSelectCount(totalCount)
        )
        this.text = str
    }

    private fun formatSelectCount(selectCount: Int): String {
        var selectStr = ""
        // Only counts above 1 use the plural resource; 1, 0 and negative counts all use the
        // singular one.
        if (selectCount > 1) {
            selectStr = getString2(
                R.string.items_select_count, selectCount.formatCount()

            )
        } else {
            selectStr = getString2(
                R.string.item_select_count, selectCount.formatCount()

            )
        }
        return selectStr
    }


    private fun formatRemainingCount(totalCount: Int): String {
        // Wraps the singular or plural item text from formatSelectCount in the remaining-count
        // string. It is used for the remaining items in showDoing and the storage pause, and for
        // the failed items in showFailed.
        val str = getString2(
            R.string.str_item_remaining_count, this.formatSelectCount(totalCount)
        )
        return str
    }
}
