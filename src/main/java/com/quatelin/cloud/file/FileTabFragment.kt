/*
 * Hosts a two-page tab screen whose selection mode is driven through the activity-scoped
 * CloudViewModel. Click handlers only write to the view model's LiveData (isEmpty, refreshing,
 * deleteEnabled), and the observers set up in observeViewModel read those values back to swap the
 * bars, update the count and the select-all label. The editing flag mirrors whether selection mode
 * is shown and is what hasSelectedItems reports. newInstance stores the back-button option in
 * arguments, which isShowBack reads lazily.
 */
package com.quatelin.cloud.file

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.quatelin.cloud.CloudFragment
import com.quatelin.cloud.CloudViewModel
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import app.cloud.databinding.FragmentFileTabBinding

class FileTabFragment : BaseFragment<FragmentFileTabBinding>(FragmentFileTabBinding::inflate) {

    private val viewModel: CloudViewModel by activityViewModels()

    /**
     * Copy of the last refreshing value seen by the observer, used to decide which way the
     * select-all button toggles.
     */
    private var allSelected = false
    /**
     * Read once on first access, so arguments must already be set, as newInstance does before the
     * fragment is attached.
     */
    val isShowBack: Boolean by lazy { readShowBack() }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {

            ivBack.apply {
                isVisible = isShowBack
                setSingleClickListener { v -> onBackClick(v) }
            }

            ivMenuView.setSingleClickListener { v -> onMenuClick(v) }

            // The binding is passed in explicitly so the handler can reset the count text without
            // a null check.
            tvCancel.setSingleClickListener { v -> onCancelClick(this,v) }

            tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))

            tvSelectAll.setSingleClickListener { v -> onSelectAllClick(v) }
        }

        setupViewPager()
        observeViewModel()
    }

    private fun setupViewPager() {
        val titles = arrayOf(
            getString2(R.string.tab_cloud),
            getString2(R.string.str_media_download)
        )

        // Uses childFragmentManager and the fragment's own lifecycle so the page fragments belong
        // to this fragment.
        val adapter = FileTabPagerAdapter(childFragmentManager, lifecycle)
        binding?.apply {
            viewPager.adapter = adapter
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = titles[position]
            }.attach()
        }
    }

    override fun onDestroyView() {
        // Unregistered here because the callback touches the binding, which is about to be torn
        // down.
        binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    // The menu button is hidden on the first page only
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding?.ivMenuView?.isVisible = position != 0
        }
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            updateMenuEnabled(loading)
        }
        viewModel.isEmpty.observe(viewLifecycleOwner) { showMode ->
            onSelectionModeChanged(showMode)
        }

        // totalPages carries the number of selected items here.
        viewModel.totalPages.observe(viewLifecycleOwner) { selectCount ->
            updateSelectCount(selectCount)
        }

        // refreshing carries the all-selected state here.
        viewModel.refreshing.observe(viewLifecycleOwner) { isAll ->
            updateSelectAllText(isAll)
        }
    }

    private fun onSelectionModeChanged(show: Boolean) {
        if (show) showSelectionMode() else hideSelectionMode()
    }

    private fun showSelectionMode() {
        binding?.apply {

            llBarLayout.hide()
            llSelectView.show()
            viewPager.isUserInputEnabled = false
        }
        viewModel.editing = true
    }


    private fun hideSelectionMode() {
        binding?.apply {

            llBarLayout.show()
            llSelectView.hide()
            viewPager.isUserInputEnabled = true
        }
        viewModel.editing = false
    }

    private fun updateMenuEnabled(enabled: Boolean) = binding?.apply {
        ivMenuView.isEnabled = enabled
    }

    private fun updateSelectAllText(isAll: Boolean) {
        if (isAll) {
            binding?.tvSelectAll?.text = getString2(R.string.deselect_all)
        } else {
            binding?.tvSelectAll?.text = getString2(R.string.select_all)
        }
        allSelected = isAll
    }

    private fun updateSelectCount(count: Int) {
        // Counts of 0 and 1 use the singular string; for example, 1 shows item_select_count and 3
        // shows items_select_count.
        if (count > 1) {
            binding?.tvSelectCount?.setTextSafe(getString2(R.string.items_select_count, count))
        } else {
            binding?.tvSelectCount?.setTextSafe(getString2(R.string.item_select_count, count))
        }
    }

    private fun onBackClick(view: View) = activity?.finish()

    private fun onMenuClick(view: View) {
        // Setting isEmpty to true enters selection mode through the observer, which hides the bar,
        // locks swiping and sets editing.
        viewModel.isEmpty.value = true
    }

    private fun onSelectAllClick(view: View) {
        // Toggles against the current state: with allSelected false, both values become true, and
        // the observer then shows deselect_all and sets allSelected to true.
        viewModel.deleteEnabled.value = !allSelected
        viewModel.refreshing.value = !allSelected
    }

    private fun onCancelClick(binding: FragmentFileTabBinding,view: View) {
        binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))
        // Clears the all-selected state before leaving selection mode, so the label is back to
        // select_all on the next entry.
        viewModel.refreshing.value = false
        viewModel.isEmpty.value = false
    }


    fun exitSelectMode() {
        // Without a view there are no observers to react, so nothing is changed.
        if (binding == null) return
        viewModel.isEmpty.value = false
    }

    /**
     * Reflects whether selection mode is shown, not how many items are actually selected.
     */
    fun hasSelectedItems(): Boolean = viewModel.editing

    inner class FileTabPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = 2

        /**
         * The position is ignored, so each page gets a new CloudFragment.
         */
        override fun createFragment(position: Int): Fragment {
            return CloudFragment()
        }
    }

    companion object {
        const val ARG_SHOW_BACK = "arg_show_back"

        fun newInstance(showBack: Boolean = false): FileTabFragment {
            return FileTabFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_SHOW_BACK, showBack)
                }
            }
        }
    }

    /**
     * Falls back to false when no arguments were supplied or the key is missing.
     */
    private fun readShowBack(): Boolean = arguments?.getBoolean(ARG_SHOW_BACK, false) ?: false
}
