/*
 * Fragment base built like BaseActivity: the binding comes from the constructor inflater but lives
 * only between onCreateView and onDestroyView. EventBus registration spans onCreate to onDestroy,
 * and loading requests are forwarded to the host when it is a BaseActivity.
 */
package com.quatelin.libbase.base

import androidx.viewbinding.ViewBinding
import kotlin.Function3 as ViewBindingInflater
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ui.popup.LoadingView
import org.greenrobot.eventbus.EventBus

open class BaseFragment<B : ViewBinding>(private val inflate: ViewBindingInflater<LayoutInflater, ViewGroup?, Boolean, B>) : Fragment(),LoadingView{
    /**
     * Null outside the view lifecycle, so callbacks that may outlive the view must null-check it.
     */
    var binding: B? = null

    var viewDestroyed = true

    override fun getScope(): LifecycleCoroutineScope = lifecycleScope

    /**
     * Does nothing when the fragment is detached or the host is not a BaseActivity.
     */
    override fun showLoading(msg: String?) {
        (context as? BaseActivity<*>)?.showLoading(msg)
    }

    override fun dismissLoading() {
        (context as? BaseActivity<*>)?.dismissLoading()    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater rather than the parameter, with attach
        // false because the fragment manager adds the returned view to the container.
        binding = inflate.invoke(layoutInflater, container, false)
        viewDestroyed = false
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }

    open fun initView(savedInstanceState: Bundle?) { }

    override fun onDestroy() {
        super.onDestroy()
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        // The flag flips before super and before binding is cleared, so any check during teardown
        // already sees the view as gone.
        viewDestroyed = true
        super.onDestroyView()
        binding = null
    }
}
