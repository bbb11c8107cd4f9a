/*
 * Connects a page loader to FilesFragment: a pull-down refresh reloads the current folder through
 * its view model.
 */
package com.quatelin.cloud.file

import paging.PageLoader

class FilesRefreshCallback(val fragment: FilesFragment) : PageLoader.RefreshCallback {
    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        fragment.filesViewModel.loadFolder(fragment.currentFolderId)
    }

    /**
     * 怎么样才可以加载更多
     */
    override fun canLoadMore(): Boolean {
        // Loading more is blocked while the view model is loading or when L96() returns true.
        return !(fragment.filesViewModel.isLoading || fragment.smartRefreshLayout?.L96() == true)
    }

    override fun onRefreshFinished() {
    }
}
