/*
 * Hosts a CloudFileMainFragment in a full-screen activity: the status bar is styled first, then
 * the view setup adds the fragment to the inflated layout's container.
 */
package com.quatelin.cloud.file

import android.os.Bundle
import com.blankj.utilcode.util.FragmentUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import app.cloud.databinding.CloudTabBinding as ActivityCloudTabBinding
import com.quatelin.libparseui.activity.BaseParseActivity

class CloudTabActivity : BaseParseActivity<ActivityCloudTabBinding>(ActivityCloudTabBinding::inflate) {
    override fun initStatusBar() {
        // Keeps the status bar visible and white with dark icons, and fits content below it.
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .statusBarColor(com.quatelin.libresource.R.color.color_white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val fragment = CloudFileMainFragment(false)
        // The container id comes from the transfer module's resources, so the inflated layout must
        // contain a view with that id.
        FragmentUtils.add(supportFragmentManager, fragment, com.quatelin.transfer.R.id.flContainer)
    }
}
