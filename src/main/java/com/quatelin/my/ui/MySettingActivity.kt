/*
 * Settings screen for account info, log-out, language choice and a request to exempt the app from
 * battery optimization. The log-out entry shows only while UserSession reports a login, set in
 * initView and again on each LoginInEvent from EventBus. Battery views are refreshed from
 * StoragePermissionHelper at start, when the system settings screen returns through
 * settingsLauncher, and one second after each resume. The launcher is registered at construction,
 * as registerForActivityResult requires before the activity starts, and released in onDestroy.
 */
package com.quatelin.my.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.contract.ActivityResultContracts
import app.databinding2.ActivitySettingBinding
import app.dialog2.showNoTitleAlterDialog
import app.prefs.AppPrefs
import session.UserSession
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.CommonRouter

class MySettingActivity : BaseParseActivity<ActivitySettingBinding>(
    ActivitySettingBinding::inflate
) {

    // Refreshes the battery views when returning from the system settings screen
    private var settingsLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            updateBatteryViews()
        }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.ivBack.setSingleClickListener { finish() }

        binding.tvAccountInfo.setSingleClickListener {
            // Does nothing when no user is logged in.
            if (UserSession.isLoggedIn()) {
                AccountInfoActivity.start(this)
            }
        }

        binding.tvLogOut.setSingleClickListener {
            // With no connection a toast is shown and the confirmation dialog never opens.
            if (!NetworkUtils.isConnected()) {
                ToastHelper.showShortRes(R.string.network_connection_failed)
                return@setSingleClickListener
            }
            showNoTitleAlterDialog(
                this,
                getString(R.string.str_log_out_title),
                submitText = getString(R.string.str_log_out),
                submitColor = R.color.color_red
            ) {
                // Only the value 1 goes on to the log-out request; any other result leaves the
                // session as it is.
                if (it == 1) {
                    // Prefs are cleared and the app restarted only inside onSuccess, after the
                    // server call succeeds; no failure handler is given here.
                    launchWithLoadingAndCollect({ OkRepository.postLogOut() }) {
                        onSuccess {
                            ToastHelper.showShortRes(R.string.str_log_out_success)

                            AppPrefs.clearUserInfo()

                            CommonRouter.restartApp(this@MySettingActivity)
                        }
                    }
                }
            }
        }

        binding.tvLanguage.setSingleClickListener {
            LanguageSettingActivity.start(this)
        }

        binding.viewDIBClick.setSingleClickListener {
            requestIgnoreBatteryOptimization()
        }

        // Set once here and refreshed by onLoginIn, since a login can happen while this screen
        // exists.
        binding.tvLogOut.visibility =
            if (UserSession.isLoggedIn()) View.VISIBLE else View.GONE

        updateBatteryViews()
    }

    override fun isEventBusEnabled() = true

    private fun updateBatteryViews() {
        // When optimization is already ignored, the click area is disabled, the switch hidden and
        // the status text shown; otherwise the reverse.
        binding.viewDIBClick.isEnabled =
            StoragePermissionHelper.isBatteryOptimizationIgnored().not()

        binding.switchBAB.visibility =
            if (StoragePermissionHelper.isBatteryOptimizationIgnored()) View.GONE else View.VISIBLE

        binding.tvBABStatus.visibility =
            if (StoragePermissionHelper.isBatteryOptimizationIgnored()) View.VISIBLE else View.GONE
    }

    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimization() {
        // Starting the system request can throw, for example when no activity handles the action;
        // the exception is only printed and the views stay unchanged.
        try {
            // The package URI tells the system which app the exemption request is for.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                .setData(Uri.parse("package:${AppUtils.getAppPackageName()}"))

            settingsLauncher?.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Nulling after unregister makes the safe call in requestIgnoreBatteryOptimization skip
        // launching once the activity is destroyed.
        settingsLauncher?.unregister()
        settingsLauncher = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        binding.tvLogOut.visibility =
            if (UserSession.isLoggedIn()) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Re-reads the battery state one second after each resume; lifecycleScope cancels the
        // pending read if the activity is destroyed first.
        lifecycleScope.launch {
            delay(1000L)
            updateBatteryViews()
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context starts nothing.
            if (context == null) return
            val intent = Intent(context, MySettingActivity::class.java)
            context?.startActivity(intent)

        }
    }

}
