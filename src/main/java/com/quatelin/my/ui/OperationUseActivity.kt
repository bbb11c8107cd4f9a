/*
 * Signs in an operations account. The login button reads and trims the account and password
 * fields, sends them to OkRepository.loginForOperation through launchWithLoadingAndCollect, and
 * checks the LoginBean that comes back. A result with a token, credentials and a user id is saved
 * to UserSession, announced with a LoginInEvent on the default EventBus, and closes the screen.
 * Any missing part logs the reason and shows a failure toast, and the screen stays open.
 */
package com.quatelin.my.ui

import android.os.Bundle
import app.databinding2.ActivityOperationUseBinding
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.bean.LoginBean
import com.quatelin.libhttp.http.ResultBuilder
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libresource.R
import session.UserSession

class OperationUseActivity : BaseActivity<ActivityOperationUseBinding>(ActivityOperationUseBinding::inflate) {
    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setSingleClickListener { onBackPressed() }
        binding.btnLogin.setSingleClickListener { attemptLogin() }
    }

    fun attemptLogin() {
        val account = binding.editAccount.text?.trim()
        val password = binding.editPassword.text?.trim()
        // Blank input returns with no message and no request; because the text is trimmed first, a
        // password of only spaces counts as blank.
        if (account.isNullOrBlank() || password.isNullOrBlank()) {
            return
        }
        // toString turns the trimmed CharSequence values into the plain strings that doLogin
        // takes.
        doLogin(account.toString(), password.toString())
    }

    fun doLogin(account: String, password: String) {
        launchWithLoadingAndCollect(
            {
                com.quatelin.libhttp.api.OkRepository.loginForOperation(account, password)
            }) {
            // Only the success callback is set here; inside it, this is the ResultBuilder and it
            // is the LoginBean, which may be null.
            onSuccess = { handleLoginResult(this, it) }
        }
    }

    private fun handleLoginResult(
        resultBuilder: ResultBuilder<LoginBean>,
        result: LoginBean?
    ) {
        if (result == null) {
            com.blankj.utilcode.util.LogUtils.dTag(
                "login_tag",
                "服务端登录失败"
            )
            handleLoginFail("服务端登录失败: 返回值为null")
            return
        }

        val token = result.token
        val credentials = result.credentials
        val userId = result.userId
        // All three fields must be present; the credentials only gate success, and the session
        // keeps just the token and the user id.
        if (token.isNullOrEmpty() || credentials.isNullOrEmpty() || userId == null) {
            // 不在日志中输出token与credentials的明文
            val maskedToken = if (token.isNullOrEmpty()) token else "***"
            // A missing value prints as null or empty while a present one prints as ***, so the
            // log shows which field failed without showing its value.
            val maskedCredentials = if (credentials.isNullOrEmpty()) credentials else "***"
            com.blankj.utilcode.util.LogUtils.dTag(
                "login_tag",
                "服务端登录失败,token:$maskedToken, credentials=$maskedCredentials, userId=${result.userId}"
            )
            handleLoginFail("服务端登录失败,token:$maskedToken, credentials=$maskedCredentials, userId=${result.userId}")
            return
        }
        com.blankj.utilcode.util.LogUtils.dTag("login_tag", "服务端登录成功")
        // The !! cannot throw here, because a null userId already returned above.
        handleLoginSuccess(token, userId!!)
    }

    private fun handleLoginSuccess(token: String, userId: Int) {
        // The order is to store the session, show the toast, post LoginInEvent, and then close
        // this screen with finish.
        UserSession.saveSession(token, userId)
        com.quatelin.libbase.util.ToastHelper.showShortRes(R.string.str_login_success)
        org.greenrobot.eventbus.EventBus.getDefault().post(LoginInEvent())
        finish()
    }

    private fun handleLoginFail(msg: String) {
        // The detailed reason goes only to the warning log; the user sees just the generic failure
        // string.
        com.blankj.utilcode.util.LogUtils.wTag("kestrel", "handleLoginFail: $msg")
        com.quatelin.libbase.util.ToastHelper.showShortRes(R.string.str_login_fail)
    }
}
