/*
 * Handles an incoming deep link and routes the user by the link's URI path. For "/default", it
 * reads share parameters, requires a login and then fetches share info to pick either the sharing
 * screen or the main screen. For "/fromShare", it reads the account, folder and share fields,
 * checks the login and account match through non-cancelable dialogs, and then uploads file paths
 * and passes the folder to the VIP gate. The parsers fill the mutable fields, which
 * gotoShareDetail and the EventBus login handler read later. loginPending ties onResume to the
 * login event so that returning from the login screen without logging in falls back to the main
 * screen.
 */
package com.quatelin.android.ui

import android.content.Intent
import android.os.Bundle
import app.databinding3.ActivitySchemeFilterBinding
import app.dialog2.showNoTitleAlterDialog as showMessageDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.android.MainActivity
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.QuateLinSharingActivity
import com.quatelin.libresource.R
import session.UserSession
import router.CommonRouter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchemeFilterActivity : BaseActivity<ActivitySchemeFilterBinding>(ActivitySchemeFilterBinding::inflate) {
    /**
     * Null until the first onResume, so the initial resume never redirects. The login event sets
     * it to true, and every resume resets it to false.
     */
    private var loginPending: Boolean? = null
    private var folderId: Int = 0
    private var shareUrl: String = ""
    private var extractCode: String = ""
    /**
     * -99 is the sentinel for "no userId in the link". A non-numeric userId parses to 0 instead,
     * which does not count as missing.
     */
    private var userId: Int = -99
    private var userName: String = ""

    private fun parseShareParams(query: String?) {
        query ?: return
        // With '&' present, only the shareUrl and extractCode keys are read here. The tracking
        // call below runs only in the '&'-less branch.
        if (query.contains("&")) {
            query.split("&").forEach {
                if (it.startsWith("shareUrl=")) {
                    shareUrl = it.substringAfter("shareUrl=")
                } else if (it.startsWith("extractCode=")) {
                    extractCode = it.substringAfter("extractCode=")
                }
            }
        } else {
            // Without '&' the tokens split on '=' alternate between key and value
            val answerMap = mutableMapOf<String, String>()
            var key: String? = null
            // For example, "shareUrl=abc" splits into ["shareUrl", "abc"], giving the map
            // {shareUrl=abc}. An unpaired trailing key is dropped.
            query.split("=").forEachIndexed { index, data ->
                if (index % 2 == 0) {
                    key = data
                } else {
                    key?.let { answerMap[it] = data }
                    key = null
                }
            }
            shareUrl = answerMap["shareUrl"].orEmpty()
            extractCode = answerMap["extractCode"].orEmpty()
            val name = answerMap["shareName"].orEmpty()
            val sharerId = answerMap["sharerId"].orEmpty()
            LogUtils.dTag(
                "SchemeFilterActivity",
                "sharerId=$sharerId, shareName=$name, shareUrl=$shareUrl， extractCode=***"
            )
            // Tracking fires only when the URL, share name and sharer id are all non-empty.
            if (shareUrl.isNotEmpty() && name.isNotEmpty() && sharerId.isNotEmpty()) {
                PostTrackUtil.shareOpenApp("web-open", shareUrl, name, sharerId, extractCode)
            }
        }
    }

    private fun gotoShareDetail() {
        launchAndCollect({ OkRepository.getShareInfo(shareUrl) }) {
            onSuccess = { shareInfo ->
                if (shareInfo != null) {
                    // The fetched info is stamped with the link's URL and extract code before
                    // being handed to the next screen.
                    shareInfo.shareUrl = shareUrl
                    shareInfo.extractCode = extractCode
                    // The sharing screen is opened directly only when MainActivity is already on
                    // the back stack and the share has a positive id and status. Otherwise
                    // MainActivity receives the info as an extra.
                    if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java) && shareInfo.id > 0 && shareInfo.status > 0) {
                        QuateLinSharingActivity.start(this@SchemeFilterActivity, shareInfo)
                        finish()
                    } else {
                        openMainActivity(shareInfo)
                    }
                } else {
                    openMainActivity()
                }
            }
            // Any failure or exception falls back to the main screen with no extras.
            onFailure = { code, msg ->
                openMainActivity()
            }
            onException = {
                openMainActivity()
            }
        }
    }

    /**
     * The folderId parameter shadows the field, and a null value leaves the extra out. This
     * activity always finishes after starting MainActivity.
     */
    private fun openMainActivity(shareInfo: ShareInfo? = null, folderId: Int? = null) {
        val intent = Intent(this, MainActivity::class.java)
        if (shareInfo != null) {
            intent.putExtra("shareInfo", shareInfo)
        }
        if (folderId != null) {
            intent.putExtra("folderId", folderId)
        }
        this.startActivity(intent)
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            val data = intent.data
            val query = data?.query
            // The logged URI has its query cleared, so share codes stay out of the log.
            LogUtils.dTag("test_Log", "data:${intent.data?.buildUpon()?.clearQuery()?.build()}")
            when (UrlUtils.getUriPath(intent.data.toString())) {
                "/default" -> handleDefaultPath(query)
                "/fromShare" -> parseFromShareLink(query)
                else -> openMainActivity()
            }
        }
    }

    /**
     * When the user is not logged in, the flow resumes in onLoginIn, which calls gotoShareDetail
     * if a shareUrl was parsed.
     */
    private fun handleDefaultPath(query: String?) {
        parseShareParams(query)
        if (!UserSession.isLoggedIn()) {
            CommonRouter.openLogin(this)
        } else {
            gotoShareDetail()
        }
    }

    private fun parseFromShareLink(query: String?) {
        if (query.isNullOrBlank()) return
        var sharerName = ""
        var sharerId = ""
        try {
            query.split("&").forEach {
                when {
                    // Keys are matched by prefix. For example, "userId=abc" yields userId 0, and
                    // "userName=Ann" yields "Ann".
                    it.startsWith("userId") -> userId = it.substringAfter("userId=").toIntOrNull() ?: 0
                    it.startsWith("userName") -> userName = it.substringAfter("userName=")
                    it.startsWith("folderId") -> folderId = it.substringAfter("folderId=").toIntOrNull() ?: 0
                    it.startsWith("shareUrl=") -> shareUrl = it.substringAfter("shareUrl=")
                    it.startsWith("extractCode=") -> extractCode = it.substringAfter("extractCode=")
                    it.startsWith("shareName") -> sharerName = it.substringAfter("shareName=")
                    it.startsWith("sharerId") -> sharerId = it.substringAfter("sharerId=")
                }
            }
        } catch (e: Throwable) {
            // A malformed query keeps whatever was parsed so far
        }
        // This tracking call is sent on every pass that gets this far, even when some fields are
        // empty.
        PostTrackUtil.shareOpenApp("web-view", shareUrl, sharerName, sharerId, extractCode)

        // A link without a usable user goes straight to the main screen.
        if (userId == -99 || userName.isBlank()) {
            openMainActivity()
            return
        }
        if (!UserSession.isLoggedIn()) {
            showMessageDialog(
                this, getString2(R.string.login_tip, userName),
                submitText = getString2(R.string.log_in),
                customCallBack = { handleLoginChoice(it) }
            )?.setCancelable(false)
            return
        }
        val userKey = UserSession.currentUserId()
        // A logged-in account differing from the link's userId must confirm a switch before
        // continuing.
        if (userId != userKey) {
            showMessageDialog(
                this,
                getString2(R.string.account_switch_tip, userName),
                submitText = getString2(R.string.str_switch),
                customCallBack = { confirmSwitchOnResume(it) }
            )?.setCancelable(false)
            return
        }
        // The account matches, so paths are uploaded and the folder goes through the VIP check.
        // This activity finishes in the check's callback.
        CloudFileManager.uploadFilePaths()
        CommonRouter.requireVip(this, folderId) { finish() }
    }

    /**
     * Dialog choice 0 opens the main screen and 1 opens login. Any other value does nothing,
     * leaving this activity open.
     */
    private fun handleLoginChoice(power: Int) {
        when (power) {
            0 -> openMainActivity()
            1 -> CommonRouter.openLogin(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back without a login event falls through to the main screen
        if (loginPending == false) {
            openMainActivity()
        }
        // The reset means a later resume with no login event in between redirects to the main
        // screen.
        loginPending = false
    }

    override fun isEventBusEnabled() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        // Marks that a login arrived, so the next onResume does not redirect.
        loginPending = true
        // A parsed share link takes priority over the account and folder path.
        if (shareUrl.isNotBlank()) {
            gotoShareDetail()
        } else {
            if (userId == -99 || userName.isBlank()) {
                openMainActivity()
                return
            }
            if (userId == UserSession.currentUserId()) {
                // The logged-in account matches the link, so MainActivity receives the folder id.
                openMainActivity(folderId = folderId)
                return
            }
            // The link targets another account than the one logged in
            showMessageDialog(
                this, getString2(R.string.account_switch_tip, userName), customCallBack = {
                    confirmSwitchOnLogin(it)
                }, submitText = getString2(R.string.str_switch)
            )?.setCancelable(false)
        }
    }

    /**
     * Same choices as handleLoginChoice, used for the switch prompt shown after a login event.
     */
    private fun confirmSwitchOnLogin(power: Int) {
        when (power) {
            0 -> openMainActivity()
            1 -> CommonRouter.openLogin(this)
        }
    }

    /**
     * Same choices as handleLoginChoice, used for the switch prompt shown from parseFromShareLink.
     */
    private fun confirmSwitchOnResume(power: Int) {
        when (power) {
            0 -> openMainActivity()
            1 -> CommonRouter.openLogin(this)
        }
    }
}
