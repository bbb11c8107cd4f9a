/*
 * Shows a VIP upgrade popup whose headline depends on the "entry" extra, lists products in a
 * horizontal row and starts payment for the selected one. initView wires the views and registers a
 * PayUtils listener. initVipData then observes BusUtils, runs each product list through
 * OpenVipUtils.queryProducts and fills the adapter. updateVipInfo turns the current selection into
 * the pay-button text and the subscription tip, and records trialAvailable. The pay click and the
 * PayUtils listener both read that flag. onDestroy releases the listener and records the exit.
 */
package com.quatelin.module_vip

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setSingleClickListener as setDebouncedClick
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.libvip.BusUtils
import com.quatelin.libvip.bean.VipBean
import com.quatelin.libvip.comment.OpenVipUtils
import com.quatelin.module_vip.databinding.PopUpgradeVipBinding
import kotlinx.coroutines.launch
import router.CommonRouter
import app.vip.prefs.VipPrefs

class UpgradeVipPopActivity : BaseParseActivity<PopUpgradeVipBinding>(PopUpgradeVipBinding::  inflate){
    /**
     * Written only by updateVipInfo; read by the pay click and by the listener lambda, so it
     * always follows the latest selection.
     */
    private var trialAvailable = false

    /**
     * A missing extra becomes "", which matches no branch in getLimitTitle or getLimitMessage, so
     * both headline texts are null.
     */
    private val entry by lazy { intent.getStringExtra("entry") ?:""}
    private val vipAdapter by lazy {VipProductAdapter()}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        PostTrackUtil.vipEnter(entry, CommonRouter.isLoggedIn())
        with(binding){
            tvTitle.setTextSafe(getLimitMessage())
            val limitTitle = getLimitTitle()
            tvSubTitle.setTextSafe(getLimitTitle())
            // The subtitle is hidden when there is no text, for example for "sniffer_resolution",
            // whose title is still set.
            tvSubTitle.visibility = if(limitTitle.isNullOrBlank()) View.GONE else View.VISIBLE
            space.setDebouncedClick { finish() }
            ivClose.setDebouncedClick { finish() }
            rvProducts.layoutManager = LinearLayoutManager(rvProducts.context, LinearLayoutManager.HORIZONTAL, false)
            rvProducts.adapter = vipAdapter
            // Changing the selection must also refresh the pay text and the tip.
            vipAdapter.setOnItemClickListener { adapter, view, position ->
                vipAdapter.setSelectedPosition(position)
                updateVipInfo()
            }
            tvPay.setDebouncedClick {
                PostTrackUtil.vipPay(
                    entry,
                    VipPrefs.hasVipAccess(),
                    vipAdapter.getSelectedItem()?.vipProduct?.thirdProductId ?: ""
                )
                // Before any products load, the selected item may be null, and the trial flag
                // keeps its initial false.
                PayUtils.getInstance().checkAndPay(
                    this@UpgradeVipPopActivity,
                    vipAdapter.getSelectedItem(),
                    entry,
                    trialAvailable,
                    this@UpgradeVipPopActivity
                )
            }

            tvAgreement.paint?.flags = Paint.UNDERLINE_TEXT_FLAG

            tvPrivacy.paint?.flags = Paint.UNDERLINE_TEXT_FLAG

            tvAgreement.setDebouncedClick {
                CommonRouter.openPrivacy(
                    this@UpgradeVipPopActivity,
                    "https://agreement.example/user-agreement",
                    getString(R.string.user_agreement)
                )
            }

            tvPrivacy.setDebouncedClick {
                CommonRouter.openPrivacy(
                    this@UpgradeVipPopActivity,
                    "https://policy.example/privacy",
                    getString(R.string.str_login_policy)
                )
            }

        }

        // Lambdas are passed instead of values so the listener reads the trial flag and selection
        // at callback time; the popup closes only when the callback reports true.
        PayUtils.getInstance().initVipListener(entry, { trialAvailable }, { vipAdapter.getSelectedItem() }, { if (it) finish() })

        initVipData()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit uses no enter animation and slides the popup out to
        // the bottom.
        overridePendingTransition(0, R.anim.anim_bottom_out)
    }

    private fun initVipData(){
        // A null dto or a null list is treated as an empty list, so queryProducts always receives
        // a list.
        BusUtils.observe(this) { dto ->
            val list = dto?.list?.toMutableList() ?: ArrayList()
            LogUtils.eTag("vip_log", "initVipData size:" + list.size)
            OpenVipUtils.instance.queryProducts(list) {
                // lifecycleScope launches on the main dispatcher, so the adapter update runs on
                // the UI thread and is tied to this activity's lifecycle.
                lifecycleScope.launch {
                    vipAdapter.submitList(it)
                    // With an empty result the pay button and tip keep whatever text they already
                    // had.
                    if (it.isNotEmpty()) {
                        updateVipInfo()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with initVipListener in initView so the popup is no longer held after it closes.
        PayUtils.getInstance().releaseVipListener()
        PostTrackUtil.vipExit(entry, CommonRouter.isLoggedIn())
    }

    /** 根据入口返回副标题文案，未知入口返回 null */
    private fun getLimitTitle(): String? {
        return when (entry) {
            "add_download_space", "share_expand", "backup_space", "sniffer_space" ->
                getString2(R.string.upgrade_premium_of_more_space)
            "sniffer_count", " add_download_count" ->
                getString2(R.string.upgrade_premium_of_save_limit)
            "sniffer_resolution" -> null
            else -> null
        }
    }

    /** 根据入口返回标题文案，未知入口返回 null */
    private fun getLimitMessage(): String? {
        return when (entry) {
            "add_download_space", "share_expand", "backup_space", "sniffer_space" ->
                getString2(R.string.insufficient_cloud_storage_space)
            "sniffer_resolution" ->
                getString2(R.string.upgrade_premium_of_resolution_limit)
            "sniffer_count", " add_download_count" ->
                getString2(R.string.not_enough_free_save_uses)
            else -> null
        }
    }

    private fun updateVipInfo() {
        val selectedVip = vipAdapter.getSelectedItem()
        // trialDays 为 -1 表示没有试用
        val is7Free = selectedVip?.trialDays != -1
        trialAvailable = is7Free

        val vipTrailMsg = if (is7Free) {
            getString2(R.string.vip_7day_free_trial, selectedVip?.trialDays ?: 7)
        } else {
            getString2(R.string.vip_pay)
        }

        binding?.tvPay?.setTextSafe(vipTrailMsg)

        selectedVip?.vipProduct?.let {
            val cycle = formatCycle(it.cycleNum, it.cycleType)
            val price = getAppPrice(selectedVip)
            val afterPrice = getAfterPrice(selectedVip)

            // With an offer, the discount template gets cycle, price, price, cycle and then the
            // full price, in that order.
            val tipMsg = if (selectedVip.offerId != null) {
                getString2(R.string.vip_subscribe_discount_tip, cycle, price, price, cycle, afterPrice)
            } else {
                getString2(R.string.vip_subscribe_tip, cycle, price)
            }

            binding?.tvTip.setTextSafe(tipMsg)
        }
    }

    // 获取当前价格（审核模式下使用 Google 价格）
    private fun getAppPrice(selectedVip: VipBean): String {
        // In audit mode, googlePrice is shown as it is, with no "$" added.
        return if (AppConstants.appConfig?.openAudit == true) {
            selectedVip.googlePrice.toString()
        } else {
            "$${selectedVip.vipProduct?.let { if (it.discountPrice > 0) it.discountPrice else it.price }}"
        }
    }

    // 获取折扣后价格（审核模式下使用 Google 价格）
    private fun getAfterPrice(selectedVip: VipBean): String {
        return if (AppConstants.appConfig?.openAudit == true) {
            // Outside audit mode, the after-offer price is the product's full price.
            selectedVip.googlePriceAfter.toString()
        } else {
            "$${selectedVip.vipProduct?.price}"
        }
    }

    /**
     * 把 VIP 周期数字 + 周期类型码 转为展示文案
     *
     * @param cycleNum  周期值
     * @param cycleType 周期类型：1=月，2=周，其他=天
     * @return 月数满 12 时按年显示，周按天数显示
     */
    private fun formatCycle(cycleNum: Int, cycleType: Int): String {
        val content = when (cycleType) {
            1 -> {                      // 月
                // 24 months gives "2" years, and 18 gives "1" because the division is integer; 6
                // months stays "6" months.
                if (cycleNum >= 12) getString2(R.string.str_vip_time_year_type, (cycleNum / 12).toString())
                else getString2(R.string.str_vip_time_monty_type, cycleNum.toString())
            }
            // 4 weeks is shown as "28" days.
            2 -> getString2(R.string.str_vip_time_day_type, (cycleNum * 7).toString()) // 周
            else -> {           // 其他：天
                getString2(R.string.str_vip_time_day_type, cycleNum.toString())
            }
        }
        return content

    }

    override fun initStatusBar() {
        // Transparent status bar with dark icons and content drawn beneath it; the navigation bar
        // is white with dark icons.
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.transparent)
            .fitsSystemWindows(false)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .navigationBarColor(R.color.color_white)
            .navigationBarDarkIcon(true)
            .init()
    }
}
