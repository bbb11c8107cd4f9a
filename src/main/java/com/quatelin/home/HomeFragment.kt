/*
 * Home screen that shows a grid of shortcut sites and a grid of most-visited hosts, each opening
 * the browser when tapped. refreshData runs on every resume and whenever the fragment is shown
 * again: it seeds the shortcut grid with a history placeholder, shows or hides the how-to icon
 * from the stored app config, then loads shortcuts from OkRepository and replaces the list.
 * Most-visited data arrives both through a callback in onResume and through observing
 * viewModel.mostVisited, and both paths go through updateMostVisited. The lazy-load signal goes to
 * the host only when it implements OnHomeActionListener.
 */
package com.quatelin.home

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.Utils
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.home.databinding.FragmentHomeBinding
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.bean.ShortCut
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.room.bean.MostVisitedBean
import listener.OnHomeActionListener
import app.model.HowToDownloadEvent
import org.greenrobot.eventbus.EventBus
import app.prefs.AppPrefs
import router.CommonRouter

class HomeFragment : LazyFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    /**
     * Set only while attached, and only when the host context implements OnHomeActionListener; it
     * is cleared in onDetach so the fragment stops referring to the old host.
     */
    private var listener: OnHomeActionListener? = null
    private val viewModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }
    private val shortCutAdapter by lazy { ShortCutAdapter() }
    private val mostVisitedAdapter by lazy { MostVisitedAdapter() }


    /**
     * The label is shown only for a non-empty list, and the adapter gets at most the first five
     * items, e.g. eight beans give five cells, one row of the five-column grid.
     */
    private fun updateMostVisited(list: List<MostVisitedBean>) {
        binding?.tvMostVisited?.let {
            if (list.isNotEmpty()) {
                it.show()
            } else {
                it.hide()
            }
        }
        mostVisitedAdapter.submitList(list.take(5))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnHomeActionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
        viewModel.getMostVisitedList { list ->
            updateMostVisited(list)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            tvInput.setSingleClickListener { CommonRouter.openSearch(context) }
            ivHowToDownload.setSingleClickListener {
                EventBus.getDefault().post(HowToDownloadEvent())
            }
            context?.let {
                // Five columns, so nine fetched shortcuts plus the history placeholder fill two
                // full rows.
                rvHomeShortcut.layoutManager = GridLayoutManager(it, 5)
                rvHomeShortcut.adapter = shortCutAdapter
                rvMostVisited.layoutManager = GridLayoutManager(it, 5)
                rvMostVisited.adapter = mostVisitedAdapter
            }
            // Lets ImmersionBar pad the top bar for the status bar height.
            ImmersionBar.setTitleBar(this@HomeFragment, topBar)
            ivHomeDownload.setSingleClickListener {
                (activity as? BaseParseActivity<*>)?.showParseDialog(null, "home")
            }
        }
        shortCutAdapter.setOnItemClickListener { adapter, _, position ->
            adapter.items.getOrNull(position)?.let { any ->
                val shortCut = any as ShortCut
                if (context != null) {
                    // "-1" is the id given by createHistoryShortCutPlaceholder, so that cell opens
                    // web history, and no click tracking is posted for it.
                    if (shortCut.shortCutId == "-1") {
                        CommonRouter.openWebHistory(context)
                    } else {
                        shortCut.shortcutUrl?.let { url ->
                            CommonRouter.openBrowser(
                                context,
                                url,
                                "hot_web"
                            )
                        }
                        // Tracking is posted even when the url is null, with empty strings passed
                        // in its place.
                        PostTrackUtil.hotWebClick(
                            shortCut.shortCutId.orEmpty(),
                            shortCut.shortcutUrl.orEmpty(),
                            UrlUtils.getHost2(shortCut.shortcutUrl)
                        )
                    }
                }
            }
        }
        // 最常访问点击
        mostVisitedAdapter.setOnItemClickListener { adapter, _, position ->
            adapter.items.getOrNull(position)?.let { any ->
                val bean = any as MostVisitedBean
                if (context != null) {
                    CommonRouter.openBrowser(context, bean.host, "most_visit")
                }
            }
        }
        //调试模式：长按显示访问次数
        if (HomeBuildConfig.DEFAULT_FLAG) {
            // Long-click is only registered when the flag is true; returning true consumes the
            // long press.
            mostVisitedAdapter.setOnItemLongClickListener { adapter, _, position ->
                adapter.items.getOrNull(position)?.let { any ->
                    val bean = any as MostVisitedBean
                    ToastHelper.showShortRes(bean.count)
                }
                true
            }
        }

        // Bound to the fragment's own lifecycle; a null list becomes empty, which hides the label.
        viewModel.mostVisited.observe(this) { resultList ->
            updateMostVisited(resultList.orEmpty())
        }
    }

    /**
     * Placeholder cell with id "-1", the history title, the icon's resource id as a string and an
     * empty url.
     */
    private fun createHistoryShortCutPlaceholder() = ShortCut(
        "-1",
        getString2(R.string.history_title),
        R.mipmap.ic_home_history.toString(),
        ""
    )

    /** After a new app config (MainActivity): the how-to icon follows openAudit again. */
    fun refreshConfig() = refreshData()

    private fun refreshData() {
        // The placeholder is added only when the grid is empty, so the grid has a cell while the
        // request runs and an already loaded list is kept until the response replaces it.
        if (shortCutAdapter.items.isNullOrEmpty()) {
            shortCutAdapter.submitList(listOf(createHistoryShortCutPlaceholder()))
        }
        // Only an explicit false shows the icon; a missing config or true hides it.
        if (AppPrefs.getAppConfig()?.openAudit == false) {
            binding?.ivHowToDownload?.show()
        } else {
            binding?.ivHowToDownload?.hide()
        }
        launchAndCollect({
            OkRepository.getHomePage()
        }) {
            onSuccess { cuts ->
                if (cuts?.shortCuts.isNullOrEmpty()) {
                    shortCutAdapter.submitList(listOf(createHistoryShortCutPlaceholder()))
                } else {
                    // At most nine server shortcuts are kept and the placeholder is put first,
                    // e.g. twelve returned give nine plus one, ten cells.
                    val list = cuts!!.shortCuts.take(9).toMutableList()
                    list.add(0, createHistoryShortCutPlaceholder())
                    shortCutAdapter.submitList(list)
                }
            }
            // On failure the grid falls back to the placeholder alone.
            onError {
                shortCutAdapter.submitList(listOf(createHistoryShortCutPlaceholder()))
            }
        }
    }

    /**
     * Gives the input view's top on screen minus the status bar height, or 0 without a binding;
     * e.g. top 150 and status bar 60 give 90.
     */
    fun getStatusBarOffset(): Int {
        val view = binding?.tvInput ?: return 0
        val statusBarHeight = ImmersionBar.getStatusBarHeight(Utils.getApp())
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1] - statusBarHeight
    }

    override fun onLazyLoad() {
        // Nothing happens when the host did not implement the listener.
        listener?.onHomeLazyLoad()
    }

    companion object {
        const val TITLE = "主页"
    }
}
