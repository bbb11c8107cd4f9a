/*
 * Fills the account page from the user info cached in AppPrefs, with no network call, and the more
 * button opens DeleteAccountDialog.
 */
package com.quatelin.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.databinding2.ActivityAccountInfoBinding
import app.prefs.AppPrefs
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R
import com.quatelin.my.widget.DeleteAccountDialog
import session.UserSession

/** The signed-in account as /user/info last gave it; the more button offers account deletion. */
class AccountInfoActivity : BaseActivity<ActivityAccountInfoBinding>(ActivityAccountInfoBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
        val info = AppPrefs.getUserInfo()
        // With no cached info the name is shown empty, not as the text null.
        binding.tvUserName.text = info?.nickName.orEmpty()
        // The uid prefers the cached userId and falls back to UserSession.userId, then is
        // formatted into str_user_uid.
        binding.tvUserUid.text = getString(R.string.str_user_uid, (info?.userId ?: UserSession.userId).toString())
        // The avatar is passed to loadImage even when it is null.
        binding.ivUserAvatar.loadImage(info?.avatar)
        binding.ivMore.setSingleClickListener { DeleteAccountDialog(this).showPopupWindow() }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountInfoActivity::class.java))
        }
    }
}
