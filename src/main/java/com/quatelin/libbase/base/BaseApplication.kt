/*
 * Application base that tracks whether any activity is started and publishes each change both as a
 * ForeBackgroundEvent on EventBus and through the onAppForegroundChanged hook. onCreate first sets
 * the process-wide SupervisorJob scope and the instance. It then initialises the utility library,
 * the WebView data directories and logging, and last registers the lifecycle counter. The
 * companion accessors and the CoroutineScope implementation all read those lateinit values, so
 * they throw UninitializedPropertyAccessException if used before onCreate. Low-memory and trim
 * callbacks are forwarded to Glide so its caches shrink when the system asks.
 */
package com.quatelin.libbase.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.webkit.WebView
import com.quatelin.android.BuildConfig
import event.ForeBackgroundEvent
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.quatelin.libbase.common.AppConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.EventBus
import java.util.UUID

open class BaseApplication : Application(), CoroutineScope {

    /**
     * Started minus stopped activities; zero means the app is in the background.
     */
    private var activityCount:Int = 0   // 记录当前处于前台的 Activity 的数量
    var foreground = true

    companion object {
        lateinit var instance: BaseApplication
        lateinit var applicationScope: CoroutineScope
        @JvmName("instance") fun getInstance(): BaseApplication = instance
        fun getApplication(): BaseApplication = instance
        fun applicationScope(): CoroutineScope = applicationScope
        fun getAppContext(): Context = instance
        fun getContext(): Context = instance
        fun getScope(): CoroutineScope = applicationScope
        val appScope: CoroutineScope get() = applicationScope
    }

    /**
     * Makes the application itself a scope on the SupervisorJob, so one failing child coroutine
     * does not cancel the others.
     */
    override val coroutineContext get() = applicationScope.coroutineContext
    val scope: CoroutineScope get() = applicationScope

    // Set, it makes the next return to the foreground skip the hot-open report once (OKApp clears it).
    private var available = false
    fun isAvailable() = available
    fun setAvailable(value: Boolean) { available = value }

    override fun onCreate() {
        super.onCreate()
        // The scope is assigned before instance and before the utility setup, so code reached from
        // initUtils or a subclass can already launch on it.
        applicationScope = CoroutineScope(SupervisorJob())
        instance = this
        initUtils()
        registerActivityCallbacks()
    }

    open fun onAppForegroundChanged(foreground: Boolean) { }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).onTrimMemory(level)
    }


    /**
     * Util库初始化
     */
    fun initUtils() {
        Utils.init(this)
        setupWebView()
        // Log output is switched on only when BuildConfig.DEBUG is true.
        LogUtils.getConfig().isLogSwitch = BuildConfig.DEBUG
    }


    /**
     * 是否是主进程判定
     */
    fun isMainProcess(): Boolean { return packageName == getCurrentProcessName() }

    /**
     * 初始化Webview
     */
    fun setupWebView() {
        runCatching {
            WebView.setWebContentsDebuggingEnabled(false)
            // From Android P on, each process that uses WebView needs its own data directory.
            // Secondary processes get a suffix from their name, or a random 8-character UUID
            // prefix when the name is null or empty. runCatching drops the IllegalStateException
            // thrown if WebView is already loaded in this process.
            if (!isMainProcess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                var processName = getCurrentProcessName() ?: ""
                if(processName .isNullOrEmpty()) {
                    processName = UUID.randomUUID().toString().substring(0, 8)
                }
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取当前处于活跃状态的进程名称
     */
    @SuppressLint("WrongConstant")
    fun getCurrentProcessName(): String? {
        // Returns null when the service or process list is missing or empty, and an empty string
        // when no entry matches this pid; isMainProcess treats both as not the main process, and
        // setupWebView replaces both with a random suffix.
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = manager?.runningAppProcesses
        if (processes == null || processes.size == 0) return null

        val pid = Process.myPid()
        for (processInfo in processes) {
            if (processInfo != null && processInfo.pid == pid) {
                processInfo.processName?.let {
                    return it
                }
            }
        }
        return ""
    }

    /**
     * 注册监听Activity的生命周期
     */
    fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                // 在 Activity 启动时增加 Activity 数量
                if (activityCount==0) {
                    // Event and hook fire only on the 0→1 transition, before the counter is
                    // raised.
                    EventBus.getDefault().post(ForeBackgroundEvent(true))
                    // 当第一个 Activity 启动时，处于前台
                    onAppForegroundChanged(true)
                }
                // Example: A starts (0→1, foreground posted), B starts (1→2), A stops (2→1,
                // nothing posted), B stops (1→0, background posted).
                activityCount+=1
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                // 在 Activity 停止时减少 Activity 数量
                activityCount-=1
                if (activityCount==0) {
                    // Posted before onAppForegroundChanged(false), so EventBus subscribers are
                    // notified ahead of subclass overrides; the same order holds on the way to the
                    // foreground.
                    EventBus.getDefault().post(ForeBackgroundEvent(false))
                    // 当最后一个 Activity 停止时，处于后台
                    onAppForegroundChanged(false)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

}
