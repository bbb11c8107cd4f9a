/*
 * Runs the Google sign-in flow for this screen and the steps after it. The flow goes from a Google
 * ID token to a Firebase credential, then to a refreshed Firebase ID token, then to the server
 * login, and finally to the next screen. A click calls startGoogleSignIn, which requests a sign-in
 * PendingIntent; launchSignInIntent starts it, and its result goes to handleSignInResult, then
 * firebaseAuthWithGoogle, loginRemote and handleLoginBean. That chain ends in onLoginSuccess (then
 * proceedAfterDelay) or onLoginFailed. The flags canStartGoogleLogin and isLoginIntentLaunched
 * stop a second sign-in from starting while one is pending. authJob and remoteLoginJob are kept so
 * the loading dialog can cancel them. signInClient and firebaseAuth must be assigned in onCreate
 * before any click can reach them.
 */
package com.quatelin.my.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.NotificationUtils
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.auth
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.dialog.CusProgressDialog
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.LoginBean
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.DeviceInfoUtil
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.my.BuildConfig
import com.quatelin.my.ui.adapter.LoginBannerBean
import app.adapter2.LoginBannerAdapter
import app.databinding2.LoginBinding
import app.prefs.AppPrefs
import session.UserSession
import backup.pref.BackupPreferences
import router.CommonRouter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.tasks.await
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

/**
 * 登录页面
 */
class LoginActivity : BaseActivity<LoginBinding>(LoginBinding::inflate) {

    companion object {
        const val LOG_TAG = "login_tag"
    }

    /**
     * Built on the first showLoading call and reused afterwards; dismissLoading only hides it and
     * never sets it back to null.
     */
    private var progressDialog: CusProgressDialog? = null
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var signInClient: SignInClient
    /**
     * Set just before the sign-in UI is launched and cleared when its result arrives or the launch
     * throws, so one pending Google sign-in screen blocks any second launch.
     */
    private var isLoginIntentLaunched = false

    // 保存异步登录任务的Job
    private var authJob: Job? = null
    /**
     * Holds the server-login job from loginRemote so the loading dialog's click can cancel it
     * along with authJob.
     */
    private var remoteLoginJob: Job? = null

    /**
     * Read once from the launching intent. It is -1 when the extra or the intent is missing; only
     * 2000 and 2001 change what initView shows.
     */
    private val errorCode by lazy { intent?.getIntExtra("error_code", -1) ?: -1 }

    /**
     * Forwarded unchanged inside the LoginInEvent posted by onLoginSuccess.
     */
    private val needPostHistoryEvent by lazy {
        intent?.getBooleanExtra("isNeedPostHistoryEvent", false) ?: false
    }

    /**
     * 是否是从闪屏页过来的
     */
    private val fromSplash by lazy { intent?.getBooleanExtra("key_login_splash", false) ?: false }

    /**
     * White status and navigation bars with dark icons; content fits the system windows so it is
     * not drawn under the bars.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.color_white)
            .fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .navigationBarColor(R.color.color_white)
            .navigationBarDarkIcon(true)
            .init()
    }

    /**
     * The message argument is ignored. runCatching swallows any exception thrown while building or
     * showing the dialog. The dialog cannot be cancelled by back or an outside tap; its click
     * listener is the only way to close it early.
     */
    override fun showLoading(message: String?) {
        runCatching {
            // 显示loading框
            if (progressDialog == null) {
                progressDialog = CusProgressDialog.Builder(this)
                    .setCancelable(false)
                    .setOnClickListener2 {
                        // 主动取消异步登录任务
                        authJob?.cancel()
                        remoteLoginJob?.cancel()

                        PostTrackUtil.loginCancel()

                        dismissLoading()
                    }
                    .build()
            }

            progressDialog?.show()
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling it repeatedly or before
     * showLoading does nothing.
     */
    override fun dismissLoading() {
        runCatching {
            if (progressDialog != null && progressDialog?.isShowing() == true) {
                progressDialog?.dismiss()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 2000 shows the login-expired text and 2001 the user-deleted text; any other value,
        // including the default -1, leaves tvExpired as laid out.
        when (errorCode) {
            2000 -> {
                binding.tvExpired.text = getString(R.string.str_login_expired)
                binding.tvExpired.show()
            }

            2001 -> {
                binding.tvExpired.text = getString(R.string.str_user_been_deleted)
                binding.tvExpired.show()
            }
        }

        // Opens the agreement page through the router, using the localized string as the page
        // title.
        binding.tvService.setSingleClickListener {
            // 打开用户协议
            val tvService = getString(R.string.user_agreement)
            val url = "https://agreement.example/terms"
            CommonRouter.openPrivacy(this, url, tvService)
        }

        binding.tvPolicy.setSingleClickListener {
            // 使用网页打开“政策和条款”
            val tvPolicy = getString(R.string.str_login_policy)
            val url = "https://policy.example/privacy"
            CommonRouter.openPrivacy(this, url, tvPolicy)
        }

        // The 1000 ms click interval limits rapid taps; canStartGoogleLogin also blocks repeats
        // while a sign-in intent request is still running.
        binding.btnLoginGoogle.setSingleClickListener(mClickInterval = 1000L) {
            startGoogleSignIn()
        }

        setupBanner()
        updateAccountLoginVisibility()
        checkNotificationPermission()
        // Registers this device's info with the server as the screen opens; every error is ignored
        // and no result is used.
        checkIfBanded()
    }

    /**
     * 配置轮播 Banner 区域
     */
    private fun setupBanner() {
        // Three fixed pages, each made of an image, a title resource and a subtitle resource.
        val bannerData = listOf(
            LoginBannerBean(
                imgResId = R.mipmap.bg_login_banner_1,
                title = R.string.str_login_banner_title_1,
                subTitle = R.string.str_login_banner_subtitle_1
            ),
            LoginBannerBean(
                imgResId = R.mipmap.bg_login_banner_2,
                title = R.string.str_login_banner_title_2,
                subTitle = R.string.str_login_banner_subtitle_2
            ),
            LoginBannerBean(
                imgResId = R.mipmap.bg_login_banner_3,
                title = R.string.str_login_banner_title_3,
                subTitle = R.string.str_login_banner_subtitle_3
            )
        )

        // Loops automatically, follows this activity's lifecycle, and is also started in onResume
        // and stopped in onStop.
        binding.viewPager.apply {
            isAutoLoop(true)
            addBannerLifecycleObserver(this@LoginActivity)
            setIndicator(binding.circleIndicator, false)
            setAdapter(LoginBannerAdapter(bannerData), true)
        }
    }

    private fun startBanner() {
        binding.viewPager.start()
    }

    private fun stopBanner() {
        binding.viewPager.stop()
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
        // nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // 注册权限请求回调（全局使用）
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ ->
        // 授权结果不做处理
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, as the Activity Result API requires.
     */
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        handleSignInResult(result)
    }

    private fun handleSignInResult(result: ActivityResult?) {
        // Cleared first so that every outcome, including cancel and errors, allows the next
        // launch.
        isLoginIntentLaunched = false
        // Any non-OK result code counts as a user cancel and is tracked as one, even if the cause
        // was an error.
        if (result == null || result.resultCode != Activity.RESULT_OK) {
            // 处理取消或失败逻辑
            LogUtils.dTag(LOG_TAG, "谷歌登录失败: 用户取消登录")
            PostTrackUtil.loginCancel()
            return
        }

        try {
            // If the intent holds no credential this throws; the catch below only logs it, so the
            // user sees no toast and stays on this screen.
            val credential = signInClient.getSignInCredentialFromIntent(result.data)
            if (!TextUtils.isEmpty(credential.googleIdToken)) {
                // 拿到 ID Token，后续进行 Firebase 登录并获取 fireBase Token，再登录服务端
                val idToken = credential.googleIdToken!!
                firebaseAuthWithGoogle(idToken)

                LogUtils.dTag(LOG_TAG, "谷歌登录成功")
            } else {
                LogUtils.dTag(LOG_TAG, "谷歌登录失败:token为null")
            }
        } catch (e: Exception) {
            LogUtils.dTag(LOG_TAG, "谷歌登录失败:${e.message}")
        }
    }

    /**
     * Cleared before the sign-in intent is requested and set back in the complete listener. That
     * listener runs after success, failure or cancel, so the flag cannot stay stuck after any of
     * them.
     */
    private var canStartGoogleLogin = true
    /**
     * Checks run in order: network, then the in-flight flag, then Play Services. A failed check
     * returns before any state changes or the click is tracked.
     */
    private fun startGoogleSignIn() {
        // 调用方法后先判断是否有网络
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }

        if (!canStartGoogleLogin) return

        // 调用方法后开始检测手机是否有google框架
        if (!checkPlayServices()) {
            return
        }

        canStartGoogleLogin = false

        PostTrackUtil.loginClick()

        // The server client ID tells the sign-in flow which backend the returned Google ID token
        // is issued for.
        val getSignInIntentRequest = GetSignInIntentRequest.builder()
            .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()

        signInClient.getSignInIntent(getSignInIntentRequest)
            .addOnSuccessListener { pendingIntent ->
                LogUtils.dTag(LOG_TAG, "谷歌登录唤起成功")

                // 启动登录流程
                launchSignInIntent(pendingIntent)
            }.addOnFailureListener { e ->
                LogUtils.dTag(LOG_TAG, "谷歌登录唤起登录失败: ${e.message}")
            }.addOnCanceledListener {
                LogUtils.dTag(LOG_TAG, "谷歌登录唤起取消")
            }.addOnCompleteListener {
                LogUtils.dTag(LOG_TAG, "谷歌登录唤起完成")

                canStartGoogleLogin = true
            }
    }

    /**
     * Shown only when the build flag is on and no session exists; the click listener is attached
     * only in that case.
     */
    private fun updateAccountLoginVisibility() {
        val show = BuildConfig.ENABLED_FLAG && !UserSession.isLoggedIn()
        binding.tvAccountLogin.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.tvAccountLogin.setSingleClickListener { onOperationUseClick() }
        }
    }

    private fun onOperationUseClick() {
        ActivityUtils.startActivity(OperationUseActivity::class.java)
    }

    private fun launchSignInIntent(pendingIntent: PendingIntent) {
        // 防止重复启动登录流程
        if (isLoginIntentLaunched) {
            return
        }

        isLoginIntentLaunched = true
        try {
            val intentSenderRequest = IntentSenderRequest.Builder(pendingIntent).build()
            intentSenderLauncher.launch(intentSenderRequest)
        } catch (e: Exception) {
            isLoginIntentLaunched = false
            LogUtils.dTag(LOG_TAG, "谷歌登录唤起成功后,发生异常:${e.message}")
        }
    }

    /**
     * Any existing session's stored user info is cleared so the new login fills it in again. Both
     * clients are assigned before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (UserSession.isLoggedIn()) {
            // 清空用户信息，新的登录重新填充
            AppPrefs.clearUserInfo()
        }

        signInClient = Identity.getSignInClient(this)
        firebaseAuth = Firebase.auth

        super.onCreate(savedInstanceState)
    }

    /**
     * Resets the shared permission flag, unregisters both launchers and releases the banner.
     */
    override fun onDestroy() {
        super.onDestroy()

        AppState.hasPermission = false

        // 注销所有 ActivityResultLauncher
        intentSenderLauncher.unregister()
        permissionLauncher.unregister()
        binding.viewPager.destroy()
    }

    /**
     * When a session exists on coming back to this screen, waits 200 ms and then continues through
     * the same routing as a fresh login.
     */
    override fun onRestart() {
        super.onRestart()

        if (UserSession.isLoggedIn()) {
            lifecycleScope.launch {
                delay(200)
                proceedAfterDelay()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startBanner()

        // Logs the class of the current top activity each time the screen resumes.
        LogUtils.wTag("dev_tag", "ActivityUtils: ${ActivityUtils.getTopActivity().javaClass}")
    }

    override fun onStop() {
        super.onStop()
        stopBanner()
    }

    /**
     * The body is empty and super is not called, so the back key does nothing on this screen.
     */
    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
    }

    /**
     * The preference is a one-shot flag that is cleared before the check. The permission is
     * requested at most once each time the flag is set, and only if notifications are off.
     */
    private fun checkNotificationPermission() {
        val appPrefs = AppPrefs
        if (appPrefs.isRequestNotify) {
            appPrefs.isRequestNotify = false
            if (!NotificationUtils.areNotificationsEnabled()) {
                requestNotificationPermission()
            }
        }
    }

    private fun checkIfBanded() {
        launchAndCollect({
            val deviceInfo = DeviceInfoUtil.getDeviceInfo(this@LoginActivity)
            OkRepository.registerDevice(deviceInfo)
        }) {
            onCodeError { }
            onException { /* ignore */ }
        }
    }

    /**
     * Runs in lifecycleScope, so destroying the activity cancels it silently. Both steps share one
     * 20 s budget. For example, if sign-in takes 15,500 ms, the token step gets 4,500 ms. If
     * sign-in takes 19,700 ms, the remaining 300 ms is raised to 1,000 ms, so the total can reach
     * about 21 s.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        showLoading(null)

        authJob = lifecycleScope.launch {
            try {
                // 1. 创建 Google 登录凭据
                val credential = GoogleAuthProvider.getCredential(idToken, null)

                // 2. 记录开始时间（用于计算超时后剩余时间）
                val startTime = System.currentTimeMillis()

                // 3. 执行 Firebase 登录（带 20 秒超时）
                val result = withTimeout(20000) {
                    firebaseAuth.signInWithCredential(credential).await() // 使用 await() 挂起函数
                }

                // 计算剩余超时时间（总 20 秒 - 已耗时）
                val elapsedTime = System.currentTimeMillis() - startTime
                val remainingTimeout = 20000 - elapsedTime

                // 4. 获取 ID Token 并登录服务端
                if (result?.user != null) {
                    // 处理 ID Token 获取
                    val idTokenResult = withTimeout(remainingTimeout.coerceAtLeast(1000)) { // 至少 1 秒
                        // Passing true forces a fresh token from Firebase instead of a cached one.
                        result.user?.getIdToken(true)?.await()
                    }
                    val firebaseToken = idTokenResult?.token

                    if (!firebaseToken.isNullOrEmpty()) {
                        LogUtils.dTag(LOG_TAG, "获取fireBaseToken成功")
                        loginRemote(firebaseToken)
                    } else {
                        LogUtils.dTag(LOG_TAG, "获取fireBaseToken失败:$firebaseToken")
                        onLoginFailed("获取FireBase Token失败: idToken为空}")
                    }
                } else {
                    LogUtils.dTag(LOG_TAG, "获取fireBaseToken失败")
                    onLoginFailed("获取FireBase AuthResult失败")
                }
            } catch (e: TimeoutCancellationException) {
                LogUtils.dTag(LOG_TAG, "获取FireBase Token超时20秒: $e")
                onLoginFailed("获取FireBase Token超时20秒: $e")
            } catch (e: CancellationException) {
                LogUtils.dTag(LOG_TAG, "用户取消登录: $e")

            } catch (e: Exception) {
                LogUtils.dTag(LOG_TAG, "获取fireBaseToken失败: ${e.message}")
                onLoginFailed("获取FireBase Token失败: $e")
            }
        }
    }

    private fun loginRemote(fireBaseToken: String) {
        // The returned job is stored so the dialog click can cancel the server call. Each outcome
        // goes to its own handler below.
        remoteLoginJob = launchAndCollect({
            OkRepository.postLogin(fireBaseToken)
        }) {
            onSuccess { handleLoginBean(this@LoginActivity, it) }
            onException { onServerLoginError(this@LoginActivity, it) }
            onAuthError { onDeviceDisabled(this@LoginActivity, it) }
            onFailure { code, message -> onServerLoginCodeError(this@LoginActivity, code, message) }
        }
    }

    /**
     * From the splash screen, an account with backup enabled goes straight to cloud media;
     * otherwise user info is fetched first. From anywhere else, this screen simply closes and the
     * previous one shows again.
     */
    private fun proceedAfterDelay() {
        // 登录成功跳到主页或者备份列表页
        // 弹出备份设置窗口的逻辑
        if (fromSplash) {
            val enableBackPan = BackupPreferences.isBackupEnabled()
            if (enableBackPan) {
                showInsufficientSpaceDialog()
            } else {
                postUserInfo()
            }
        } else {
            dismissLoading()
            finish()
        }
    }

    /**
     * 登录成功后的处理
     */
    private fun onLoginSuccess(token: String, userId: Int) {
        UserSession.saveToken(token, userId)

        // 登录成功
        ToastHelper.showShortRes(R.string.str_login_success)

        EventBus.getDefault().post(LoginInEvent(isNeedPostHistoryEvent = needPostHistoryEvent))

        val displayName = firebaseAuth.currentUser?.displayName
        val email = firebaseAuth.currentUser?.email

        PostTrackUtil.loginSuccess(userId.toString(), displayName ?: "", email ?: "")
        proceedAfterDelay()
    }

    /**
     * 登录失败的处理
     */
    private fun onLoginFailed(errorMessage: String) {
        dismissLoading()
        ToastHelper.showShortRes(R.string.str_login_fail)

        // 上报失败原因，最多500个字符
        PostTrackUtil.loginFail(errorMessage.take(500))
    }

    /**
     * A problem the user can resolve shows Google's own error dialog with request code 0. Any
     * other problem shows the login-failed toast. In both cases the method returns false and the
     * sign-in does not start.
     */
    private fun checkPlayServices(): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        // 判断当前设备是否已安装并支持 Google Play Services。
        val resultCode = availability.isGooglePlayServicesAvailable(applicationContext)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(resultCode)) {

                // Prompt user to update Google Play services.
                val dialog = availability.getErrorDialog(this, resultCode, 0)
                dialog?.show()
            } else {
                // Inform user that this device is not supported.
                ToastHelper.showShortRes(R.string.str_login_fail)
            }
            return false
        }
        return true
    }

    /*-- 获取用户信息，判断用户空间是否充足，若充足需要弹窗 开始 --*/

    // 获取用户信息，空间不足100M时不弹窗
    private fun postUserInfo() {
        progressDialog?.hideImage()

        launchAndCollect({
            OkRepository.postUserInfo()
        }) {
            var canPost = true

            // 获取用户信息失败、出现异常、均不处理
            onSuccess {
                if (it != null) {
                    // app 全局 保存用户数据
                    AppPrefs.saveUserInfo(it)

                    // 如果可用空间小于100M，则不弹窗
                    val availableStorage = it.userStorage?.availableStorage ?: 0L
                    canPost = availableStorage >= 100 * 1024 * 1024
                }
            }

            onFailure { _, _ -> /* 服务器返回错误，直接返回 */ }
            onException { /* 异常，可能网络超时，直接返回 */ }
            onFinish { /* 处理完逻辑后 */
                dismissLoading()
                if (canPost) {
                    ActivityUtils.startActivity(BackupGuideActivity::class.java)
                } else {
                    LogUtils.wTag("dev_tag", "postUserInfo: 登录的账号剩余空间不足100M，不弹出")
                    showInsufficientSpaceDialog()
                }
            }
        }
    }

    /**
     * Hides loading and hands off to the cloud media route. It is reached both when backup is
     * already enabled and when storage is under 100 MiB.
     */
    private fun showInsufficientSpaceDialog() {
        dismissLoading()
        CommonRouter.openCloudMedia(this)
    }

    /*-- 获取用户信息，判断用户空间是否充足，若充足需要弹窗 结束 --*/

    /*-- 服务端登录结果的处理 --*/

    private fun handleLoginBean(activity: LoginActivity, bean: LoginBean?) {
        if (bean != null) {
            if (!bean.token.isNullOrEmpty() && !bean.credentials.isNullOrEmpty() && bean.userId != null) {
                LogUtils.dTag(LOG_TAG, "服务端登录成功")
                activity.onLoginSuccess(bean.token!!, bean.userId!!)
            } else {
                // 不输出 token 与 credentials 的内容
                val failMessage = "服务端登录失败,token为空:${bean.token.isNullOrEmpty()}" +
                    ", credentials为空:${bean.credentials.isNullOrEmpty()}, userId=${bean.userId}"
                LogUtils.dTag(LOG_TAG, failMessage)
                activity.onLoginFailed(failMessage)
            }
        } else {
            LogUtils.dTag(LOG_TAG, "服务端登录失败")
            activity.onLoginFailed("服务端登录失败: 返回值为null")
        }
    }

    /**
     * Exceptions from the server login call end here and are reported as a failure that includes
     * the exception text.
     */
    private fun onServerLoginError(activity: LoginActivity, e: Throwable) {
        LogUtils.dTag(LOG_TAG, "服务端登录失败")
        activity.onLoginFailed("服务端登录失败: $e")
    }

    /**
     * The server returned an error code; both the code and the message go into the tracked failure
     * reason.
     */
    private fun onServerLoginCodeError(activity: LoginActivity, code: Int?, message: String?) {
        LogUtils.dTag(LOG_TAG, "服务端登录失败,失败原因: code = $code,message = $message")
        activity.onLoginFailed("服务端登录失败: code=$code, message=$message")
    }

    /**
     * Reports the failure first, which dismisses loading, then opens the penalty screen; the code
     * argument is not used.
     */
    private fun onDeviceDisabled(activity: LoginActivity, code: Int?) {
        activity.onLoginFailed("设备/用户被禁用")
        CommonRouter.openPenalty()
    }
}
