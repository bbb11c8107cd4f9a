/*
 * setOnLoadMoreListener adapts the three-method listener to BRVAH's trailing listener, so load,
 * retry and the allow check all reach one object. Subclasses can veto loading by overriding
 * isLoadBlocked, which is checked before the listener. The footer is one inflated layout holding
 * four state views, and binding shows at most one of them.
 */
package loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.quatelin.libbase.R

/**
 * The "load more" footer of a list: asks its listener for the next page when the end of the
 * list shows, unless the listener refuses; a failed page is retried by tapping the footer.
 */
open class LoadMoreAdapter(isLoadEndDisplay: Boolean) :
    TrailingLoadStateAdapter<LoadMoreAdapter.FooterHolder>(isLoadEndDisplay) {

    interface OnLoadMoreListener {
        fun onLoadMore()
        fun isLoadAllowed(): Boolean
        fun onRetry()
    }

    class FooterHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Default false; a subclass returns true to stop loading whatever the listener says.
     */
    open fun isLoadBlocked(): Boolean = false

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() = listener.onLoadMore()
            override fun onFailRetry() = listener.onRetry()
            // Both must pass, and && stops at the first false, so a blocked adapter never asks the
            // listener.
            override fun isAllowLoading(): Boolean = !isLoadBlocked() && listener.isLoadAllowed()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brvah_trailing_load_more, parent, false)
        // Only the fail view retries on tap; the other state views get no click handler here.
        view.findViewById<View>(R.id.load_more_load_fail_view).setOnClickListener { invokeFailRetry() }
        return FooterHolder(view)
    }

    override fun onBindViewHolder(holder: FooterHolder, loadState: LoadState) {
        // NotLoading with endOfPaginationReached shows the end view, otherwise the complete view;
        // any other state maps to 0, which matches no id, so all four are hidden.
        val shown = when (loadState) {
            is LoadState.Loading -> R.id.load_more_loading_view
            is LoadState.Error -> R.id.load_more_load_fail_view
            is LoadState.NotLoading -> if (loadState.endOfPaginationReached) R.id.load_more_load_end_view else R.id.load_more_load_complete_view
            else -> 0
        }
        for (id in listOf(R.id.load_more_loading_view, R.id.load_more_load_fail_view, R.id.load_more_load_end_view, R.id.load_more_load_complete_view)) {
            holder.view.findViewById<View>(id).visibility = if (id == shown) View.VISIBLE else View.GONE
        }
    }
}
