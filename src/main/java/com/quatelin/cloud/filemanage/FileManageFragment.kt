/*
 * Lets the user walk the device's external storage one folder at a time and pick files to upload
 * into a cloud folder. The paths list is both the breadcrumb and the current folder: opening a
 * folder appends to it, back and breadcrumb taps trim it, and each change ends in loadFolder,
 * which lists the last entry on the IO dispatcher and feeds the result to the adapter. The adapter
 * owns the selection, and updateSelection reads it back into the buttons. Uploading passes
 * ensureDirSelected first, then queues one UploadParam per picked file and closes the activity.
 */
package com.quatelin.cloud.filemanage

import android.os.Bundle
import android.os.Environment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.album.BackupAlbumUtil
import app.cloud.adapter.FileManageAdapter
import app.cloud.databinding.FragmentFilesManageBinding
import app.cloud.databinding.ViewFileManageEmptyBinding
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.UploadParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.CommonRouter

/**
 * The local file picker for upload (FileManageActivity): browses the device's storage from its
 * root with a breadcrumb, folders first (BackupAlbumUtil.listFiles, filtered by selectType), picks
 * files (at most 500, FileManageAdapter) and queues them for upload to the cloud folder shown in
 * tvToDir, which llSelectDir changes through the upload-folder picker, as the photo picker does.
 */
class FileManageFragment : BaseFragment<FragmentFilesManageBinding>(FragmentFilesManageBinding::inflate) {

    companion object {
        /**
         * initView reads these keys back; a missing folderId or selectType becomes -1 and a
         * missing folderName becomes the my-upload label.
         */
        fun newInstance(folderId: Int, folderName: String, selectType: Int) = FileManageFragment().apply {
            arguments = bundleOf("folderId" to folderId, "folderName" to folderName, "selectType" to selectType)
        }
    }

    private val adapter = FileManageAdapter()
    private var folderId = -1
    private var folderName = ""
    private var selectType = -1
    /**
     * Set once a folder is picked in the dialog; from then on ensureDirSelected runs the upload
     * without the checkLogin step.
     */
    private var dirChosen = false
    private var uploadDirDialog: DialogFragment? = null

    /** The breadcrumb, storage root first: (path, name). */
    private val paths = mutableListOf<Pair<String, String>>()

    override fun initView(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        folderId = arguments?.getInt("folderId", -1) ?: -1
        folderName = arguments?.getString("folderName") ?: getString2(R.string.tab_my_upload)
        selectType = arguments?.getInt("selectType", -1) ?: -1
        binding.tvToDir.text = folderName
        // navigateUp returns true only at the root, so back climbs one folder per tap and closes
        // the activity only from there.
        binding.ivBack.setSingleClickListener { if (navigateUp()) activity?.finish() }
        binding.layoutFilePath.itemClick = { index, _ -> openPathAt(index) }
        binding.tvSelectAll.setSingleClickListener { toggleSelectAll() }
        binding.llSelectDir.setSingleClickListener { showUploadDirDialog() }
        binding.tvSelectCount.setSingleClickListener { ensureDirSelected(::uploadSelected) }

        binding.ryFiles.layoutManager = LinearLayoutManager(context)
        binding.ryFiles.adapter = adapter
        adapter.isStateViewEnable = true
        adapter.stateView = ViewFileManageEmptyBinding.inflate(layoutInflater, binding.ryFiles, false).root
        adapter.onListChanged = { updateSelection() }
        adapter.setOnDebouncedItemClick(300L) { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnDebouncedItemClick
            // fileType 0 counts as a folder and is opened by pushing it onto the breadcrumb; any
            // other type toggles its selection, and onMaxCount is told about the limit.
            if (item.fileType == 0) {
                paths.add(item.path to (item.name ?: ""))
                loadFolder()
            } else {
                adapter.toggleSelection(position, ::onMaxCount)
                updateSelection()
            }
        }

        // The root is paths[0] and is never removed by navigateUp or openPathAt, so paths.last()
        // in loadFolder always has an entry.
        val root = Environment.getExternalStorageDirectory()
        paths.add(root.absolutePath to getString2(R.string.all))
        loadFolder()
    }

    /** Back: up one folder; true when already at the storage root (the page may close). */
    fun navigateUp(): Boolean {
        if (paths.size <= 1) return true
        paths.removeAt(paths.size - 1)
        loadFolder()
        return false
    }

    private fun openPathAt(index: Int) {
        // A tap on the current folder or an index out of range does nothing; otherwise the entries
        // after index go: with four entries and index 1, the last two are removed and the second
        // is shown.
        if (index !in paths.indices || index == paths.size - 1) return
        while (paths.size > index + 1) paths.removeAt(paths.size - 1)
        loadFolder()
    }

    private fun loadFolder() {
        val (path, name) = paths.last()
        binding?.tvDownloadsTitle?.text = name
        binding?.layoutFilePath?.setData(paths.toList())
        viewLifecycleOwner.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) { BackupAlbumUtil.listFiles(path, selectType) }
            // Only the folder still shown takes the list.
            if (paths.lastOrNull()?.first == path) adapter.submitList(list.toMutableList(), null)
        }
    }

    private fun toggleSelectAll() {
        if (adapter.isAllSelected()) adapter.refreshAllItems() else adapter.selectAll(::onMaxCount)
        updateSelection()
    }

    private fun onMaxCount(max: Boolean) {
        if (max) ToastHelper.showShortRes(R.string.str_selector_number_tip)
    }

    private fun updateSelection() {
        val binding = binding ?: return
        val count = adapter.getSelectedCount()
        binding.tvSelectCount.isEnabled = count > 0
        // With 3 files picked the button shows str_upload_size filled with "3" and is enabled;
        // with none it is disabled and shows the plain upload text.
        binding.tvSelectCount.text = if (count > 0) getString2(R.string.str_upload_size, count.toString()) else getString2(R.string.upload)
        binding.tvSelectAll.text = getString2(if (adapter.isAllSelected()) R.string.deselect_all else R.string.select_all)
    }

    private fun ensureDirSelected(callback: () -> Unit) {
        // folderId 0 and the default -1 skip the check, as does a folder picked in the dialog;
        // otherwise CommonRouter.checkLogin receives the folder id and the callback.
        if (dirChosen || folderId == 0 || folderId == -1) {
            callback()
            return
        }
        CommonRouter.checkLogin(folderId, true, activity, callback)
    }

    private fun showUploadDirDialog() {
        // Without a live Dialog (never shown, or torn down) a new picker is created and shown;
        // otherwise the existing one is shown again.
        if (uploadDirDialog?.dialog == null) {
            uploadDirDialog = CommonRouter.createParseDialog(cancelable = true, isNew = false, isHorizontal = true) { selected, label ->
                folderId = selected ?: -1
                folderName = label.orEmpty()
                dirChosen = true
                binding?.tvToDir?.text = folderName
            }
            uploadDirDialog?.show(childFragmentManager, "SelectUploadDirDialogFragment")
        } else {
            uploadDirDialog?.dialog?.show()
        }
    }

    /** Queues the picked files for upload to the chosen cloud folder and closes the page. */
    private fun uploadSelected() {
        val params = adapter.getSelectedItems().map {
            // Types 1 and 2 are passed on and every other type, null included, is sent as 0; the
            // !! follows a check that the value is 1 or 2.
            UploadParam(it.path, folderId, if (it.fileType == 1 || it.fileType == 2) it.fileType!! else 0)
        }
        // With nothing selected, nothing is tracked or queued and the page stays open.
        if (params.isEmpty()) return
        PostTrackUtil.uploadClickNew(type = "file", quantity = params.size)
        OKUploadRepository.startUploadTask(context, params)
        activity?.finish()
    }
}
