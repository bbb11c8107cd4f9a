/*
 * Base screen that inflates a ViewBinding through the constructor-supplied inflater, locks
 * orientation, styles the system bars, applies the chosen language and density adaptation, and
 * hides the soft keyboard when a press lands outside the focused input. onCreate runs a fixed
 * sequence: orientation, handleIntent, optional EventBus registration, initStatusBar,
 * setContentView with the lazily inflated binding, then initView. Subclasses override those hooks
 * rather than onCreate. Loading calls from any thread are moved onto the UI thread and act on one
 * lazily created LoadingDialog, which onDestroy releases.
 */
package com.quatelin.libbase.base

import androidx.viewbinding.ViewBinding
import kotlin.Function3 as ViewBindingInflater
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ui.popup.LoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.Utils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.language.MultiLanguages
import com.quatelin.libbase.dialog.LoadingDialog
import com.quatelin.libresource.R
import kotlin.LazyThreadSafetyMode
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus

open class BaseActivity<B: ViewBinding>(private val inflate: ViewBindingInflater<LayoutInflater, ViewGroup?, Boolean, B>) : AppCompatActivity(),LoadingView{

    /**
     * Created on the first showLoading and set back to null in onDestroy; only the UI-thread
     * helpers at the bottom of the class touch it.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Inflated on first access, which normally happens at setContentView in onCreate; the
     * synchronized lazy yields a single instance even if it is read from another thread.
     */
    val binding: B by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { inflateBinding() }

    /**
     * Views whose area must not count as outside when deciding whether to drop input focus;
     * subclasses add to it, and onDestroy clears it.
     */
    val touchableViews: MutableList<View> = mutableListOf()

    open fun isPortrait(): Boolean = true

    override fun getScope(): LifecycleCoroutineScope = lifecycleScope

    override fun showLoading(msg: String?) {
        runOnUiThread { showLoading(this@BaseActivity, msg) }
    }

    override fun dismissLoading() {
        // runCatching keeps an exception from runOnUiThread, or from the hide when already on the
        // UI thread (where it runs at once), from reaching the caller.
        runCatching { runOnUiThread { hideLoading(this@BaseActivity) } }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is locked on every API level except Android O (26); there the request is
        // skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) requestedOrientation = if(isPortrait()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // fromNew = false marks the launch intent, and onNewIntent passes true for later ones; it
        // runs before the content view is set.
        handleIntent(intent, false)
        if (isEventBusEnabled()) EventBus.getDefault().register(this)
        initStatusBar()
        // First read of binding, so inflation happens here, after the bar setup and before
        // initView uses the views.
        setContentView(binding.root)
        initView(savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent, true)
    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }

    open fun handleIntent(intent: Intent, fromNew: Boolean) {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initStatusBar() {
        with(ImmersionBar.with(this,false)){
            statusBarDarkFont(true)
            statusBarColor(R.color.color_white)
            fitsSystemWindows(true)
            hideBar(BarHide.FLAG_SHOW_BAR)
            navigationBarColor(R.color.color_white)
            navigationBarDarkIcon(true)
            init()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // 绑定语种
        super.attachBaseContext(MultiLanguages.attach(newBase))
        // The application context from Utils is passed through MultiLanguages.attach as well; its
        // return value is not kept.
        MultiLanguages.attach(Utils.getApp())
    }

    // 判断点击事件是否在 输入框内
    fun isOutsideEditText(v: View?, event: MotionEvent?): Boolean {
        // Returns false for null input or when the focused view is not an EditText, so the
        // keyboard is only hidden while an EditText has focus. Edges count as outside: an EditText
        // at (100, 200) sized 300×50 gives right 400 and bottom 250, so rawX 100 or 400 returns
        // true.
        if (v != null && event != null && v is EditText) {
            val localition = intArrayOf(0, 0)
            v.getLocationOnScreen(localition)
            val left = localition[0]
            val top = localition[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return (event.rawX <= left) || (event.rawX >= right) || (event.rawY <= top) || (event.rawY >= bottom)
        }
        return false
    }

    // 点击事件是否在 自定义view 内
    fun isTouchInside(touchableViews: MutableList<View>, event: MotionEvent?): Boolean {
        // Strict comparisons make a touch exactly on a view's edge count as outside; an empty list
        // or a null event returns false.
        if (touchableViews.isNotEmpty()) {
            if(event != null) {
                for (item in touchableViews) {
                    val localition = intArrayOf(0, 0)
                    item.getLocationOnScreen(localition)
                    val left = localition[0]
                    val top = localition[1]
                    val bottom = top + item.getHeight()
                    val right = left + item.getWidth()
                    if ((event.rawX > left) && (event.rawX < right) && (event.rawY > top) && (event.rawY < bottom)) return true
                }
            }
        }
        return false
    }

    // 按下时若点在输入框和自定义 view 之外,清除焦点并隐藏键盘
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the initial press is checked, so moves and releases never hide the keyboard; the
        // event always goes on to super afterwards.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view: View? = currentFocus
            if (!isTouchInside(touchableViews, ev)) {
                if (isOutsideEditText(view, ev)) {
                    view?.clearFocus()
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getResources(): Resources? {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            var minAutoSize = AutoSizeConfig.getInstance()
            // On the main thread only, rescales the display metrics to a 375-unit design size
            // before returning resources, basing the scale on width when AutoSize reports a screen
            // taller than wide.
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, minAutoSize.screenHeight > minAutoSize.screenWidth)
        }
        return super.getResources()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the dialog, drops the custom views and the dialog reference, then unregisters;
        // isEventBusEnabled must return the same value here as in onCreate so register and
        // unregister pair up.
        dismissLoading()
        touchableViews.clear()
        loadingDialog = null
        if (isEventBusEnabled()) EventBus.getDefault().unregister(this)
    }

    /**
     * Null parent and attachToParent = false, because setContentView attaches the root itself.
     */
    private fun inflateBinding(): B { return inflate.invoke(layoutInflater, null, false) }

    private fun showLoading(activity: BaseActivity<*>, msg: String?) {
        // Returns early when the activity is finishing or destroyed, or when the dialog is already
        // showing, so repeated calls do not stack dialogs; otherwise it reuses or creates the
        // dialog and sets its message.
        if (!ActivityUtils.isActivityAlive(activity)) return
        if (activity.loadingDialog?.isShowing == true) return
        if (activity.loadingDialog == null) activity.loadingDialog = LoadingDialog(activity)
        activity.loadingDialog?.setMessage(msg)
    }

    private fun hideLoading(activity: BaseActivity<*>) {
        if (activity.loadingDialog?.isShowing == true) activity.loadingDialog?.dismiss()
    }
}
