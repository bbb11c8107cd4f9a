/*
 * Shows the user's cloud folders in a two-column grid and switches between a login prompt, a
 * loading or failed panel, and the list. The first lazy load and every login or logout event go
 * through onLazyLoad, which either shows the login prompt or calls refresh. refresh shows the
 * loading state and asks the activity-shared view model for the first page. The view model's
 * folderResult and loadFailed then call showState with 4 or 3. A ConfigHolder event reloads the
 * page only when no folder of type 3 is in the list.
 */
package com.quatelin.cloud

import app.cloud.adapter.CloudFolderAdapter
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import app.cloud.databinding.FragmentCloudBinding
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.bean.CloudBean
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import app.model.ConfigHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.CommonRouter
import session.UserSession

/**
 * 云盘主页
 */
class CloudFragment : LazyFragment<FragmentCloudBinding>(FragmentCloudBinding::inflate) {
    /**
     * Scoped to the activity, so this view model and its live data are shared with other fragments
     * of the same activity.
     */
    private val viewModel: CloudViewModel by activityViewModels()
    val adapter = CloudFolderAdapter()
    var footerView: AddToCloudDialog? = null
    override fun initView(savedInstanceState: Bundle?) {
        binding?.ivAddCloudDownload?.setSingleClickListener {
            onPlaceholderAction()
        }
        binding?.rvCloud?.apply {
            layoutManager = QuickGridLayoutManager(context, 2)
            // Qualified with this@CloudFragment because, inside apply, a plain adapter would name
            // the RecyclerView's own property.
            adapter = this@CloudFragment.adapter
            this@CloudFragment.adapter.setStateViewLayout(context, com.quatelin.libbase.R.layout.view_empty)
        }
        binding?.btnCloudRetry?.setSingleClickListener {
            // If the user is logged out or offline, retry only shows a toast and the failed panel
            // stays.
            if (UserSession.isLoggedIn() && NetworkUtils.isConnected()){
                refresh()
            }else{
                ToastHelper.showShortRes(com.quatelin.libresource.R.string.network_connection_failed)
            }
        }
        binding?.btnLogin?.setSingleClickListener {
            CommonRouter.openLogin(context)
        }
        viewModel.loadFailed.observe(viewLifecycleOwner) {
            showState(3)
        }
        viewModel.folderResult.observe(viewLifecycleOwner) {
            // Turned on once a result arrives, so the empty layout can appear from then on when
            // the list is empty.
            adapter.isStateViewEnable = true
            // A null second clears the list and shows the failed state. Otherwise the CloudBean's
            // list is shown with state 4.
            adapter.submitList((if(it.second == null) null
            else (it.second as CloudBean).list))
            if (it.second == null){
                showState(3)
            }else{
                showState(4)
            }
        }
        // A second click within 50 ms of the first is dropped.
        adapter.setOnDebouncedItemClick(50) { _, _, position ->
            val item = adapter.getItem(position)
        }
    }

    override fun isEventBusEnabled(): Boolean = true
    override fun onLazyLoad() {
        if (!UserSession.isLoggedIn()){
            binding?.viewNoLogin?.show()
        }else{
            binding?.viewNoLogin?.hide()
            // When offline, the failed panel shows at once and no request is made.
            if (!NetworkUtils.isConnected()) showState(3) else refresh()
        }
    }
    fun refresh() {
        showState(1)
        viewModel.loadFirstPage()
    }
    // state: 1 loading, 3 failed, 4 list shown
    private fun showState(state: Int) {
        // Any state other than 4 makes the list invisible, keeping its space, and shows the panel.
        // States 1 and 3 then swap the progress bar against the failure text and retry button, and
        // any other value, e.g. 2, leaves those children as they were.
        when (state) {
            4 -> {
                binding?.viewNetError?.hide()
                binding?.rvCloud?.show()
            }
            else -> {
                binding?.rvCloud?.makeInvisible()
                binding?.viewNetError?.show()
                when (state) {
                    1 -> {
                        binding?.loadingBar?.show()
                        binding?.tvNetFail?.hide()
                        binding?.btnCloudRetry?.hide()
                    }
                    3 -> {
                        binding?.loadingBar?.hide()
                        binding?.tvNetFail?.show()
                        binding?.btnCloudRetry?.show()
                    }
                }
            }
        }
    }
    private fun onPlaceholderAction() {}
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        // Login and logout both re-run onLazyLoad so the prompt and the list match the new
        // session.
        onLazyLoad()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        onLazyLoad()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveSharingFileEvent(event: ConfigHolder){
        // If the list holds no folder of type 3, for example when it is empty, the page reloads.
        // If one exists, nothing happens.
        adapter.items.firstOrNull {it.folderType == 3}.run {
            if (this == null) onLazyLoad()
        }
    }

}
