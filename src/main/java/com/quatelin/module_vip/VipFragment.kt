/*
 * Runs a subscription screen that lists products in a horizontal carousel and shows the price and
 * trial text, the membership expiry line, loading and offline states, and a pay button. On each
 * resume with a connection, initVipData refreshes the expiry text, registers a purchase callback
 * and loads products. The load goes from BusUtils to queryProducts to the adapter and then to
 * updatePriceText. For logged-in users it also fetches user info to choose the state to show.
 * updatePriceText sets canTrial, which the pay calls read. A pay tap while logged out sets
 * pendingLoginRestore, and onLoginIn clears it and resumes the purchase.
 */
package com.quatelin.module_vip

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener as setDebouncedClick
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libvip.BusUtils
import com.quatelin.libvip.bean.GoodListDto
import com.quatelin.libvip.comment.OpenVipUtils
import com.quatelin.libvip.comment.VipManager
import com.quatelin.libvip.comment.VipTimeFormatter
import vip.databinding.FragmentVipBinding
import app.vip.prefs.VipPrefs
import session.UserSession
import router.CommonRouter
import snap.VipSnapHelper
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipFragment : BaseFragment<FragmentVipBinding>(FragmentVipBinding::inflate) {
    /**
     * Set only by a pay tap while logged out. onLoginIn clears it before paying, so later login
     * events do not pay again.
     */
    private var pendingLoginRestore: Boolean = false
    /**
     * Recomputed in updatePriceText and read when checkAndPay is called and by the isFree lambda,
     * so it follows the current selection.
     */
    private var canTrial: Boolean = false

    private val adapter by lazy { VipProductAdapter2() }
    /**
     * Read from the bundle built by newInstance; becomes an empty string when no argument was set.
     */
    private val entry: String by lazy {
        arguments?.getString("entry").orEmpty()
    }

    fun queryVipData() {
        // Each async hop checks viewDestroyed again, because the list callbacks can arrive after
        // the view is gone and binding would no longer be usable.
        if (viewDestroyed) return

        BusUtils.observe(this@VipFragment) { dto: GoodListDto? ->
            if (viewDestroyed) return@observe

            // A null dto or a null list both become an empty list.
            val list = dto?.list?.toList() ?: ArrayList()
            LogUtils.eTag("vip_log", "initVipData size:" + list.size)

            OpenVipUtils.instance.queryProducts(list) { list2 ->
                if (viewDestroyed) return@queryProducts
                // The submit runs in the view lifecycle scope. An empty result leaves the earlier
                // pay and subscription text unchanged, because updatePriceText is skipped.
                viewLifecycleOwner.lifecycleScope.launch {
                    adapter.submitList(list2)

                    if (list2.isNotEmpty()) {
                        updatePriceText()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the initVipListener registration made in onViewCreated, so callbacks that arrive
        // later cannot reach this view.
        PayUtils.getInstance().releaseVipListener()
        PostTrackUtil.vipExit(entry, CommonRouter.isLoggedIn())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        if (pendingLoginRestore) {
            LogUtils.eTag("vip_log", "登录后恢复购买")

            pendingLoginRestore = false
            // With no activity the flag is already cleared, so the purchase is dropped rather than
            // retried on the next login.
            activity?.let { activity ->
                PayUtils.getInstance().checkAndPay(
                    activity,
                    adapter.getSelectedItem(),
                    entry,
                    canTrial,
                    this
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //继续刷新会员状态
        if (NetworkUtils.isConnected()) {
            // Runs on every resume, so returning from a login or payment screen refreshes
            // membership and products.
            initVipData()
        } else {
            showState(3)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.dTag("vip_log", "onViewCreated: entry:${entry}")

        PostTrackUtil.vipEnter(entry, CommonRouter.isLoggedIn())

        binding?.recyclerView?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding?.recyclerView?.adapter = adapter
        // Snaps the carousel so the selected card lines up with the start edge.
        binding?.recyclerView?.let { VipSnapHelper(Gravity.START).attachToRecyclerView(it) }

        // Recomputing the price text here keeps canTrial and the button label in step with the
        // tapped product.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
            binding?.recyclerView?.smoothScrollToPosition(position)
            updatePriceText()
        }

        binding?.tvAgreement?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        binding?.tvPrivacy?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG

        binding?.tvAgreement?.setDebouncedClick {
            CommonRouter.openPrivacy(
                activity,
                "https://terms.example/user-agreement",
                getString(R.string.user_agreement)
            )
        }

        binding?.tvPrivacy?.setDebouncedClick {
            CommonRouter.openPrivacy(
                activity,
                "https://privacy.example/policy",
                getString(R.string.str_login_policy)
            )
        }

        binding?.tvRetry?.setDebouncedClick {
            if (!NetworkUtils.isConnected()) {
                ToastHelper.showShortRes(R.string.network_connection_failed)
            } else {
                showState(1)
                initVipData()
            }
        }

        binding?.tvPay?.setDebouncedClick {
            activity?.let {
                if (!UserSession.isLogin()) {
                    // The flag is set before checkAndPay, so a LoginInEvent produced by that flow
                    // resumes the purchase with the same selection.
                    pendingLoginRestore = true
                }

                PostTrackUtil.vipPay(
                    entry,
                    VipPrefs.hasVipAccess(),
                    adapter.getSelectedItem()?.vipProduct?.thirdProductId ?: ""
                )

                PayUtils.getInstance().checkAndPay(it, adapter.getSelectedItem(), entry, canTrial, this@VipFragment)
            }
        }

        // The lambdas read canTrial and the selection when they are invoked, not when they are
        // registered.
        PayUtils.getInstance().initVipListener(
            entry = entry,
            isFree = { canTrial },
            currentVipBean = {
                // 返回当前选中的产品
                adapter.getSelectedItem()
            },
            cb = { trialAvailable ->
                // 试用资格检查完成回调
                if (trialAvailable) {
                    updateExpireText()
                    // When the check reports true, the selected item's trialDays is set to -1.
                    // updatePriceText then sets canTrial to false and shows the plain pay label.
                    if (adapter.getSelectedItem()?.trialDays != -1) {
                        adapter.getSelectedItem()?.trialDays = -1
                        updatePriceText()
                    }
                } else {
                    binding?.tvVipDes.setTextSafe(getString2(R.string.vip_inactive))
                }
            }
        )
    }

    fun updateExpireText() {
        // Only status 2 with a non-empty time string shows the formatted expiry; every other case
        // shows the inactive text.
        if (VipPrefs.getVipStatus() == 2 && !VipPrefs.vipTimeStr.isNullOrEmpty()) {
            binding?.tvVipDes.setTextSafe(
                String.format(
                    getString2(R.string.str_vip_time),
                    VipPrefs.vipTimeStr
                )
            )
        } else {
            binding?.tvVipDes.setTextSafe(getString2(R.string.vip_inactive))
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    private fun updatePriceText() {
        val adapterItem = adapter.getSelectedItem()
        // A missing selection counts as a trial, and trialDays -1 means no trial. For example,
        // trialDays 3 gives the trial text with 3, and no selection gives it with 7.
        canTrial = adapterItem == null || adapterItem.trialDays != -1
        val tip = if (canTrial) {
            getString2(R.string.vip_7day_free_trial, adapterItem?.trialDays ?: 7)
        } else {
            getString2(R.string.vip_pay)
        }
        binding?.tvPay?.setTextSafe(tip)
        adapterItem?.let {
            // When the item has no vipProduct, return@let leaves the subscription tip unchanged.
            val cycle = it.vipProduct?.let { vipProduct ->
                formatCycle(vipProduct.cycleNum, vipProduct.cycleType)
            } ?: return@let

            // A positive discount wins. For example, discount 0 with price 9.99 gives "$9.99",
            // while discount 4.99 gives "$4.99".
            val discountPrice = "$" + if ((it.vipProduct?.discountPrice ?: 0f) > 0f)
                it.vipProduct?.discountPrice
            else it.vipProduct?.price

            // When openAudit is true, both amounts come from googlePrice and googlePriceAfter
            // instead of the product prices.
            val automatically =
                if (AppConstants.appConfig?.openAudit == true) it.googlePrice.toString() else discountPrice
            val calculateTheBasicPrice =
                if (AppConstants.appConfig?.openAudit == true) it.googlePriceAfter.toString() else "$" + it.vipProduct?.price
            // A non-null offerId selects the discount template, which takes cycle, first price,
            // first price again, cycle and base price in that order.
            val tip2 = if (it.offerId != null) {
                getString2(
                    R.string.vip_subscribe_discount_tip,
                    cycle,
                    automatically,
                    automatically,
                    cycle,
                    calculateTheBasicPrice
                )
            } else {
                getString2(R.string.vip_subscribe_tip, cycle, automatically)
            }
            binding?.tvSubscibingTip.setTextSafe(tip2)
        }
    }

    /**
     * Type 1 counts months: 6 gives the month text with 6, and 24 gives the year text with 2, but
     * 18 also gives 1 because of integer division. Type 2 counts weeks as days, so 2 gives 14. Any
     * other type is taken as days.
     */
    private fun formatCycle(cycleNum: Int, cycleType: Int): String = when (cycleType) {
        1 -> {
            if (cycleNum < 12) {
                getString2(R.string.str_vip_time_monty_type, cycleNum.toString())
            } else {
                getString2(R.string.str_vip_time_year_type, (cycleNum / 12).toString())
            }
        }

        2 -> getString2(R.string.str_vip_time_day_type, (cycleNum * 7).toString())
        else -> getString2(R.string.str_vip_time_day_type, cycleNum.toString())
    }

    /**
     * 4 shows content, 1 shows the spinner, and 3 shows the failure text with retry. Any other
     * value shows the offline container without changing its children.
     */
    private fun showState(which: Int) {
        if (which == 4) {
            binding?.clNoNet?.hide()
            binding?.clContent?.show()
        } else {
            binding?.clNoNet?.show()
            binding?.clContent?.hide()
            when (which) {
                1 -> {
                    binding?.loadingBar?.show()
                    binding?.tvNetFail?.hide()
                    binding?.tvRetry?.hide()
                }

                3 -> {
                    binding?.loadingBar?.hide()
                    binding?.tvNetFail?.show()
                    binding?.tvRetry?.show()
                }
            }
        }
    }

    private fun initVipData() {
        updateExpireText()
        // A null purchase clears the stored token and sets the order id to an empty string.
        VipManager.setCallback { purchase ->
            OpenVipUtils.instance.currentPurchase = purchase
            VipPrefs.subscribeOtid = purchase?.purchaseToken
            VipPrefs.orderId = purchase?.orderId ?: ""
        }
        // Products are queried before the login check, so logged-out users also get the list.
        queryVipData()

        // Logged-out users skip the user-info fetch and see the content directly; for logged-in
        // users showState(4) is only reached after a successful fetch.
        if (UserSession.isLogin().not()) {
            showState(4)
            return
        }

        launchAndCollect({
            OkRepository.postUserInfo()
        }) {
            onSuccess { userInfoBean ->
                LogUtils.eTag("vip_log", "initVipData userinfo:" + userInfoBean?.userIdentity)
                // Content is shown before the identity check, so a null identity still leaves the
                // screen visible with the old expiry text.
                showState(4)
                userInfoBean?.userIdentity?.let {
                    VipPrefs.setVipStatus(it.isvip);
                    VipPrefs.vipTimeStr = VipTimeFormatter.format(it.vipTime);
                    updateExpireText()
                }
            }
            onException { throwable ->
                showState(3)
            }
        }
    }

    companion object {
        /**
         * The entry is stored in the arguments, so it is still there when the fragment is
         * recreated from saved state.
         */
        fun newInstance(entry: String): VipFragment {
            val fragment = VipFragment()
            val args = Bundle()
            args.putString("entry", entry)
            fragment.arguments = args
            return fragment
        }
    }
}
