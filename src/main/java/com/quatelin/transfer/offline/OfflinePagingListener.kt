/*
 * Adapts OfflineFragment to LoadMoreHelper: next page increments pageNum before onLoadMore, reload
 * reuses it, and nothing loads during refresh or load-more.
 */
package com.quatelin.transfer.offline

import paging.LoadMoreHelper

class OfflinePagingListener(private val fragment: OfflineFragment) : LoadMoreHelper.PagingListener {

	override fun loadNextPage() {
		fragment.pageNum++
		fragment.onLoadMore()
	}

	override fun canLoadMore(): Boolean {
		return !fragment.isLoadingMore && !fragment.isRefreshing
	}

	override fun reloadCurrentPage() {
		fragment.onLoadMore()
	}
}
