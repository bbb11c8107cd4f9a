/*
 * Renders the profile screen: user name and avatar, a storage usage bar with a used/total label,
 * VIP badges, and entry points to settings, about, feedback, VIP purchase, sharing and cloud
 * backup. The user info request runs when the view is created, on resume or unhide, after login
 * and after a VIP result. A successful response is saved to AppPrefs, and the saved copy is what
 * showUserInfo draws. VIP fields are written to VipPrefs and announced with a sticky event, which
 * this fragment also receives and uses to redraw its VIP views. Logging out resets the header to
 * the signed-out layout.
 */
package com.quatelin.my

import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libresource.R
import com.quatelin.libvip.comment.VipTimeFormatter
import app.databinding2.FragmentMyBinding
import com.quatelin.my.ui.AboutActivity
import com.quatelin.my.ui.MySettingActivity
import com.quatelin.my.ui.MySharingActivity
import app.floating.event.ExpandSpaceEvent
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppPrefs
import router.CommonRouter
import session.UserSession
import app.vip.prefs.VipPrefs
import app.model.VipStatusChangedEvent
import app.model.VipResultEvent

class MyFragment :
    BaseFragment<FragmentMyBinding>(FragmentMyBinding::inflate) {

    /**
     * Set when sharing is tapped while signed out; onLoginIn then opens the sharing screen, and
     * onResume clears it, so the deferred open happens only if the login event arrives before the
     * fragment resumes.
     */
    private var pendingSharing = false
    /**
     * Holds the in-flight user info request so that a newer request can cancel an older one.
     */
    private var userInfoJob: Job? = null

    private fun initViews() {
        binding?.apply {
            com.gyf.immersionbar.ImmersionBar.setTitleBar(this@MyFragment, llToolbar)
            tvSettings.setSingleClickListener { onSettingsClick() }
            tvAbout.setSingleClickListener { onAboutClick() }
            tvFeedback.setSingleClickListener { onFeedbackClick() }
            clVip.setSingleClickListener { onVipBannerClick() }
            ClickUtils.expandClickArea(tvExpand, 20f.dpToPx())
            tvExpand.setSingleClickListener { onExpandClick() }
            tvMySharing.setSingleClickListener { onSharingClick() }
            tvAutomaticBackup.setSingleClickListener { onAutomaticBackupClick() }
        }
    }

    /**
     * Does nothing while signed out, so the signed-out layout from onLoginOut is not overwritten
     * by cached data.
     */
    private fun requestUserInfo() {
        if (!UserSession.isLoggedIn()) {
            return
        }
        // Cancelling first means the callbacks of a superseded request are not delivered after a
        // newer one starts.
        userInfoJob?.cancel()
        userInfoJob = launchAndCollect({ OkRepository.postUserInfo() }) {
            onSuccess { data -> handleUserInfoSuccess(data) }
            onFailure { code, msg -> onRequestError(code, msg) }
            onException { e -> handleUserInfoError(e) }
            // The screen is always redrawn from the AppPrefs copy, which a successful response has
            // just updated.
            onFinish { refreshCachedUserInfo() }
        }
    }

    /**
     * VIP fields are handled only when userIdentity is present; the whole bean is saved even when
     * it is absent, and a null body changes nothing.
     */
    private fun handleUserInfoSuccess(data: UserInfoBean?) {
        val userIdentity = data?.userIdentity
        if (userIdentity != null) {
            VipPrefs.setVipStatus(userIdentity.isvip)
            VipPrefs.vipTimeStr = VipTimeFormatter.format(userIdentity.expireTime)
            // The event is sticky, so later subscribers also get it; this fragment's own handler
            // calls updateVipState.
            EventBus.getDefault().postSticky(VipStatusChangedEvent())
        }
        if (data != null) {
            AppPrefs.saveUserInfo(data)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRequestError(code: Int?, msg: String?) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleUserInfoError(e: Throwable) {
    }

    private fun refreshCachedUserInfo() {
        val cachedUserInfo = AppPrefs.getUserInfo() ?: return
        showUserInfo(cachedUserInfo)
    }

    private fun onAboutClick() {
        AboutActivity.start(context)
    }

    private fun onSettingsClick() {
        MySettingActivity.start(context)
    }

    private fun onFeedbackClick() {
        CommonRouter.openFeedback(context)
    }

    private fun onVipBannerClick() {
        CommonRouter.openVip(context, "my_banner")
    }

    /**
     * A signed-out user is sent to login first, and the sharing screen opens from onLoginIn once
     * login succeeds.
     */
    private fun onSharingClick() {
        if (!UserSession.isLoggedIn()) {
            pendingSharing = true
            CommonRouter.openLogin(context)
        } else {
            ActivityUtils.startActivity(MySharingActivity::class.java)
        }
    }

    private fun onAutomaticBackupClick() {
        CommonRouter.openCloudBackupSettings(context)
    }

    private fun onExpandClick() {
        CommonRouter.openVip(context, "my_expand")
    }

    /**
     * Shows the logged-in layout, then builds the storage label and bar from userStorage, and
     * broadcasts the result as an ExpandSpaceEvent.
     */
    fun showUserInfo(data: UserInfoBean) {
        binding?.apply {
            tvGetFree.hide()
            llProgress.show()
            tvUserName.setTextSafe(
                data.nickName.orEmpty().ifEmpty { AppUtils.getAppName() })
            ivUserAvatar.loadImage(data.avatar, R.drawable.icon_user_heard)
        }
        val totalStorage = data.userStorage?.maxStorage ?: 0L
        val unAvailableStorage = data.userStorage?.maxStorage ?: 0L
        val availableStorage = data.userStorage?.availableStorage ?: 0L
        // Used space is maxStorage minus availableStorage; for example, 10 GiB max with 4 GiB
        // available gives 6 GiB used and 60 percent.
        val usedStorage = unAvailableStorage - availableStorage
        val progressPercent = usedStorage.toFloat() / totalStorage.toFloat() * 100
        // A total above 1 GiB that is an exact multiple of it prints as whole gigabytes, so
        // 2147483648 gives "2GB"; exactly 1 GiB fails the greater-than test and goes through
        // formatFileSize.
        val progressStr = if (totalStorage > 1024L * 1024L * 1024L && totalStorage % (1024L * 1024L * 1024L) == 0L) {
            "${totalStorage / (1024L * 1024L * 1024L)}GB"
        } else {
            totalStorage.formatFileSize
        }
        val storageInfo =
            "${(usedStorage).formatFileSize}/$progressStr"
        binding?.tvProgress.setTextSafe(storageInfo)

        // True when less than 1 GiB is available, and a missing userStorage counts as 0, so it is
        // true as well.
        val canUseStorageGB = (data.userStorage?.availableStorage ?: 0L) < 1024L * 1024L * 1024L
        LogUtils.eTag(
            "UserVisibleHint ",
            "canUseStorageGB: $canUseStorageGB canUseStorage: $usedStorage progress: $progressPercent"
        )
        EventBus.getDefault().post(
            ExpandSpaceEvent(
                canUseStorageGB,
                storageInfo,
                useThanTotal = usedStorage > totalStorage
            )
        )
        binding?.apply {
            // The expand button is shown only to a signed-in user with less than 1 GiB free.
            if (CommonRouter.isLoggedIn() && canUseStorageGB) {
                tvExpand.show()
                tvProgress.gravity = Gravity.START
            } else {
                tvExpand.hide()
                tvProgress.gravity = Gravity.END
            }
            // A red bar marks less than 1 GiB available, and a blue bar marks everything else.
            if (canUseStorageGB) {
                pbStorageSpace.progressDrawable =
                    ContextCompat.getDrawable(BaseApplication.instance, R.drawable.bg_storage_progress_red)
            } else {
                pbStorageSpace.progressDrawable =
                    ContextCompat.getDrawable(BaseApplication.instance, R.drawable.bg_storage_progress_blue)
            }
            pbStorageSpace.max = 100
            // Any positive share below 1 percent is raised to 1 so that some usage stays visible,
            // for example 0.4 gives 1, and values above 100 are capped at 100.
            val targetProgress = if (progressPercent <= 0F) {
                0
            } else {
                progressPercent.toInt().coerceAtLeast(1).coerceAtMost(100)
            }
            pbStorageSpace.progress = targetProgress
        }
    }

    /**
     * Being unhidden counts as coming into view, so the user info is fetched again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requestUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        requestUserInfo()
        // Completes a sharing tap that was made before login, then clears the flag so the screen
        // opens only once.
        if (pendingSharing) {
            pendingSharing = false
            ActivityUtils.startActivity(MySharingActivity::class.java)
        }
    }

    /**
     * Restores the signed-out header and hides the storage row and the expand button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        binding?.apply {
            tvGetFree.show()
            llProgress.hide()
            tvExpand.hide()
            ivUserAvatar.setImageResource(R.drawable.icon_user_heard)
            tvUserName.setTextFromResId(R.string.not_logged_in)
        }
    }

    override fun onResume() {
        super.onResume()
        // Dropping the flag here abandons a deferred sharing open if no login event arrived while
        // the fragment was paused.
        pendingSharing = false
        // A hidden fragment skips the request, and onHiddenChanged fetches the data once it is
        // shown.
        if (!isHidden) {
            requestUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipResultEvent(event: VipResultEvent) {
        requestUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun vipCheckFinishedEvent(event: VipStatusChangedEvent) {
        updateVipState()
    }

    /**
     * Reads the VIP state through CommonRouter and the expiry text from VipPrefs, both filled by
     * handleUserInfoSuccess, so it reflects the latest successful response.
     */
    fun updateVipState() {
        binding?.apply {
            val isVip = CommonRouter.isVip()
            // The VIP status from /user/info chooses between the member and upgrade layouts.
            tvUpgrade.text = getString2(if (isVip) R.string.info else R.string.upgrade)
            if (isVip) {
                ivUserVipLogo.show()
                ltPremiumMember.show()
                tvUpgradeToPremium.hide()
                tvExpirationDate.text =
                    getString2(R.string.str_vip_time, VipPrefs.vipTimeText)
            } else {
                ivUserVipLogo.hide()
                ltPremiumMember.hide()
                tvUpgradeToPremium.show()
            }
        }
    }

    /**
     * The views and click listeners are set up before the first request, so its callbacks can draw
     * into them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initViews()
        requestUserInfo()
    }

    override fun isEventBusEnabled() = true
}
