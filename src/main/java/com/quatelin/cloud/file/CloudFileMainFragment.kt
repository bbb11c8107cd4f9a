/*
 * Hosts the cloud files screen: a one-page ViewPager2 holds the root FilesFragment, and each
 * opened folder is another FilesFragment stacked over it in flContainer with a back-stack entry.
 * The root and folder fragments call back through FolderListener and FilesSelectListener, so
 * folder taps, file changes, selection mode, select counts and upload visibility all come here and
 * drive the toolbar, select bar and sort control. filesFragment is set only when the adapter's
 * createFragment runs. folderFragment points at the last folder opened until removeFolderFragment
 * clears it. Sort changes arrive as EventBus events and are read back from AppPrefs.fileSortType.
 */
package com.quatelin.cloud.file

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.cloud.databinding.CloudFileMainBinding as FragmentCloudFileMainBinding
import app.prefs.AppPrefs
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libupload.utlis.ViewHelper
import listener.FolderListener
import listener.FilesSelectListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.CommonRouter
import event.FileSortChangeEvent

/**
 * 云文件主页面 Fragment
 */
class CloudFileMainFragment(var hideBackButton: Boolean = true) :
    BaseFragment<FragmentCloudFileMainBinding>(FragmentCloudFileMainBinding::inflate),
    FolderListener,
    FilesSelectListener {

    /**
     * The root list. It stays null until the pager builds its page, so every use goes through a
     * safe call.
     */
    var filesFragment :FilesFragment? = null
    /**
     * The folder fragment opened last by openFolder. It is cleared only by removeFolderFragment.
     */
    private var folderFragment: FilesFragment? = null

    /**
     * Returning true opts this fragment into EventBus, which fileSortChangeEvent depends on.
     */
    override fun isEventBusEnabled(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        // After recreation, the fragment manager can restore a folder fragment in flContainer
        // while folderFragment in this new instance is null, so it is removed and the screen
        // starts from the root list.
        if (savedInstanceState != null) {
            // 防止重复使用旧的实例
            removeFolderFragment()
        }

        bindSelectionViews()
        setupViewPager()
    }



    private fun bindSelectionViews() {
        // If the view is not bound, nothing is wired and no click listeners exist.
        val binding = this.binding ?: return
        // Offsets the toolbar below the status bar.
        ImmersionBar.setTitleBar(this, binding.llToolbar)

        if (hideBackButton) {
            binding.imgBack.hide()
            binding.tvTitle.setTypeface(null, Typeface.BOLD)
        } else {
            binding.imgBack.show()
            binding.imgBack.setSingleClickListener { finishHost(this,it) }
            binding.tvTitle.setTypeface(null, Typeface.NORMAL)
        }

        binding.tvCancel.setSingleClickListener { onCancelClick(this,it) }
        // Starts at zero with the singular string, the same form updateSelectCount uses for counts
        // of 0 or 1.
        binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))
        binding.tvSelectAll.setSingleClickListener { onSelectAllClick(this,it) }
        // Sorting always acts on the root list, even while a folder is open on top.
        binding.llSort.setSingleClickListener { onSortClick(this,it) }
        binding.tvPhotos.setSingleClickListener { onPhotosClick(this,it) }
        binding.tvVideos.setSingleClickListener { onVideosClick(this,it) }
        binding.tvAudios.setSingleClickListener { onAudiosClick(this,it) }
        binding.tvBackups.setSingleClickListener { onBackupsClick(this,it) }
        ViewHelper.setSortLabel(binding.tvSortType, binding.icSortDirection, AppPrefs.fileSortType)

        binding.tvSearch.setSingleClickListener { onSearchClick(this, it) }
    }

    private fun finishHost(fragment: CloudFileMainFragment, it: View) {
      // Does nothing when the fragment is detached and activity is null.
      fragment.activity?.finish()
    }

    private  fun onBackupsClick(fragment: CloudFileMainFragment, view: View) {
        CommonRouter.openCloudBackupSettings(fragment.context)
    }

    /**
     * Photos, videos and audios each log a tracking event, then open the same media route with 0,
     * 1 and 2 respectively.
     */
    private  fun onAudiosClick(fragment: CloudFileMainFragment, view: View) {
        PostTrackUtil.cloudFilesAudios()
        CommonRouter.openCloudMedia(fragment.context, 2)
    }

    private  fun onVideosClick(fragment: CloudFileMainFragment, view: View) {
        PostTrackUtil.cloudFilesVideos()
        CommonRouter.openCloudMedia(fragment.context, 1)
    }

    private  fun onPhotosClick(fragment: CloudFileMainFragment, view: View) {
        PostTrackUtil.cloudFilesPhotos()
        CommonRouter.openCloudMedia(fragment.context, 0)
    }

    private  fun onSearchClick(fragment: CloudFileMainFragment, view: View) {
        CommonRouter.openCloudSearch(fragment.context)
    }

    private  fun onSortClick(fragment: CloudFileMainFragment, it: View) {
        fragment.filesFragment?.showSortDialog()
    }

    override fun onUploadVisibilityChanged(visible: Boolean) {
        // Sorting is disabled while the upload view is visible and enabled again when it hides.
        if (visible) {
            ViewHelper.setViewEnabled(binding?.llSort, false)
        } else {
            ViewHelper.setViewEnabled(binding?.llSort, true)
        }
    }

    override fun onFilesChanged(changed: Boolean) {
        // The root refreshes only when it reports a need. The folder is removed in either case, so
        // any file change returns the user to the root list.
        if (filesFragment?.isRefreshNeeded() == true) {
            filesFragment?.refresh()
        }
        removeFolderFragment()
    }

    private  fun onSelectAllClick(fragment: CloudFileMainFragment, view: View) {
        fragment.filesFragment?.refreshSelection()
    }

    private  fun onCancelClick(fragment: CloudFileMainFragment, it: View) {
        fragment.exitSelectMode()
    }

    private fun exitSelectMode() {
        filesFragment?.cancelSelection()
    }

    /**
     * 在该页面有些逻辑，直接处理，不要返回给activity
     */
    fun handleBackPressed(): Boolean {
        // Traced: with the select bar shown, selection is cancelled and the result is false.
        // Otherwise a folder that handles the press also gives false. With no folder, or a folder
        // that declines, the result is true.
        if(isSelectBarVisible()){
            filesFragment?.cancelSelection()
        }else{
            if(folderFragment?.handleBackPress() != true){
                return true
            }
        }
        return false
    }

    /**
     * 是否有选择标语条出现
     */
    private fun isSelectBarVisible(): Boolean {
        return binding?.llSelectView?.visibility == View.VISIBLE
    }

    override fun onSelectModeChanged(selectMode: Boolean) {
        // A true flag enables sort, shows the toolbar, hides the select bar and enables nested
        // scrolling. A false flag disables sort, hides the toolbar but keeps its space, shows the
        // select bar, resets its labels to "select all" and zero, and collapses the app bar.
        if (selectMode) {
            ViewHelper.setViewEnabled(binding?.llSort, true)
            binding?.llToolbar?.show()
            binding?.llSelectView?.hide()
            enterSelectionMode()
        } else {
            ViewHelper.setViewEnabled(binding?.llSort, false)
            binding?.llToolbar?.makeInvisible()
            binding?.llSelectView?.show()
            binding?.tvSelectAll?.setText(getString2(R.string.select_all))
            binding?.tvSelectCount?.setTextSafe(getString2(R.string.item_select_count, 0))
            resetSelectionUi()
        }
    }

    override fun updateSelectAllText(selectAll: Boolean) {
        if (selectAll) {
            binding?.tvSelectAll?.setText(getString2(R.string.deselect_all))
        } else {
            binding?.tvSelectAll?.setText(getString2(R.string.select_all))
        }
    }

    override fun updateSelectCount(count: Int) {
        // Example: 3 selects items_select_count with "3". Both 1 and 0 fall to the singular
        // item_select_count.
        if (count > 1) {
            this.binding?.tvSelectCount?.setTextSafe(
                getString2(
                    R.string.items_select_count,
                    count.toString()
                )
            )
        } else {
            this.binding?.tvSelectCount?.setTextSafe(
                getString2(
                    R.string.item_select_count,
                    count.toString()
                )
            )
        }
    }

    fun resetSelectionUi() {
        // Collapses the app bar with animation and stops the root list's scrolling from moving it.
        binding?.layoutAppBar?.setExpanded(false, true)
        filesFragment?.setNestedScrollEnabled(false)
    }

    fun enterSelectionMode() {
        filesFragment?.setNestedScrollEnabled(true)

    }


    /**
     * 设置ViewPager
     */
    private fun setupViewPager() {
        // Pages are owned by childFragmentManager and this fragment's lifecycle, so they live and
        // die with this screen.
        val adapter = FilesPagerAdapter(childFragmentManager, lifecycle)
        binding?.viewPager?.apply {
            setAdapter(adapter)
            // With saving off, the pager keeps no view state of its own across recreation, and
            // createFragment sets filesFragment again.
            isSaveEnabled=false
        }
    }


    override fun onFolderSelected(pid: Int, name: String) {
        openFolder(pid, name)
    }

    fun openFolder( pid: Int, name: String) {
        val fragment  =  FilesFragment()
        this.folderFragment = fragment
        fragment.openFolderWithState(
            pid, name, true, true,
            false, fragment,this
        )
        // Puts the root entry (id 0, cloud files title) at the head of the folder's path so its
        // breadcrumb starts from the root.
        fragment.prependPath(listOf(Pair(0, getString2(R.string.str_cloud_files))))
        // 添加到当前容器
        childFragmentManager.beginTransaction().apply {
            add(com.quatelin.cloud.R.id.flContainer, fragment)
            addToBackStack(null) // 点击系统返回时移除
            commit()
        }

    }



    inner class  FilesPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * One page only, the root folder.
         */
        override fun getItemCount(): Int = 1

        override fun createFragment(position: Int): Fragment {
            // Each call replaces the outer field, so it always holds the page created most
            // recently.
            this@CloudFileMainFragment.filesFragment  = FilesFragment()
            filesFragment!!.openFolderWithState(
                0, getString2(R.string.str_cloud_files), false, false,
                folderListener = this@CloudFileMainFragment, selectListener = this@CloudFileMainFragment
            )
            // Hands the header's download and refresh views to the root list. They are null if the
            // view is already gone.
            filesFragment!!.setRefreshViews(binding?.ivAddCloudDownload, binding?.llRefresh)

            return filesFragment!!
        }

    }


    /**
     * 移除旧的文件夹
     */
    fun removeFolderFragment(){
        // findFragmentById returns the fragment added last to the container, so each call removes
        // at most one folder. The commit runs asynchronously.
        childFragmentManager.findFragmentById(com.quatelin.cloud.R.id.flContainer)?.let { fragment ->
            if (fragment is FilesFragment) {
                childFragmentManager.beginTransaction().apply {
                    remove(fragment)
                    commit()
                    LogUtils.dTag("test_log","执行移除fragment")
                    folderFragment = null
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fileSortChangeEvent(event: FileSortChangeEvent) {
        // The label is rebuilt from the saved preference, not from the event's fields.
        ViewHelper.setSortLabel(binding?.tvSortType,binding?.icSortDirection, AppPrefs.fileSortType)
    }

}
