/*
 * Keeps one floating bell view with a message, action text and click listener visible across
 * activities, and hides it everywhere after a 3-second countdown. Builder-style setters store the
 * content, and attach starts a fresh showing on the given activity. It also registers this object
 * for activity lifecycle callbacks. While bellShowing is true, each non-blacklisted activity that
 * starts gets its own view, and each activity that stops loses its view and leaves the tracked
 * list. When the timer finishes, reset dismisses the view from every tracked activity and clears
 * the state.
 */
package com.quatelin.libbase.snack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.util.TickCountDownTimer
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object CommendBellManager : Application.ActivityLifecycleCallbacks {

    /**
     * Gates the lifecycle callbacks. showBell sets it to true when it adds a view, and dismissAll
     * sets it to false.
     */
    private var bellShowing = false
    //黑名单
    private val blackList = mutableListOf<Class<*>>()

    //展示的内容
    var message: String? = null

    //操作文字
    var operaText: String? = null

    var callback: CommendBellView.BellClickListener? = null
    //消失的时间
    private val dismissDelay = 3000L

    //第一次显示
    private var firstDisplay = true
    var enableDelay = true
    private var countDownTimer: TickCountDownTimer? = null
    var currentOpera: String = ""

    /**
     * Weak references let tracking hold activities without keeping them alive. The copy-on-write
     * lists allow removing entries while the loops in removeActivity and dismissAll iterate over
     * them.
     */
    private val activityRefs = CopyOnWriteArrayList<WeakReference<Activity>>()
    private val bellViewRefs = CopyOnWriteArrayList<WeakReference<CommendBellView>>()

    /**
     * If any name cannot be loaded, forName throws before withBlackList runs, so no entries are
     * added from this list.
     */
    init {
        runCatching {
            withBlackList(
                listOf(
                    Class.forName("com.quatelin.libparseui.activity.ParseActivity"),
                    Class.forName("com.quatelin.my.ui.LoginActivity"),
                    Class.forName("com.quatelin.module_vip.UpgradeVipPopActivity"),
                    Class.forName("com.quatelin.transfer.SubTransferActivity"),
                    Class.forName("com.quatelin.transfer.TransferActivity")

                )
            )
        }

    }

    fun withBlackList(clazz: List<Class<*>>) = apply { blackList.addAll(clazz) }

    fun withMessage(msg: String?) = apply { message = msg }

    fun withOperaText(opera: String?) = apply { operaText = opera }

    fun withCallback(callback: CommendBellView.BellClickListener? = null) = apply { this.callback = callback }

    /**
     * On the first call, clearFull is true. On later calls, reset cancels the timer, removes every
     * view and sets firstDisplay back to true, so showBell starts a new 3-second countdown with
     * clearFull false.
     */
    fun attach(activity: Activity?) {
        var clearFull = true
        if (!firstDisplay) {
            enableDelay = false
            reset()
            clearFull = false
            enableDelay = true
        }
        if (activity != null) showBell(activity, clearFull)
        if (activity != null) {
            activity.application.registerActivityLifecycleCallbacks(this)
        } else {
            BaseApplication.getApplication()?.registerActivityLifecycleCallbacks(this)
        }
    }

    fun registerBellView(bellView: CommendBellView) {
        val weakRef = WeakReference(bellView)
        var isInit = false
        // Compares against each live referent so the same view is never stored twice.
        for (ref in bellViewRefs) if (ref.get() == bellView) isInit = true
        if (!isInit) bellViewRefs.add(weakRef)
    }

    fun unregisterBellView(bellView: CommendBellView) {
        for (ref in bellViewRefs) if (ref.get() == bellView) bellViewRefs.remove(ref)
    }

    // 0x400: fullscreen flag bit
    fun isFullScreen(activity: Activity) = (activity.window.decorView.systemUiVisibility and 0x400) == 1024

    private fun isBlacklisted(activity: Activity?): Boolean {
        // A null activity counts as blacklisted, so no bell is shown for it.
        return if (activity == null) true else blackList.contains(activity.javaClass)
    }

    fun reset() {
        firstDisplay = true
        countDownTimer?.cancel()
        dismissAll()
        countDownTimer = null
        currentOpera = ""
    }

    fun dismissAll() {
        for (ref in activityRefs)
            ref.get()?.let {
            detachActivity(it)
        }
        LogUtils.eTag(TAG, "dismissAll")
        bellShowing = false
    }

    /**
     * 显示Bell
     */
    private fun showBell(activity: Activity, clearFull: Boolean = false) {
        val bellView: CommendBellView?
        if (!trackActivity(activity)) {
            bellView = CommendBellView(activity)
            bellView.bind(message ?: "", operaText ?: "", callback)
            val notFullScreen = !ImmersionBar.with(activity).barParams.fullScreen
            bellView.attachTo(findContentLayout(activity), notFullScreen, clearFull)
            bellShowing = true
        }
        // The timer starts only once per showing. Later activity starts reuse the running
        // countdown instead of extending it.
        if (firstDisplay) {
            countDownTimer = TickCountDownTimer(dismissDelay).apply { setListener(CountdownListener()) }
            countDownTimer?.start()
            firstDisplay = false
        }
    }

    //ActivityLifecycle
    override fun onActivityStarted(activity: Activity) {
        // For example, with the bell on A, starting B adds a view to B, then A's stop removes A's
        // view, so the bell appears to follow the user.
        if (bellShowing && !isBlacklisted(activity)) showBell(activity)
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        if (bellShowing) removeBell(activity)
    }

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    private fun removeBell(activity: Activity) {
        val contentView = findContentLayout(activity)
        if (contentView != null) {
            // Only the topmost child of the content layout is checked for the bell view.
            val childView = contentView.getChildAt(contentView.childCount - 1)
            if (childView is CommendBellView) childView.detachFrom(contentView)
        }
        // Untracking lets the next start of this activity create a new view.
        removeActivity(activity)
    }

    //转存Activity
    private fun trackActivity(activity: Activity?): Boolean {
        if (activity == null) return false
        var isInit = false
        val currentRef = WeakReference(activity)
        for (ref in activityRefs) if (ref.get() == activity) isInit = true
        if (!isInit) activityRefs.add(currentRef)
        return isInit
    }

    //删除Activity
    private fun removeActivity(activity: Activity?) {
        if (activity == null) return
        for (ref in activityRefs) if (ref.get() == activity) activityRefs.remove(ref)
    }

    //获取 contentLayout
    private fun findContentLayout(activity: Activity?): FrameLayout? {
        if (activity == null) return null
        try {
            return activity.window?.decorView?.findViewById<View>(android.R.id.content) as? FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun detachActivity(activity: Activity) {
        removeBell(activity)
        // Every call unregisters the callbacks, so once dismissAll has run, later starts and stops
        // are ignored until attach registers the callbacks again.
        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    /**
     * 倒计时监听
     */
    private class CountdownListener : TickCountDownTimer.TickListener {
        override fun onTick2(millisUntilFinished: String) {}
        override fun onFinish2() {
            // Runs when the 3000 ms countdown ends and hides the bell in every tracked activity.
            reset()
        }
    }

    private const val TAG = "CommendBellFloat"

}
