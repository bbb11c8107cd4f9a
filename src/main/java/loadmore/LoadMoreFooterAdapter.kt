/*
 * The holder looks up the four state views once, and binding shows the one that matches the load
 * state. setSelectMode turns BRVAH's automatic load at the list's end off while selecting and back
 * on afterwards; tapping the footer still asks for a page through invokeLoadMore or
 * invokeFailRetry.
 */
package loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.R
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

/**
 * The paged lists' footer (BRVAH's trailing load state on its brvah_trailing_load_more layout):
 * loading, tap to load more, tap to retry, or the end of the list. While the list is in select
 * mode no further page is loaded by scrolling.
 */
class LoadMoreFooterAdapter(isLoadEndDisplay: Boolean) : TrailingLoadStateAdapter<LoadMoreFooterAdapter.FooterHolder>(isLoadEndDisplay) {

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val loading: View = view.findViewById(R.id.load_more_loading_view)
        val complete: View = view.findViewById(R.id.load_more_load_complete_view)
        val fail: View = view.findViewById(R.id.load_more_load_fail_view)
        val end: View = view.findViewById(R.id.load_more_load_end_view)
    }

    fun setSelectMode(selecting: Boolean) {
        isAutoLoadMore = !selecting
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brvah_trailing_load_more, parent, false)
        return FooterHolder(view).apply {
            // Click handlers are set once per holder here, not on every bind.
            fail.setOnClickListener { invokeFailRetry() }
            complete.setOnClickListener { invokeLoadMore() }
        }
    }

    override fun onBindViewHolder(holder: FooterHolder, loadState: LoadState) {
        // Example: NotLoading at the end shows only end, NotLoading before it shows only complete,
        // and a state other than Loading, Error or NotLoading hides all four.
        val atEnd = loadState is LoadState.NotLoading && loadState.endOfPaginationReached
        holder.loading.isVisible = loadState is LoadState.Loading
        holder.fail.isVisible = loadState is LoadState.Error
        holder.end.isVisible = atEnd
        holder.complete.isVisible = loadState is LoadState.NotLoading && !atEnd
    }
}
