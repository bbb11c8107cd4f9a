/*
 * Shows a DownloadFragment for one folder, built from the folder id, running-only flag and
 * hierarchy that start puts into the launching Intent, with the folder name as the title. A
 * toolbar swaps between a normal bar and a selection bar, driven by LiveData in TransferViewModel.
 * Clicks here write selection values into the ViewModel. The observers registered in initView turn
 * those values back into the menu's enabled state, the selected-count text, the select-all label
 * and the visible bar.
 */
package com.quatelin.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.FragmentUtils
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.transfer.download.DownloadFragment
import app.transfer.databinding.ActivitySubtransferBinding

class SubTransferActivity : BaseParseActivity<ActivitySubtransferBinding>(ActivitySubtransferBinding::inflate) {
    /**
     * Mirrors the last folderExpanded value so the select-all click knows which way to toggle.
     */
    private var allSelected = false
    /**
     * Sent as the first element of every selection Pair and used as the key into viewModel.flags;
     * nothing in this class changes it from 0.
     */
    private var selectedPosition = 0
    private val viewModel: TransferViewModel by lazy {
        ViewModelProvider(this)[TransferViewModel::class.java]
    }

    /**
     * Read lazily from the Intent on first access, which happens during initView; a missing or
     * null extra yields an empty string.
     */
    private val folderId: String by lazy {
        intent?.getStringExtra(EXTRA_FOLDER_ID) ?: ""
    }
    private val isOnlyRunning: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_ONLY_RUNNING, false) ?: false
    }
    /**
     * Defaults to 1 here and in start alike.
     */
    private val hierarchy: Int by lazy {
        intent?.getIntExtra(EXTRA_HIERARCHY, 1) ?: 1
    }
    private val folderName: String by lazy {
        intent?.getStringExtra(EXTRA_FOLDER_NAME) ?: ""
    }

    private fun observeViewModel() {
        // Only the Boolean half of the pair is used: true enables the menu button that enters
        // selection mode.
        viewModel.downloadSelection.observe(this) { result ->
            if (result.second) {
                binding.ivMenuView.isEnabled = true
            } else {
                binding.ivMenuView.isEnabled = false
            }
        }

        viewModel.progressCounts.observe(this) { pair ->
            val selectedCount = pair.second
            // Counts of 0 and 1 both use the singular string, while for example 2 uses
            // items_select_count.
            if (selectedCount > 1) {
                binding.selectCountText.setTextSafe(getString2(com.quatelin.libresource.R.string.items_select_count, selectedCount.toString()))
            } else {
                binding.selectCountText.setTextSafe(getString2(com.quatelin.libresource.R.string.item_select_count, selectedCount.toString()))
            }
        }

        // folderExpanded carries the all-selected state: true shows the deselect-all label.
        viewModel.folderExpanded.observe(this) { isExpanded ->
            if (isExpanded) {
                binding.tvSelectAll.text = getString2(com.quatelin.libresource.R.string.deselect_all)
            } else {
                binding.tvSelectAll.text = getString2(com.quatelin.libresource.R.string.select_all)
            }

            allSelected = isExpanded
        }
        viewModel.uploadSelection.observe(this) { result ->
            if (result.second) {
                showSelectMode()
            } else {
                showNormalMode()
            }
            // The bar switch and the flags entry for selectedPosition are updated for both true
            // and false.
            viewModel.flags[selectedPosition] = result.second
        }
    }

    private fun showSelectMode() {
        binding.llToolbar.hide()
        binding.llSelectView.show()
    }

    private fun showNormalMode() {
        binding.llToolbar.show()
        binding.llSelectView.hide()
    }

    /**
     * debugMode is true only between this activity's onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        AppConstants.debugMode = false
    }

    override fun onResume() {
        super.onResume()
        AppConstants.debugMode = true
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setSingleClickListener {
            finish()
        }
        binding.tvTitle.setEllipsizedByLines(folderName, null, false)
        // The menu stays disabled until downloadSelection reports true.
        binding.ivMenuView.isEnabled = false
        binding.ivMenuView.setSingleClickListener {
            // Entering selection mode goes through the ViewModel, and the uploadSelection observer
            // then hides the toolbar.
            viewModel.uploadSelection.value = Pair(selectedPosition, true)
        }
        binding.tvCancel.setSingleClickListener {
            // Cancel leaves selection mode and resets the count label to zero. It also clears
            // folderExpanded, whose observer then resets allSelected and the select-all label.
            viewModel.uploadSelection.value = Pair(selectedPosition, false)
            binding.selectCountText.setTextSafe(getString2(com.quatelin.libresource.R.string.item_select_count, 0))
            viewModel.folderExpanded.value = false
        }
        binding.selectCountText.setTextSafe(getString2(com.quatelin.libresource.R.string.item_select_count, 0))
        binding.tvSelectAll.setSingleClickListener {
            // Requests the inverse of the current state. For example, with allSelected false both
            // values become true, and the folderExpanded observer then shows deselect-all and sets
            // allSelected to true.
            viewModel.transferSelection.value = Pair(selectedPosition, !allSelected)
            viewModel.folderExpanded.value = !allSelected
        }
        observeViewModel()

        // This is where folderId, isOnlyRunning and hierarchy are first read, since the fragment
        // arguments come from those lazy fields.
        loadDownloadFragment()
    }

    fun loadDownloadFragment() {
        // Each call adds a new fragment instance into flContainer; initView calls it once.
        FragmentUtils.add(
            supportFragmentManager,
            DownloadFragment.Companion.createInstance(
                folderId,
                isOnlyRunning,
                hierarchy
            ),
            R.id.flContainer
        )
    }

    companion object {
        internal const val EXTRA_FOLDER_ID = "extra_folder_id"
        internal const val EXTRA_ONLY_RUNNING = "extra_only_running"
        internal const val EXTRA_HIERARCHY = "extra_hierarchy"
        internal const val EXTRA_FOLDER_NAME = "extra_folder_name"

        /**
         * folderName is required. A null folderId is stored as null and read back as an empty
         * string, and a null context starts nothing.
         */
        fun start(
            context: Context?,
            folderId: String? = null,
            onlyRunning: Boolean = false,
            hierarchy: Int? = 1,
            folderName: String
        ) {
            val intent = Intent(context, SubTransferActivity::class.java)
            intent.putExtra(EXTRA_FOLDER_ID, folderId)
            intent.putExtra(EXTRA_HIERARCHY, hierarchy)
            intent.putExtra(EXTRA_ONLY_RUNNING, onlyRunning)
            intent.putExtra(EXTRA_FOLDER_NAME, folderName)
            context?.startActivity(intent)
        }
    }
}
