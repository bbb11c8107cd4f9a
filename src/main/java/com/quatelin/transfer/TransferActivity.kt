/*
 * Hosts a TransferFragment and manages a low-cloud-space banner above it, plus a guide popup shown
 * only in example mode. On login, postUserInfo fetches the user's storage figures, and
 * updateStorageInfo turns them into an ExpandSpaceEvent posted on EventBus. This activity's own
 * onExpandSpaceEvent subscriber receives that event and updates the banner text and the
 * lowSpaceShown flag. Whether the banner is visible combines that flag with the fragment's current
 * tab, so visibility is re-evaluated on page changes, VIP results and refreshLowSpaceView calls
 * from the fragment through TransferCallback.
 */
package com.quatelin.transfer

import android.content.Intent
import android.os.Bundle
import android.view.View
import callback.TransferCallback
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setGlobalClickListener
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libparseui.activity.BaseParseActivity
import app.transfer.databinding.TransferActivityBinding as ActivityTransferBinding
import app.floating.event.ExpandSpaceEvent
import app.model.NotifyCancelEvent
import app.model.VipResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppPrefs
import router.CommonRouter
import session.UserSession

/**
 * 传输列表页面
 */
class TransferActivity : BaseParseActivity<ActivityTransferBinding>(
    ActivityTransferBinding::inflate
), TransferCallback {

    private var videoItem: VideoItemBean? = null
    private var transferFragment: TransferFragment? = null
    private var transferType: Int = 0
    /**
     * Set only by onExpandSpaceEvent and cleared by a VIP result; it records the low-space state,
     * not whether the banner is visible.
     */
    private var lowSpaceShown: Boolean = false
    private var popupWindow: GuideDownloadPop? = null
    private var isExampleMode: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // transferType passed here is read from the "type" extra in handleIntent; tab changes
        // reported by the fragment re-run the banner visibility check.
        transferFragment = TransferFragment.newInstance(true, transferType).apply {
            setPageChangeListener { position -> updateLowSpaceView(position) }
        }
        binding.tvExpand.setGlobalClickListener {
            onExpandClick()
        }
        FragmentUtils.add(supportFragmentManager, transferFragment!!, R.id.flContainer)
        postUserInfo()
    }

    override fun handleIntent(intent: Intent, alreadyHandled: Boolean) {
        super.handleIntent(intent, alreadyHandled)
        transferType = intent.getIntExtra("type", 0)
        // Switches the tab on an existing fragment; before initView creates it, the call does
        // nothing and only transferType is kept.
        transferFragment?.selectTab(transferType)
        isExampleMode = intent.getBooleanExtra("isExample", false)
        videoItem = intent.getParcelableExtra<VideoItemBean>("videoItem")
        val notifyId = intent.getIntExtra("notifyId", 0)
        // Zero is the default for a missing extra, so a cancel event is posted only for a real
        // notification id.
        if (notifyId != 0) {
            EventBus.getDefault().post(
                NotifyCancelEvent(notifyId, false, false)
            )
        }
        LogUtils.eTag(
            "dev_beta",
            "initIntent：" + notifyId + ", " + videoItem
        )
        // Opens the player with a one-item list starting at index 0 whenever the intent carries a
        // video.
        videoItem?.let { item ->
            CommonRouter.openVideoPlay(this, arrayListOf(item), 0)
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    /**
     * 会员开通结果，隐藏低空间提示条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipResultEvent(vipResult: VipResultEvent) {
        // Clearing the flag also keeps later refreshLowSpaceView calls from showing the banner
        // again until a new low-space event arrives.
        lowSpaceShown = false
        binding.lowSpaceView.hide()
    }

    /**
     * 接收低空间事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExpandSpaceEvent(event: ExpandSpaceEvent) {
        // A logged-out user never gets the banner, even when the event reports low space.
        val newShown = (event.lowSpace && CommonRouter.isLoggedIn())
        // Visibility is recomputed only when the flag changes; the tip text and space label below
        // are always updated.
        if (newShown != lowSpaceShown) {
            lowSpaceShown = event.lowSpace && CommonRouter.isLoggedIn()
            // 只刷新低空间提示条
            binding.lowSpaceView.visibility = if (shouldShowLowSpace()) View.VISIBLE else View.GONE
        }
        if (event.useThanTotal) {
            binding.tvLowSpaceTip.setTextFromResId(com.quatelin.libresource.R.string.insufficient_cloud_storage_space)
        } else {
            binding.tvLowSpaceTip.setTextFromResId(com.quatelin.libresource.R.string.cloud_space_is_running_out)
        }
        binding.tvShowSpace.setTextSafe(event.showSpace)
    }

    override fun showExpandPopup(height: Int) {
        LogUtils.wTag("dev_alpha", "onGetViewY: $height")
        // Outside example mode the popup is never created.
        if (!isExampleMode) return
        // The popup is built once with the first height received; later calls reuse it and ignore
        // the new height.
        if (popupWindow == null) {
            popupWindow = GuideDownloadPop(this, height)
        }
        popupWindow?.showPopupWindow()
    }

    override fun hideLowSpaceView() {
        binding.lowSpaceView.hide()
    }

    override fun onPause() {
        super.onPause()
        AppConstants.debugMode = false
    }

    override fun onResume() {
        super.onResume()
        // The flag is true only while this activity is in the resumed state.
        AppConstants.debugMode = true
    }

    /**
     * 保持低空间显示状态并仅刷新当前可见情况
     */
    override fun refreshLowSpaceView() {
        binding.lowSpaceView.visibility = if (shouldShowLowSpace()) View.VISIBLE else View.GONE
    }

    private fun onExpandClick() {
        CommonRouter.openVip(this, "transfer_expand")
    }

    /**
     * 根据用户存储信息发送空间事件
     */
    fun updateStorageInfo(userInfo: UserInfoBean?) {
        // Missing user info or storage counts as 0 bytes, so every value below falls back to zero.
        val max = (userInfo?.userStorage?.maxStorage ?: 0L)
        val total = (userInfo?.userStorage?.maxStorage ?: 0L)
        val available = (userInfo?.userStorage?.availableStorage ?: 0L)
        val used = total - available
        // A maximum above 1 GiB that is an exact multiple is shown as whole gigabytes. For
        // example, 2147483648 gives "2GB", while 1.5 GiB and smaller values go through
        // formatFileSize.
        val totalText = if (max > 1024 * 1024 * 1024) {
            if (max % (1024 * 1024 * 1024) == 0L) {
                "${max / (1024 * 1024 * 1024)}GB"
            } else {
                max.formatFileSize()
            }
        } else {
            max.formatFileSize()
        }
        val showSpaceText = "${used.formatFileSize()}/${totalText}"
        val showSize = (userInfo?.userStorage?.availableStorage ?: 0L)
        // Low space means less than 1 GiB available. For example, with 512 MiB available the first
        // argument is true.
        EventBus.getDefault().post(
            ExpandSpaceEvent(
                showSize < 1024 * 1024 * 1024, showSpaceText, used > max
            )
        )
    }

    private fun updateLowSpaceView(position: Int) {
        binding.lowSpaceView.visibility = if (shouldShowLowSpace()) View.VISIBLE else View.GONE
    }

    /** 是否显示低空间提示条 */
    private fun shouldShowLowSpace(): Boolean {
        // The banner appears only when the low-space flag is set and the fragment reports it is
        // not on its first tab.
        return lowSpaceShown && transferFragment?.isNotOnFirstTab() == true
    }

    override fun onBackPressed() {
        // With items selected, the first back press only clears the selection and does not leave
        // the page.
        if (transferFragment?.hasSelection() == true) {
            transferFragment?.deselectAll()
        } else {
            super.onBackPressed()
        }
    }

    private fun postUserInfo() {
        // Without a login, no request is made and no space event is posted.
        if (!UserSession.isLoggedIn()) return
        launchAndCollect({
            OkRepository.postUserInfo()
        }) {
            // Saves the fetched user info, then derives and posts the storage event from it.
            setOnSuccess { userInfo ->
                AppPrefs.saveUserInfo(userInfo)
                updateStorageInfo(userInfo)
            }
            setOnFailure { code, msg ->
            }
            setOnException {
            }
        }
    }

}
