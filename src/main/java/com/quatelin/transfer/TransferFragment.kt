/*
 * Hosts a three-page ViewPager2 (download, upload, offline) with a TabLayout, and switches the
 * header between a toolbar and a selection bar. Header clicks write Pairs of (page index, value)
 * into the activity-scoped TransferViewModel. Observers of that same LiveData then drive the
 * header state, so the child pages and this fragment talk only through the shared model. EventBus
 * login and logout events turn page swiping on or off, and StatusHolder events pick a tab. When
 * the host activity implements TransferCallback, it is told about the low-space view and given a
 * screen offset for an expand popup.
 */
package com.quatelin.transfer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.floating.event.StatusHolder
import app.transfer.databinding.TransferFragmentBinding as FragmentTransferBinding
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setGlobalClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libresource.R
import com.quatelin.transfer.download.DownloadFragment
import com.quatelin.transfer.offline.OfflineFragment
import com.quatelin.transfer.upload.UploadFragment
import callback.TransferCallback
import session.UserSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransferFragment : BaseFragment<FragmentTransferBinding>(FragmentTransferBinding::inflate) {

    /**
     * Scoped to the activity, so the pages hosted here and this fragment read and write the same
     * LiveData instances.
     */
    private val viewModel: TransferViewModel by activityViewModels()
    private var listener: TransferCallback? = null
    private val grayColor: Int = Color.parseColor("#FFDEDEE0")
    /**
     * Holds one entry per page, indexed by position. It records whether that page last reported a
     * selection, so the menu button can be restored when the user returns to that page.
     */
    private val selectedStates: Array<Boolean> = arrayOf(false, false, false)
    /**
     * Mirrors the last folderExpanded value. The select-all click sends its negation, so this
     * decides whether the click selects or deselects.
     */
    private var allSelected = false
    private var pageChangeListener: ((Int) -> Unit)? = null
    /**
     * Read once from arguments on first use. Missing arguments give false here and TAB_DOWNLOAD
     * below.
     */
    private val showBack by lazy {
        arguments?.getBoolean(ARG_SHOW_BACK, false) ?: false
    }
    private val tabType by lazy {
        arguments?.getInt(ARG_TAB, TAB_DOWNLOAD) ?: TAB_DOWNLOAD
    }

    companion object {
        const val TAB_DOWNLOAD = 0
        const val TAB_UPLOAD = 1
        const val TAB_OFFLINE = 2
        private const val ARG_SHOW_BACK = "isShowBack"
        private const val ARG_TAB = "type"

        /**
         * Options go into the arguments bundle, so they survive fragment recreation.
         */
        fun newInstance(isShowBack: Boolean, tab: Int): TransferFragment {
            return TransferFragment().apply {
                arguments = bundleOf(
                    ARG_SHOW_BACK to isShowBack,
                    ARG_TAB to tab
                )
            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Restores the stored menu state for the newly shown page. For example, switching to
            // page 1 after it reported true enables the button even if page 0 reported false.
            binding?.ivMenuView?.isEnabled = selectedStates[position]
            // 通知页面切换
            getPageChangeListener()?.invoke(position)
        }
    }

    fun setPageChangeListener(listener: ((Int) -> Unit)?) {
        this.pageChangeListener = listener
    }

    fun getPageChangeListener(): ((Int) -> Unit)? = pageChangeListener

    /**
     * True when any page's flag is true; the uploadSelection observer sets these flags.
     */
    fun hasSelection(): Boolean = viewModel.flags.any { it }

    /**
     * Runs when uploadSelection carries true, despite its name. It hides the toolbar, shows the
     * selection bar and locks tab switching.
     */
    private fun showNormalMode() {
        binding?.toolbar?.hide()
        binding?.selectView?.show()
        setSelectable(false)
    }

    /**
     * Runs when uploadSelection carries false. It brings the toolbar back, hides the selection bar
     * and makes tabs usable again.
     */
    private fun showSelectMode() {
        binding?.toolbar?.show()
        binding?.selectView?.hide()
        setSelectable(true)
    }

    private fun observeViewModel() {
        // true asks the host to refresh its low-space view and false hides it. Nothing happens
        // when no callback host is attached.
        viewModel.loading.observe(viewLifecycleOwner) { isSelectable ->
            if (isSelectable) {
                listener?.refreshLowSpaceView()
            } else {
                listener?.hideLowSpaceView()
            }
        }
        // The pair is (page index, has selection). The index must be 0 to 2, because
        // selectedStates has three entries.
        viewModel.downloadSelection.observe(viewLifecycleOwner) {
            binding?.ivMenuView?.isEnabled = it.second
            selectedStates[it.first] = it.second
        }
        viewModel.progressCounts.observe(viewLifecycleOwner) {
            // Only counts above one use the plural string, so 0 and 1 both use the singular form.
            if (it.second > 1) {
                binding?.selectCountText.setTextSafe(getString2(R.string.items_select_count, it.second))
            } else {
                binding?.selectCountText.setTextSafe(getString2(R.string.item_select_count, it.second))
            }
        }
        // Updates the label and the local mirror together, so the next click toggles from the
        // state that is shown.
        viewModel.folderExpanded.observe(viewLifecycleOwner) { selectAll ->
            if (selectAll) {
                binding?.tvSelectAll?.text = getString2(R.string.deselect_all)
            } else {
                binding?.tvSelectAll?.text = getString2(R.string.select_all)
            }
            allSelected = selectAll
        }
        // true comes from the menu button; false comes from cancel or deselectAll. The flag is
        // stored under the page currently shown, not under the index carried in the pair.
        viewModel.uploadSelection.observe(viewLifecycleOwner) {
            if (it.second) {
                showNormalMode()
            }else {
                showSelectMode()
            }
            binding?.let { bind ->
                viewModel.flags[bind.viewPager.currentItem] = it.second
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        // The order must match the positions in createFragment, since the mediator labels tab n
        // with titles[n].
        val titles = arrayOf(
            getString2(R.string.str_media_download),
            getString2(R.string.upload),
            getString2(R.string.tab_save_cloud)
        )

        val adapter = TabPagerAdapter(childFragmentManager, lifecycle)
        binding?.apply {
            viewPager.adapter = adapter
            // Swiping is allowed only for a logged-in user. onLoginInEvent and onLoginOut change
            // this later.
            viewPager.isUserInputEnabled = UserSession.isLoggedIn()
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = titles[position]
            }.attach()

            viewPager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * Pages are owned by this fragment's childFragmentManager and follow its lifecycle.
     */
    inner class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * Must stay equal to the size of the titles array and of selectedStates.
         */
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                TAB_DOWNLOAD -> DownloadFragment.createInstance(isInRootDir = true)
                TAB_UPLOAD -> UploadFragment()
                TAB_OFFLINE -> OfflineFragment()
                else -> Fragment()
            }
        }
    }

    /**
     * Locks or unlocks both swiping and tab taps. Unlocking enables swiping without checking the
     * login state.
     */
    private fun setSelectable(selectable: Boolean) {
        binding?.viewPager?.isUserInputEnabled = selectable
        if (selectable) {
            binding?.tabLayout?.setTabTextColors(ColorUtils.getColor(R.color.sub_text_color), ColorUtils.getColor(R.color.main_text_color))
            binding?.tabLayout?.setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.main_color))
        } else {
            // When locked, the indicator and both text states share one gray, so no tab looks
            // selected.
            binding?.tabLayout?.setSelectedTabIndicatorColor(grayColor)
            binding?.tabLayout?.setTabTextColors(grayColor, grayColor)
        }
        binding?.apply {
            // Each tab view is disabled too, because isUserInputEnabled only stops swiping, not
            // the taps the mediator turns into page changes.
            for (index in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(index)
                tab?.view?.isEnabled = selectable
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement TransferCallback, the bottom bar and offset calls are
        // skipped.
        if (context is TransferCallback) {
            listener = context
        }
    }

    override fun onDestroyView() {
        // Undoes the registration made in setupViewPager, so the callback is not left on the pager
        // once its view is gone.
        binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference, so no callback reaches an activity the fragment has left.
        listener = null
    }


    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginInEvent(event: LoginInEvent) {
        // Skips events that arrive after the view is gone.
        if (viewDestroyed) return
        binding?.viewPager?.isUserInputEnabled = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        if (viewDestroyed) return
        // After logout the pager is locked, sent to the download page, and sizeCounts is reset to
        // (0, 0).
        binding?.viewPager?.isUserInputEnabled = false
        binding?.viewPager?.setCurrentItem(0)
        viewModel.sizeCounts.value = Pair(0, 0)
    }

    /**
     * The event is ignored while the fragment is hidden or its view is destroyed; otherwise
     * event.state goes through selectTab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeViewEvent(event: StatusHolder) = if (isHidden || viewDestroyed) {
        /* ignore */
    } else {
        selectTab(event.state)
    }

    /**
     * With no binding the comparison is null != 0, so this returns true.
     */
    fun isNotOnFirstTab(): Boolean {
        return binding?.viewPager?.currentItem != TAB_DOWNLOAD
    }

    /**
     * Any value other than TAB_UPLOAD or TAB_OFFLINE falls back to the download page. Every branch
     * also posts (tab, 0) to sizeCounts.
     */
    fun selectTab(tabType: Int) {
        when (tabType) {
            TAB_UPLOAD -> {
                binding?.viewPager?.setCurrentItem(TAB_UPLOAD)
                viewModel.sizeCounts.value = Pair(TAB_UPLOAD, 0)
            }

            TAB_OFFLINE -> {
                binding?.viewPager?.setCurrentItem(TAB_OFFLINE)
                viewModel.sizeCounts.value = Pair(TAB_OFFLINE, 0)
            }

            else -> {
                binding?.viewPager?.setCurrentItem(TAB_DOWNLOAD)
                viewModel.sizeCounts.value = Pair(TAB_DOWNLOAD, 0)
            }
        }
    }

    /**
     * setupViewPager runs first, so the adapter is set before selectTab at the end requests a
     * page.
     */
    override fun initView(savedInstanceState: Bundle?) = setupViewPager().also {
        binding?.apply {
            if (showBack) {
                ivBack.show()
                ivBack.setGlobalClickListener {
                    activity?.finish()
                }
                titleText.setTypeface(null, Typeface.NORMAL)
            }

            // Starts disabled until downloadSelection or a page switch reports a selection.
            ivMenuView.isEnabled = false
            ivMenuView.setGlobalClickListener {
                viewModel.uploadSelection.value = Pair(viewPager.currentItem, true)
            }

            // Cancel also resets the counter to zero and clears folderExpanded, so the label goes
            // back to its select form.
            tvCancel.setGlobalClickListener {
                viewModel.uploadSelection.value = Pair(viewPager.currentItem, false)
                selectCountText.setTextSafe(getString2(R.string.item_select_count, 0))
                viewModel.folderExpanded.value = false
            }
            selectCountText.setTextSafe(getString2(R.string.item_select_count, 0));

            // For example, with allSelected false the click posts (current page, true) to
            // transferSelection and true to folderExpanded. That observer then shows the deselect
            // label and sets allSelected to true.
            tvSelectAll.setGlobalClickListener {
                viewModel.transferSelection.value = Pair(viewPager.currentItem, !allSelected)
                viewModel.folderExpanded.value = !allSelected
            }
            // 已经 layout 过：直接读取坐标
            if (viewPager.isLaidOut && !viewPager.isLayoutRequested) {
                // The popup offset is the pager's top edge on screen plus 46 dp. When layout is
                // already done, it is read at once.
                val offsetArray = IntArray(2)
                viewPager.getLocationOnScreen(offsetArray)
                listener?.showExpandPopup(offsetArray[1] + dpToPx(46f))
            } else {
                // 尚未 layout：用监听器
                viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener is removed first, so the offset is sent only once, on the
                        // first layout pass rather than on every later change.
                        viewPager.removeOnLayoutChangeListener(this)
                        val offsetArray = IntArray(2)
                        viewPager.getLocationOnScreen(offsetArray)
                        listener?.showExpandPopup(offsetArray[1] + dpToPx(46f))
                    }
                })
            }
        }
        observeViewModel()
        // Shows the tab given in the arguments, or the download tab by default.
        selectTab(tabType)
    }

    /**
     * Posts false for the current page. The uploadSelection observer turns this into
     * showSelectMode and a false flag.
     */
    fun deselectAll() {
        binding?.let {
            viewModel.uploadSelection.value = Pair(it.viewPager.currentItem, false)
        }
    }

}
