/*
 * Shows the running version and opens the user agreement and privacy pages through
 * CommonRouter.openPrivacy, each with its own title; back just finishes.
 */
package com.quatelin.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.databinding2.ActivityAboutBinding
import com.blankj.utilcode.util.AppUtils
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R
import router.CommonRouter

/** The app's version and its user agreement and privacy policy pages (MyFragment's About row). */
class AboutActivity : BaseActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.backButton.setOnClickListener { finish() }
        // The version name from AppUtils gets a V prefix, so 1.2.0 shows as V1.2.0.
        binding.versionText.text = "V" + AppUtils.getAppVersionName()
        // The same pages LoginActivity opens.
        binding.manualText.setSingleClickListener {
            // Each page gets its title from a string resource, which openPrivacy receives with the
            // address.
            CommonRouter.openPrivacy(this, "https://agreement.example/terms", getString(R.string.user_agreement))
        }
        binding.privacyText.setSingleClickListener {
            CommonRouter.openPrivacy(this, "https://policy.example/privacy", getString(R.string.str_login_policy))
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context is ignored and nothing starts.
            context ?: return
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
