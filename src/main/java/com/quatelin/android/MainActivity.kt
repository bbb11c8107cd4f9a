/*
 * Runs the app's main screen: three tab fragments in one container, with a bottom navigation bar,
 * a low cloud-space banner and first-run guide popups. Startup goes from onCreate through
 * initView, which registers the socket listener, loads app and user config, checks VIP status and
 * the device ban, then restores or creates the fragments. EventBus subscribers and the WsListener
 * and clipboard callbacks then update the shared state in AppConstants, AppPrefs, VipPrefs and
 * AppState. currentIndex is the selected tab and decides whether the how-to tip, the guide popups
 * and the low-space banner may appear. Shared text from intents is parsed once and then blanked in
 * the intent.
 */
package com.quatelin.android

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.floating.event.ExpandSpaceEvent
import event.ForeBackgroundEvent
import network.NetworkStateEvent as NetStatusEvent
import event.BatteryOptimizationEvent
import router.FinishOthersCallback
import listener.OnHomeActionListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NotificationUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.hjq.language.MultiLanguages
import com.quatelin.android.howdownload.HowToDownloadPop
import com.quatelin.android.notify.OkNotifyManager
import com.quatelin.android.notify.WsMessageManager
import com.quatelin.android.notify.bean.NotifyParam
import com.quatelin.browser.manager.WebHistoryManager
import com.quatelin.cloud.file.CloudFileMainFragment
import com.quatelin.home.HomeFragment
import com.quatelin.libbackup.MediaObserver
import com.quatelin.libbackup.OkBackupManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.getThemeResId
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setGlobalClickListener
import com.quatelin.libbase.common.setTextOrGone
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.show
import com.quatelin.libbase.event.DeleteOfflineListEvent
import com.quatelin.libbase.event.ShowSnackEvent
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.snack.CommendBellManager
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.CryptoUtil
import com.quatelin.libhttp.util.DeviceInfoUtil
import com.quatelin.libhttp.ws.WsListener
import com.quatelin.libhttp.ws.WsManager
import com.quatelin.libparse.SnifferConfig
import com.quatelin.libparseui.ParseManager
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libparseui.activity.QuateLinSharingActivity
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.backup.OkBackupRepository
import com.quatelin.libvip.BusUtils
import com.quatelin.libvip.comment.OpenVipUtils
import com.quatelin.libvip.comment.VipTimeFormatter
import com.quatelin.libvip.comment.VipManager
import com.quatelin.media.video.FloatVideoHelper
import com.quatelin.my.MyFragment
import com.quatelin.room.AppDatabase
import com.quatelin.transfer.TransferHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import app.databinding3.ActivityMainBinding
import app.dialog2.showTitleAlterDialog
import event.BackupInitCompletedEvent
import app.model.HowToDownloadEvent
import app.model.NotifyCancelEvent
import model.SendNotifyEvent
import app.model.VipResultEvent
import app.model.VipStatusChangedEvent
import app.download.mask.MaskController
import kotlinx.coroutines.launch
import session.UserSession as LoginState
import router.CommonRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.prefs.AppPrefs
import razerdp.basepopup.BasePopupWindow
import app.vip.prefs.VipPrefs
import com.quatelin.module_vip.VipActivity
import notify.bean.WrappedWsMessage
import com.quatelin.libresource.R as ResourceR

/**
 * Tab indexes are 0 for home, 1 for cloud files and 2 for the my page. fragments holds them in
 * that order, so an index can be passed straight to FragmentUtils.
 */
class MainActivity : BaseParseActivity<ActivityMainBinding>(ActivityMainBinding::inflate), OnHomeActionListener,
    FinishOthersCallback, WsListener, ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * The first three keys store each fragment in the saved state through the fragment manager.
     * KEY_INDEX stores the selected tab.
     */
    companion object {
        const val HOME_FRAGMENT_KEY = "HOME_FRAGMENT"
        const val CLOUD_FRAGMENT_KEY = "CLOUD_FRAGMENT"
        const val MY_FRAGMENT_KEY = "MY_FRAGMENT"
        const val KEY_INDEX = "key_index"
    }

    private var homeFragment: HomeFragment? = null
    private var cloudFragment: CloudFileMainFragment? = null
    private var myFragment: MyFragment? = null
    private var currentIndex = 0
    /**
     * This is set only by onExpandSpaceEvent and cleared by onVipResultEvent. The banner needs it
     * and the cloud tab together (see shouldShowLowSpace).
     */
    private var lowSpaceShown = false
    private var maskController: MaskController? = null
    private lateinit var mediaObserver: MediaObserver
    private val fragments = mutableListOf<Fragment>()
    private val howToDownloadPop by lazy { HowToDownloadPop(this) }
    /**
     * This reads the restart flag from the launching intent once, at first use. It makes onCreate
     * reset the bus, state and notifications, and it makes backupInit skip the user-config and
     * backup step.
     */
    private val launchFromIntent by lazy { intent?.getBooleanExtra(CommonRouter.restartAppKey(), false) ?: false }

    /**
     * With no config yet, the fetch is started with showPop = true, so the guide popup check runs
     * when the request completes. With a cached config, the check runs at once. The mask
     * controller gets a provider for the home status-bar offset and a callback that switches to
     * tab 0.
     */
    override fun onHomeLazyLoad() {
        if (AppConstants.appConfig == null) {
            initAppConfig(true)
        } else {
            showPopupIfNeeded()
        }
        maskController = MaskController(this, binding, { homeFragment?.getStatusBarOffset()?.toFloat() }, { setCurrentIndex(0) })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The VIP page gets a source tag: "cloud_expand" on tab 1 and "transfer_expand" on every
        // other tab.
        binding.tvExpand.setGlobalClickListener {
            CommonRouter.openVip(this, if (currentIndex == 1) "cloud_expand" else "transfer_expand")
        }
        checkLoginChecks()
        restoreFragments(savedInstanceState)
        initVip()
        observeTabCount()
    }

    /**
     * The steps run in this order so that the fields are filled before the list is built: recover
     * the fragments, fill any gap with a new instance, rebuild the list, then add the list to the
     * container with currentIndex shown.
     */
    private fun restoreFragments(savedInstanceState: Bundle?) {
        // A recreated activity takes its fragments back from the fragment manager. A failed cast
        // leaves the field null, and a new instance replaces it below.
        savedInstanceState?.let {
            homeFragment = supportFragmentManager.getFragment(it, HOME_FRAGMENT_KEY) as? HomeFragment
            cloudFragment = supportFragmentManager.getFragment(it, CLOUD_FRAGMENT_KEY) as? CloudFileMainFragment
            myFragment = supportFragmentManager.getFragment(it, MY_FRAGMENT_KEY) as? MyFragment
            currentIndex = it.getInt(KEY_INDEX, 0)
            selectTab(currentIndex)
        } ?: run {
            // On a fresh start, the tab comes from the "home_index" extra and defaults to 0 when
            // it is absent.
            currentIndex = intent.getIntExtra("home_index", 0)
            binding.bottomNavView.selectInitial(currentIndex)
        }

        homeFragment = homeFragment ?: HomeFragment()
        cloudFragment = cloudFragment ?: CloudFileMainFragment()
        myFragment = myFragment ?: MyFragment()

        fragments.clear()
        fragments.add(homeFragment!!)
        fragments.add(cloudFragment!!)
        fragments.add(myFragment!!)

        FragmentUtils.add(supportFragmentManager, fragments, R.id.flContainer, currentIndex)
        binding.bottomNavView.setOnTabClick {
            CommonRouter.openBrowserType(this, "refresh")
        }

        // Indexes 0 to 2 switch the shown fragment. Any other index changes nothing except that
        // the tip is hidden, because the tip stays visible only on index 0.
        binding.bottomNavView.setOnItemSelectedListener { index ->
            when (index) {
                0 -> setCurrentIndex(0)
                1 -> setCurrentIndex(1)
                2 -> setCurrentIndex(2)
            }
            if (index == 0) maskController?.updateHowToTipVisibility() else maskController?.hideTip()
        }
    }

    /**
     * The method returns early for the tab already shown, so the fragment and banner state are
     * left alone. FragmentUtils.showHide shows the fragment at the index and hides the others. The
     * banner is then rechecked because it depends on the tab.
     */
    fun setCurrentIndex(index: Int) {
        if (index == currentIndex) return
        currentIndex = index
        LogUtils.eTag("changeIndex ", "currentIndex: $currentIndex")
        FragmentUtils.showHide(currentIndex, fragments)
        binding.lowSpaceView.isVisible = shouldShowLowSpace()
    }

    /**
     * A share in the new intent is parsed straight away. The tab is changed only when the intent
     * carries "home_index", through selectTab, which maps it to the navigation item.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkShare(intent)
        LogUtils.wTag("oldpan", "onNewIntent: ${intent.hasExtra("home_index")}")
        if (intent.hasExtra("home_index")) {
            selectTab(intent.getIntExtra("home_index", 0))
        }
    }

    fun showExitDialog() {
        showTitleAlterDialog(
            this, getString2(ResourceR.string.exit_the_app), null,
            submitText = getString2(ResourceR.string.exit), cancelText = getString2(ResourceR.string.cancel)
        ) { button ->
            if (button == 1) {
                // Button 1 is the confirm choice (0 is Cancel), and it finishes every activity,
                // not just this one.
                ActivityUtils.finishAllActivities()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (currentIndex == 0) maskController?.updateHowToTipVisibility() else maskController?.hideTip()
        val appState = AppState
        if (appState.running) {
            appState.loading = false
            onEvent(ForeBackgroundEvent(true))
        }
    }

    /**
     * After initView all three fields are non-null, so every fragment is saved. If one were null,
     * the early return would skip it and the fragments after it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_INDEX, currentIndex)
        val home = homeFragment ?: return
        supportFragmentManager.putFragment(outState, HOME_FRAGMENT_KEY, home)
        val cloud = cloudFragment ?: return
        supportFragmentManager.putFragment(outState, CLOUD_FRAGMENT_KEY, cloud)
        val my = myFragment ?: return
        supportFragmentManager.putFragment(outState, MY_FRAGMENT_KEY, my)
    }

    /**
     * This reads the same key that restoreFragments reads, so currentIndex matches the saved tab.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentIndex = savedInstanceState.getInt(KEY_INDEX, 0)
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The mask controller gets the back press first. The cloud fragment is asked only when the
        // controller does not consume it, and the exit dialog appears only when that call returns
        // true. super is not called, so back never finishes the activity from here.
        if (maskController?.onBackPressed() != true) {
            if (cloudFragment?.handleBackPressed() == true) {
                showExitDialog()
            }
        }
    }

    @Subscribe(priority = 0)
    fun onShowCloudSnackEvent(event: ShowSnackEvent) {
        // Posting to the UI thread is needed because no thread mode is declared, so the event can
        // arrive on the poster's thread.
        runOnUiThread { showSnack(event) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetStatusChanged(event: NetStatusEvent) {
        // Each reconnect fetches the app config again, which keeps the cache current after a
        // session that started offline.
        if (event.isConnected) initAppConfig()
    }

    /**
     * Example: with lowSpaceShown true and currentIndex 0, this returns false. It returns true
     * only on tab 1.
     */
    fun shouldShowLowSpace(): Boolean = lowSpaceShown && currentIndex == 1

    @SuppressLint("BatteryLife")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toRequestIgnoringBatteryOptimizations(event: BatteryOptimizationEvent) {
        try {
            val intent =
                Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData("package:${AppUtils.getAppPackageName()}".toUri())
            activityLauncher?.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * WsManager gets this activity as a listener here, and onDestroy removes it.
     */
    private fun checkLoginChecks() {
        WsManager.addListener(this)
        initAppConfig()
        checkVip()
        // User config is fetched only after the device check reports no ban; a ban opens the
        // penalty page, as a banned sign-in does.
        checkIfBanded { banned -> if (!banned) refreshUserConfig() else CommonRouter.openPenalty() }
    }

    /**
     * Returns at once when nobody is logged in, so the callback is never invoked in that case. On
     * success the callback gets true; on failure or error it gets false.
     */
    fun getUserConfig(usedToBan: ((Boolean) -> Unit)? = null) {
        if (!LoginState.isLoggedIn()) return
        launchAndCollect({ OkRepository.getUserConfig() }) {
            onSuccess { userConfigDto ->
                AppConstants.userConfig = userConfigDto
                // Credentials are stored only when they are non-blank. A blank value leaves the
                // earlier AppPrefs.credentials and policyId untouched.
                val credentials = userConfigDto?.credentials
                if (!credentials.isNullOrBlank()) {
                    AppPrefs.credentials = userConfigDto?.credentials
                    val decrypted = CryptoUtil.decryptString(AppPrefs.credentials ?: "", "YOUR_AES_KEY_16B")
                    if (decrypted != null) {
                        // A missing or non-numeric policy_id throws inside runCatching and is
                        // swallowed, so policyId keeps its earlier value.
                        runCatching {
                            AppPrefs.policyId = JSONObject(decrypted).optString("policy_id", null).toInt()
                        }
                    }
                }
                usedToBan?.invoke(true)
            }
            onFailed { _, _ -> usedToBan?.invoke(false) }
            onError { usedToBan?.invoke(false) }
        }
    }

    /**
     * The device info is sent to the registration call. onComplete reports the flag, so it relies
     * on running after the other callbacks have set it.
     */
    fun checkIfBanded(usedToBan: (Boolean) -> Unit) {
        launchAndCollect({ OkRepository.registerDevice(DeviceInfoUtil.getDeviceInfo(this@MainActivity)) }) {
            // the ban response (device disabled) is reported through the auth-error callback
            var banned = false
            onSuccess { }
            onError { }
            // Only the device-disabled code counts as a ban. A plain transport error leaves banned
            // false, so refreshUserConfig still runs.
            onAuthError { banned = true }
            onComplete { usedToBan(banned) }
        }
    }

    /**
     * The flag is saved before the popup opens, so the guide shows only once. When the popup
     * shows, share handling waits for its dismissal. Otherwise a shared text is parsed at once.
     */
    fun showPopupIfNeeded() {
        val hasShown = AppPrefs.hasShowHowToDownload
        if (!hasShown && canShowPopup()) {
            AppPrefs.hasShowHowToDownload = true
            AppState.autoSave = true
            showHowToDownloadPop()
        } else {
            checkShare(intent)
        }
    }

    fun showHowToDownloadPop() {
        howToDownloadPop.showPopupWindow()
        // On dismissal the pending share is parsed and autoSave is switched back off. checkShare
        // blanks a parsed text to "" instead of removing it. text is then null only when no share
        // arrived, so the sample-video mask opens only after a launch without a share.
        howToDownloadPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                checkShare(intent)
                AppState.autoSave = false
                if (ActivityUtils.getTopActivity() == this@MainActivity && currentIndex == 0) {
                    if (canShowPopup() && !AppPrefs.hasShowSampleVideoTipPop) {
                        val text = intent?.extras?.getString(Intent.EXTRA_TEXT)
                        if (text == null) maskController?.showPopupWindow()
                    }
                }
            }
        })
    }

    /**
     * The cached config is loaded first, so readers have a value while the request runs, and the
     * cache is restored on failure or error. Only a successful response refreshes the home
     * fragment, the sniffer site lists and the how-to tip. The guide popup check runs after
     * completion whatever the outcome, when showPop is set.
     */
    fun initAppConfig(showPop: Boolean = false) {
        AppConstants.appConfig = AppPrefs.getAppConfig()
        launchAndCollect({ OkRepository.getAppConfig() }) {
            onSuccess { appConfigDto ->
                AppConstants.appConfig = appConfigDto
                AppPrefs.saveAppConfig(appConfigDto)
                homeFragment?.refreshConfig()
                SnifferConfig.updateSiteLists(appConfigDto)
                if (currentIndex == 0) maskController?.updateHowToTipVisibility()
            }
            onFailed { _, _ -> AppConstants.appConfig = AppPrefs.getAppConfig() }
            onError { AppConstants.appConfig = AppPrefs.getAppConfig() }
            onComplete { if (showPop) showPopupIfNeeded() }
        }
    }

    /**
     * The purchase callback records the current purchase token and order id. A null purchase
     * clears the token and sets the order id to "". VipStatusChangedEvent is posted sticky, so
     * subscribers that register later still get the latest status.
     */
    fun checkVip() {
        VipManager.setCallback { purchase ->
            OpenVipUtils.instance.currentPurchase = purchase
            VipPrefs.subscribeOtid = purchase?.purchaseToken
            VipPrefs.orderId = purchase?.orderId ?: ""
        }
        launchAndCollect({ OkRepository.postUserInfo() }) {
            onSuccess { bean ->
                AppPrefs.saveUserInfo(bean)
                LogUtils.eTag("主页", "checkVip userinfo:${bean?.userIdentity}")
                bean?.userIdentity?.let { identity ->
                    VipPrefs.setVipStatus(identity.type)
                    VipPrefs.vipTimeStr = VipTimeFormatter.format(identity.expireTime)
                    EventBus.getDefault().postSticky(VipStatusChangedEvent())
                }
            }
        }
    }

    /**
     * Messages flagged manual are ignored entirely. Every other message goes to WsMessageManager.
     * A transferStatus of 3 also shows a snack outside debug mode.
     */
    override fun onMessage(wsMessage: WsMessage) {
        if (wsMessage.isManual) return
        WsMessageManager.instance.handleMessage(wsMessage)
        val transferStatus = wsMessage.transferStatus
        if (transferStatus == 3 && !AppConstants.debugMode) {
            CommonRouter.showSnack(getString2(ResourceR.string.saved_to_the_cloud), 2)
        }
    }

    fun refreshUserConfig() {
        getUserConfig()
    }

    /**
     * When the response has no identity, the status falls back to 1 and the time string to null.
     * Failures are ignored and leave the stored VIP state as it was.
     */
    fun initVip() {
        VipManager.setCallback { purchase ->
            OpenVipUtils.instance.currentPurchase = purchase
            VipPrefs.subscribeOtid = purchase?.purchaseToken
            VipPrefs.orderId = purchase?.orderId ?: ""
        }
        lifecycle.addObserver(VipManager.repository)

        if (LoginState.isLoggedIn()) {
            launchAndCollect({ OkRepository.postUserInfo() }) {
                onSuccess { bean ->
                    VipPrefs.setVipStatus(bean?.userIdentity?.type ?: 1)
                    VipPrefs.vipTimeStr = bean?.userIdentity?.expireTime?.let { VipTimeFormatter.format(it) }
                    EventBus.getDefault().postSticky(VipStatusChangedEvent())
                }
                onFailed { _, _ -> }
                onError { }
            }
        }
        BusUtils.register(this)
    }

    /**
     * The banner stays hidden after a VIP result until a later ExpandSpaceEvent reports low space
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipResultEvent(event: VipResultEvent) {
        lowSpaceShown = false
        binding.lowSpaceView.hide()
    }

    /**
     * The callback passed to getUserConfig ignores its flag, so backup init starts after success,
     * failure or error alike, but only if a user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        checkVip()
        launchAndCollect({ OkRepository.getAppConfig() }) {
            onSuccess { appConfigDto ->
                AppConstants.appConfig = appConfigDto
                AppPrefs.saveAppConfig(appConfigDto)
                homeFragment?.refreshConfig()
            }
            onFailed { _, _ -> }
            onError { }
        }
        getUserConfig {
            lifecycleScope.launch { OkBackupManager.initBackup() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        VipPrefs.setVipStatus(0); VipPrefs.vipTimeStr = null
        EventBus.getDefault().postSticky(VipStatusChangedEvent())
        OKUploadRepository.pauseAndClearUploads()
        OkBackupRepository.stopAllBackup()
        TransferHelper.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendNotifyEvent(event: SendNotifyEvent) {
        if (!NotificationUtils.areNotificationsEnabled()) return
        BaseApplication.appScope.launch {
            com.quatelin.android.sendNotifyEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelNotifyEvent(event: NotifyCancelEvent) {
        OkNotifyManager.instance.cancelNotification(event.notifyId, event.isRefresh, event.clearUserRemoved)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showHowToDownloadEvent(event: HowToDownloadEvent) {
        AppState.autoSave = true
        showHowToDownloadPop()
    }

    /**
     * Text is copied back under this package's name as the label when the label differs and the
     * UTF-8 size is under 1024 * 1024 = 1,048,576 bytes. The copy fires this listener again, but
     * the label now equals packageName, so it does not loop. Any error is swallowed.
     */
    override fun onPrimaryClipChanged() {
        try {
            val label = ClipboardUtils.getLabel()
            val text = ClipboardUtils.getText()
            if (packageName != label && text != null && text.toString().toByteArray().size < 1024 * 1024) {
                ClipboardUtils.copyText(packageName, text)
            }
            LogUtils.eTag("主页", "label=$packageName, text=$text")
        } catch (ignored: Throwable) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doDeleteList(event: DeleteOfflineListEvent) {
        // Notifications are cancelled only for ids that WsMessageManager still knows. All ids are
        // then removed from the transfer list, including unknown ones.
        for (id in event.array) {
            val wrappedWsMessage = WsMessageManager.instance.getMessage(id)
            wrappedWsMessage?.let {
                OkNotifyManager.instance.cancelTaskNotification(WrappedWsMessage(it), isDeleteTask = true)
            }
        }
        TransferHelper.removeIds(event.array)
    }

    // ========== Backup ==========

    fun backupInit() {
        // The observer is created and registered before the early return, so onDestroy can always
        // unregister the lateinit field.
        mediaObserver = MediaObserver(Handler())
        OkBackupManager.registerMediaObserver(this, mediaObserver)
        if (launchFromIntent) return
        if (LoginState.isLoggedIn()) {
            getUserConfig {
                lifecycleScope.launch { OkBackupManager.initBackup() }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackupInitCompletedEvent(event: BackupInitCompletedEvent) {
        OkBackupManager.startBackupUpload()
    }

    private fun observeTabCount() {
        // The tab count tracks the number of browser tabs in the database, as the browser's own
        // counter does, updated live while this activity is started.
        AppDatabase.labelDao.getAllLabelsLive().observe(this) { labels ->
            binding.bottomNavView.setTabCount(labels.size)
        }
    }

    /**
     * The status bar is shown with dark icons, and the navigation bar is white with dark icons.
     */
    override fun initStatusBar() {
        immersionBar {
            statusBarDarkFont(true)
            hideBar(BarHide.FLAG_SHOW_BAR)
            navigationBarColor(ResourceR.color.color_white)
            navigationBarDarkIcon(true)
        }
    }

    fun hideBottomNav() {
        binding.bottomNavView.hide()
        binding.lowSpaceView.hide()
    }

    /**
     * The banner reappears only when shouldShowLowSpace allows it. hideBottomNav hides it
     * unconditionally.
     */
    fun showBottomNav() {
        binding.bottomNavView.show()
        binding.lowSpaceView.isVisible = shouldShowLowSpace()
    }

    /**
     * Without a login, only the login page opens and every extra is ignored. Otherwise each extra
     * is checked on its own, so one intent can open several pages.
     */
    override fun handleIntent(intent: Intent, isNewIntent: Boolean) {
        if (!LoginState.isLoggedIn()) {
            CommonRouter.openLogin(this)
            return
        }
        val notifyParam = intent.getParcelableExtra<NotifyParam>("notifyParam")
        if (notifyParam != null) {
            CommonRouter.openTransfer(this, notifyParam.type, notifyParam.notifyId, notifyParam.videoItem)
        }
        val shareInfo = intent.getSerializableExtra("shareInfo") as? ShareInfo
        // A share opens only when both its id and its status are positive.
        if (shareInfo != null && shareInfo.id > 0 && shareInfo.status > 0) {
            QuateLinSharingActivity.start(this, shareInfo)
        }
        // -99 marks a missing "folderId" extra. Any other value, 0 included, goes to requireVip.
        val folderId = intent.getIntExtra("folderId", -99)
        if (folderId != -99) {
            CommonRouter.requireVip(this, folderId) { }
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ClipboardUtils.addChangedListener(this)
        // The config update is sent only when the app language differs from the stored one. The
        // new tag is saved first, so each change is sent once.
        val language = MultiLanguages.getAppLanguage(this).toLanguageTag()
        if (AppPrefs.currentLanguage != language) {
            AppPrefs.currentLanguage = language
            launchAndCollect({ OkRepository.updateConfig() }) { }
        }
        ContextCompat.registerReceiver(this, notifyDeleteReceiver, IntentFilter().apply {
            addAction("com.quatelin.NOTIFY_DELETE")
        }, 2)
        // A restart launch resets the bus state, marks the start as warm and clears every
        // notification from the earlier run.
        if (launchFromIntent) {
            BusUtils.reset(null)
            AppState.coldStart = false
            OkNotifyManager.instance.cancelAll()
        }
        backupInit()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.wTag("oldpan", "onDestroy: MainActivity")
        // Cleanup undoes what onCreate, checkLoginChecks and backupInit registered. The launcher
        // is nulled so that later battery events do nothing.
        WsManager.removeListener(this)
        ClipboardUtils.removeChangedListener(this)
        activityLauncher?.unregister()
        activityLauncher = null
        unregisterReceiver(notifyDeleteReceiver)
        OkBackupManager.unregisterMediaObserver(this, mediaObserver)
        // players are released only when no other activity is still alive
        val hasAliveActivity = ActivityUtils.getActivityList()?.any { ActivityUtils.isActivityAlive(it) } == true
        if (hasAliveActivity) return
        GSYVideoManager.releaseAllVideos()
        FloatVideoHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExpandSpaceEvent(event: ExpandSpaceEvent) {
        // The flag is true only when the event reports low space and no VipActivity is in the
        // stack. Visibility is updated only when the flag changes. The tip text and the size text
        // are still refreshed on every event.
        if ((event.lowSpace && !ActivityUtils.isActivityExistsInStack(VipActivity::class.java)) != lowSpaceShown) {
            lowSpaceShown = event.lowSpace && !ActivityUtils.isActivityExistsInStack(VipActivity::class.java)
            binding.lowSpaceView.isVisible = shouldShowLowSpace()
        }
        if (event.useThanTotal) {
            binding.tvSpaceTip.setTextFromResId(ResourceR.string.insufficient_cloud_storage_space)
        } else {
            binding.tvSpaceTip.setTextFromResId(ResourceR.string.cloud_space_is_running_out)
        }
        binding.tvSpaceSize.setTextOrGone(event.showSpace)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForeBackgroundEvent(event: ForeBackgroundEvent) {
        if (event.isForeground) {
            WebHistoryManager.syncHistory()
        }
    }

    /**
     * Example: index 0 selects item 0, index 1 selects item 2, and index 2 selects item 3.
     */
    fun selectTab(index: Int) {
        LogUtils.dTag("test_log", "设置选中位置:$index")
        // the navigation view holds an extra item after the first tab
        val itemIndex = if (index == 0) 0 else index + 1
        binding.bottomNavView.setItemSelect(itemIndex)
    }

    /**
     * A null text means no share and is logged. A non-empty text is parsed and then replaced with
     * "" in the intent, so the later calls from onNewIntent, showPopupIfNeeded or the popup
     * dismissal do not parse it twice.
     */
    private fun checkShare(intent: Intent?) {
        val text = intent?.extras?.getString(Intent.EXTRA_TEXT)
        if (text != null) {
            if (text.isNotEmpty()) {
                AppPrefs.isParseShare = true
                LogUtils.eTag("主页", "checkShare: $text")
                ParseManager.instance.parse(text)
                intent.putExtra(Intent.EXTRA_TEXT, "")
            }
            return
        }
        LogUtils.eTag("主页", "checkShare 无分享内容")
    }

    /**
     * All conditions must hold: this activity is on top, the home tab is shown, the cached config
     * has openAudit false, it is not the first launch, and none of the three guides has been
     * shown. A null config gives false.
     */
    private fun canShowPopup(): Boolean {
        if (ActivityUtils.getTopActivity() == this && currentIndex == 0) {
            val prefs = AppPrefs
            return prefs.getAppConfig()?.openAudit == false && !prefs.isFirstLaunch &&
                !prefs.hasShowSampleVideoTipPop && !prefs.hasShowFloatGuide && !prefs.hasShowParseGuide
        }
        return false
    }

    /**
     * The snack attaches to the first live activity in the list that does not use the login theme.
     * When there is none, the message is dropped.
     */
    private fun showSnack(event: ShowSnackEvent) {
        val activityList = ActivityUtils.getActivityList() ?: return
        val activity = activityList.firstOrNull {
            ActivityUtils.isActivityAlive(it) && it.getThemeResId() != ResourceR.style.LoginStyle
        }
        if (activity != null) {
            CommendBellManager.withMessage(event.message).withOperaText(event.operaStr).withCallback(MainActivityBellClickListener(event)).attach(activity)
        }
    }

    /**
     * The launcher is registered in the field initializer, so registration happens while the
     * activity is being created, before it starts, as the activity result API requires.
     */
    var activityLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    private val notifyDeleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
}
