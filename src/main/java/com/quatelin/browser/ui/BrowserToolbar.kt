/*
 * Connects the browser fragment's URL field, close icon and refresh icon to the current tab in
 * TabsManager and to the reload and stop callbacks that the host supplies. Progress updates drive
 * the toggle between two layouts. While the current tab reports less than 100, the progress bar
 * and close icon show and refresh is hidden. At 100, the reverse is shown. Closing stops the tab,
 * runs the host's stop callback, then forces the finished layout.
 */
package com.quatelin.browser.ui

import android.app.Activity
import android.view.View
import app.binding.FragmentBrowserBinding
import com.blankj.utilcode.util.LogUtils
import com.quatelin.browser.core.TabsManager
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.show
import router.CommonRouter

class BrowserToolbar(
    private val activity: Activity?,
    private val tabsManager: TabsManager,
    private var binding: FragmentBrowserBinding,
    private var reload: () -> Unit,
    private var stopLoading: () -> Unit
) {

    init {
        binding.tvBrowseUrl.setOnClickListener(::onUrlClick)
        binding.closeIcon.setOnClickListener(::onCloseClick)
        binding.refreshIcon.setOnClickListener(::onRefreshClick)
    }

    fun updateProgress(progress: Int) {
        binding.progressBar.progress = progress
        // Visibility is judged from the tab's own progress, not from the argument. With no current
        // tab the comparison becomes null != 100, which keeps the loading layout.
        setToolbarVisible(tabsManager.currentTab?.getProgress() != 100)
    }

    fun setToolbarVisible(visible: Boolean) {
        if(visible){
            binding.progressBar.show()
            binding.closeIcon.show()
            binding.refreshIcon.makeInvisible()
        }else{
            binding.progressBar.hide()
            binding.closeIcon.hide()
            binding.refreshIcon.show()
        }
    }

    fun setBarsVisible(visible: Boolean = true){
    }

    fun setHeaderVisible(visible: Boolean = true) {
    }

    fun showActionBar() {
        LogUtils.eTag("actionBar","visible")
        binding.root.show()
    }

    fun hideActionBar() {
        LogUtils.eTag("actionBar","gone")
        binding.root.hide()
    }

    fun setBrowserUrl(url: String?) {
        LogUtils.eTag("topBar","setBrowserUrl: ${UrlUtils.formatUrl(url?:"")}")
        // A null URL becomes an empty string before it is formatted, so the field is never given
        // null.
        binding.tvBrowseUrl.setText(UrlUtils.formatUrl(url?:""))
    }

    fun reload() = reload.invoke()

    /**
     * Goes through the same path as tapping close, so the icons are reset here too.
     */
    fun stopLoading() = onCloseClick(binding.closeIcon)

    private fun onCloseClick(view: View) {
        tabsManager.currentTab?.stopLoading()
        stopLoading.invoke()
        setToolbarVisible(false)
    }

    private fun onRefreshClick(v: View) {
        reload.invoke()
    }

    private fun onUrlClick(view: View) {
        val currentTab = tabsManager.currentTab
        // Opens search prefilled with the current tab's URL, or with an empty string when there is
        // no tab.
        CommonRouter.openSearch(activity, currentTab?.currentUrl.orEmpty())
    }
}
