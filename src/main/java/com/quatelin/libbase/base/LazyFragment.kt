package com.quatelin.libbase.base

import com.quatelin.libbase.common.AppConstants
import androidx.viewbinding.ViewBinding
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * 懒加载的前提条件：尚未加载，userVisible = true，resumed = true
 * 平行感知事件流： userVisible = isVisibleToUser ， userVisible = !hidden
 * @param loaded 资源是否已经被加载
 * @param userVisible 当前Fragment是否展示给用户
 * @param hintReceived 是否接收到 setUserVisibleHint 回调
 * @param resumed 当前的 Fragment 是否为 resume 状态
 */
abstract class LazyFragment<B : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> B
) : BaseFragment<B>(inflate) {
    var loaded: Boolean = false
    private var userVisible: Boolean = false
    private var hintReceived: Boolean = false
    private var resumed: Boolean = false

    fun tryLoad() {
        if (!loaded && userVisible && resumed) {
            // Set before the callback so a tryLoad reached from inside onLazyLoad cannot run it
            // twice.
            loaded = true
            onLazyLoad()
        }
    }

    abstract fun onLazyLoad()

    /** True while the transfer page is not in front (it sets AppConstants.debugMode while resumed). */
    fun isInBackground(): Boolean = !AppConstants.debugMode

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset with the view so a recreated view loads again once visible and resumed.
        loaded = false
        userVisible = false
        hintReceived = false
        resumed = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        userVisible = !hidden
        tryLoad()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // A received setUserVisibleHint takes priority; isHidden is only used when no hint has
        // arrived.
        if (!hintReceived) {
            userVisible = !isHidden
        }
        tryLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        hintReceived = true
        tryLoad()
    }

}
