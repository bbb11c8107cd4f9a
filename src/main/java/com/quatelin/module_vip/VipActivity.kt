/*
 * Shows a fragment built by VipFragment.newInstance in the container, passing along the launching
 * intent's "entry" string, under dark status and navigation bars with light icons. The back button
 * simply finishes the activity.
 */
package com.quatelin.module_vip

import android.os.Bundle
import com.blankj.utilcode.util.FragmentUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.libparseui.activity.BaseParseActivity
import vip.databinding.ActivityVipBinding

class VipActivity : BaseParseActivity<ActivityVipBinding>(ActivityVipBinding::inflate) {
    /**
     * A missing extra becomes an empty string, so newInstance never receives null.
     */
    private val entry by lazy { intent.getStringExtra("entry") ?: "" }

    override fun initStatusBar() {
        val bar = ImmersionBar.with(this, false)
        bar.statusBarDarkFont(false)
        bar.fitsSystemWindows(true)
        bar.hideBar(BarHide.FLAG_SHOW_BAR)
        bar.navigationBarColor(com.quatelin.libresource.R.color.color_131418)
        bar.statusBarColor(com.quatelin.libresource.R.color.color_131418)
        bar.navigationBarDarkIcon(false)
        bar.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }

        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores it and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentUtils.add(
                supportFragmentManager,
                VipFragment.newInstance(entry),
                R.id.container
            )
        }
    }

}
