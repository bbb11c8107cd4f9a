/*
 * Lists the device's albums so the user can choose which ones to back up, then returns the choice
 * to the caller. The choice comes back as comma-separated folder ids under the "bucketIds" extra
 * with RESULT_OK. Each onResume reloads the albums, restores the stored selection and refreshes
 * the permission banner. Every selection change then goes through updateConfirmState, which
 * recomputes the counts and button labels. refreshAlbums depends on the adapter created in
 * initView; while that adapter is null, its null-safe calls do nothing.
 */
package com.quatelin.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter2.SelectBackupAlbumAdapter
import app.album.BackupAlbumUtil
import app.backup.album.SelectBackupAlbumBean
import app.databinding2.SelectBackupAlbumBinding
import backup.pref.BackupPreferences
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libparseui.activity.BaseParseActivity

/**
 * 选择备份相册
 */
class SelectBackupAlbumActivity : BaseParseActivity<SelectBackupAlbumBinding>(SelectBackupAlbumBinding::inflate){
    companion object{
        fun startActivity(context: Context?) {
            val intent = Intent(context, SelectBackupAlbumActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * Callers that need the "bucketIds" result launch this intent for a result; the
         * startActivity helper above does not.
         */
        fun createIntent(context: Context?): Intent {
            return Intent(context, SelectBackupAlbumActivity::class.java)
        }
    }
    private var albumAdapter: SelectBackupAlbumAdapter? = null
    private var totalCount = 0
    private var allSelected = false
    private var selectedCount = 0
    /**
     * Replaced by each refreshAlbums call.
     */
    private var albums: List<SelectBackupAlbumBean> = mutableListOf()
    private fun refreshAlbums() {
        albums = BackupAlbumUtil.loadAlbums(this)

        // Greys out the select-all text when there is nothing to select.
        val color = if (albums.isEmpty()) {
            com.quatelin.libresource.R.color.color_DEDEE0
        } else {
            com.quatelin.libresource.R.color.main_text_color
        }
        binding.tvSelectAll.setTextColor(getColor(color))
        totalCount = albums.size
        // Seeds a default selection when nothing is stored yet, before the stored ids are parsed
        // below.
        if (BackupPreferences.getBucketIds().isNullOrEmpty()) {
            BackupAlbumUtil.loadDefaultSelection()
        }
        // Cleared first so the selection from a previous resume does not stack with the restored
        // one.
        albumAdapter?.clearSelection()
        albumAdapter?.submitList(albums)
        albumAdapter?.isStateViewEnable = true
        val lastBucketIds = BackupPreferences.parseBucketIds(BackupPreferences.getBucketIds())
        // Positions of albums that were selected last time
        var positionsToToggle: List<Int>? = null
        // For example, stored ids 7 and 12 with albums whose folder ids are [12, 3, 7] toggle
        // positions 0 and 2. If parsing yields null, nothing is restored.
        if (lastBucketIds != null) {
            positionsToToggle = ArrayList()
            for (i in albums.indices) {
                if (lastBucketIds.contains(albums[i].folderId)) {
                    positionsToToggle.add(i)
                }
            }
        }
        if (positionsToToggle != null) {
            albumAdapter?.toggleSelection(*(positionsToToggle.toIntArray()))
        }
        updateConfirmState()
    }

    /**
     * For example, 2 of 5 selected puts 2 and 5 in the confirm text, enables confirm and shows
     * "select all". 5 of 5 shows "deselect all". With zero albums, allSelected stays false.
     */
    fun updateConfirmState() {
        selectedCount = albumAdapter?.selectedCount ?: 0
        allSelected = totalCount != 0 && selectedCount == totalCount
        binding.btnConfirm.setTextSafe(
            getString2(com.quatelin.libresource.R.string.str_confirm_select,selectedCount,totalCount)
        )
        binding.btnConfirm.isSelected = selectedCount > 0
        binding.btnConfirm.isEnabled = selectedCount > 0
        if (allSelected) {
            binding.tvSelectAll.setText(getString2(com.quatelin.libresource.R.string.deselect_all))
        } else {
            binding.tvSelectAll.setText(getString2(com.quatelin.libresource.R.string.select_all))
        }
    }
    override fun onResume() {
        super.onResume()
        // The banner shows for any permission state other than 1.
        binding.llMediaPermission.visibility = if (StoragePermissionHelper.getStoragePermissionState() != 1) View.VISIBLE else View.GONE
        refreshAlbums()
    }

    override fun initView(savedInstanceState: Bundle?){
        super.initView(savedInstanceState)
        binding.ivBack.setSingleClickListener {
            finish()
        }
        binding.tvSettings.setSingleClickListener {
            // The callback is empty, so the list is only reloaded by the next refreshAlbums call
            // on resume.
            StoragePermissionHelper.withStorageAccess { }
        }

        albumAdapter = SelectBackupAlbumAdapter()
        binding.rvAlbum.setLayoutManager(LinearLayoutManager(this))
        binding.rvAlbum.adapter = albumAdapter
        albumAdapter?.setStateViewLayout(this, com.quatelin.libbase.R.layout.view_empty)
        val emptyView = albumAdapter?.stateView
        if (emptyView != null) {
            val tvEmpty = emptyView.findViewById<TextView>(com.quatelin.libbase.R.id.tvEmpty)
            if (tvEmpty != null) {
                tvEmpty.setText(getString2(com.quatelin.libresource.R.string.str_no_albums))
            }
        }
        albumAdapter?.setOnItemClickListener { _, _, position ->
            albumAdapter?.toggleSelection(position)
            updateConfirmState()
        }

        binding.tvSelectAll.setSingleClickListener {
            // This reads the adapter's own isAllSelected rather than the activity's allSelected
            // field.
            if (albumAdapter?.isAllSelected == true) {
                //全不选
                albumAdapter?.clearSelection()
            } else {
                //全选
                albumAdapter?.selectAll()
            }
            updateConfirmState()
        }

        binding.btnConfirm.setSingleClickListener {
            // This is null if the adapter is missing. Confirm is disabled while nothing is
            // selected.
            val selectedBucketIds = albumAdapter?.getSelectedItems()
                ?.joinToString(",") { it.folderId.toString() }


            val intent = Intent()
            // The ids are only handed back to the caller; this screen does not write them to
            // BackupPreferences.
            intent.putExtra("bucketIds", selectedBucketIds)
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
