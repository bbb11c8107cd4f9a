/*
 * Shows the photo, video or audio section of the cloud drive, chosen by the key_media_type extra
 * (0, 1 or 2), as tabs of fragments in a ViewPager2. Pages are found through the adapter's "f" +
 * position tags and queried through MediaProvider. The shared MediaViewModel holds selection,
 * counts, emptiness and sort state as LiveData. The observers here swap the normal and selection
 * bars and enable action buttons. Actions work on the current page's selected ids. When an action
 * finishes, selectionLiveData is set to (sourceType, false) to leave selection mode.
 */
package com.quatelin.cloud.media

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import backup.pref.BackupPreferences
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.media.audio.AudiosFragment
import com.quatelin.cloud.media.photos.PhotosFragment
import com.quatelin.cloud.media.pop.PhotosFilterPop
import com.quatelin.cloud.media.pop.PhotosMorePop
import com.quatelin.cloud.media.pop.VideosFilterPop
import com.quatelin.cloud.media.videos.VideosFragment
import com.quatelin.cloud.pop.CreateFolderDialogFragment
import com.quatelin.cloud.pop.SelectUploadDirDialogFragment
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setGlobalClickListener
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.snack.CommendBellSnack
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem
import app.cloud.databinding.CloudMediaBinding
import app.dialog2.DeleteConfirmDialog
import app.dialog2.showTitleAlterDialog
import event.PlayListUpdateEvent
import org.greenrobot.eventbus.EventBus
import app.listpopup.FileDetailPop
import app.listpopup.SortPopup
import app.prefs.AppPrefs
import router.CommonRouter
import share.util.ShareHelper
import cloud.nortatec.CloudPrefs
import cloud.nortatec.CloudUtils
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

class CloudMediaActivity : BaseParseActivity<CloudMediaBinding>(CloudMediaBinding::inflate) {
    /**
     * Tab text and indicator colour used while tabs are disabled in selection mode.
     */
    private val lineColor = ColorUtils.getColor(R.color.color_line)

    private lateinit var viewModel: MediaViewModel
    /**
     * Mirrors deleteDoneLiveData; the select-all button sends its negation.
     */
    private var allSelected = false
    private var photosFilterPop: PhotosFilterPop? = null
    private var videosFilterPop: VideosFilterPop? = null

    private var photosMorePop: PhotosMorePop? = null

    private var sortPop: SortPopup? = null

    // Hint view inflated from a stub when the photo list is empty
    private var extraView: View? = null

    /**
     * 0 is photos, 1 is videos and 2 is audio; a missing extra means photos.
     */
    private val mediaType by lazy { intent?.getIntExtra("key_media_type", 0) ?: 0 }


    /**
     * Enables actions for a given selection count. Download, share, delete and move need at least
     * one item, and detail needs exactly one. Rename is driven through isSelected rather than
     * isEnabled. Each text label copies its icon's state.
     */
    private fun updateActionButtons(size: Int) {


        binding.menuActionView.ivDownload.isEnabled = size > 0
        binding.menuActionView.ivShare.isEnabled = size > 0
        binding.menuActionView.ivDelete.isEnabled = size > 0
        binding.menuActionView.ivRename.isSelected = size == 1
        binding.menuActionView.ivMove.isEnabled = size > 0
        binding.menuActionView.ivDetail.isEnabled = size == 1

        binding.menuActionView.run {
            tvDownload.isEnabled = ivDownload.isEnabled
            tvShare.isEnabled = ivShare.isEnabled
            tvDelete.isEnabled = ivDelete.isEnabled
            tvRename.isSelected = ivRename.isSelected
            tvMove.isEnabled = ivMove.isEnabled
            tvDetail.isEnabled = ivDetail.isEnabled
        }
        // The play-history delete button only changes its look, never its enabled state. It shows
        // the active icon and colour when something is selected and the greyed ones otherwise.
        if (binding.tvDeletePlayRecord.isVisible) {
            if (size > 0) {
                binding.tvDeletePlayRecord.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.ic_transfer_delete,
                    0,
                    0
                )
                binding.tvDeletePlayRecord.setTextColorRes(R.color.main_text_color)
            } else {
                binding.tvDeletePlayRecord.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.ic_transfer_delete_un,
                    0,
                    0
                )
                binding.tvDeletePlayRecord.setTextColorRes(R.color.sub_text_color)
            }

        }
    }


    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(this) { isUpdating ->
            if (isPhotoTab()) {
                binding.dateSelectView.alpha = if (isUpdating) 1f else 0f
            }
        }
        // The pair is (sourceType, in selection mode). The view model's own mode is updated after
        // the bars are swapped.
        viewModel.selectionLiveData.observe(this) { pair ->
            if (pair.second) {
                enterSelectMode()
            } else {
                exitSelectMode()
            }
            viewModel.setSelectMode(pair.second)
        }
        // Changing the date grouping reloads only the current photos page.
        binding.dateSelectView.onSelectedCallback = { position ->
            viewModel.setGroupMode(position)
            val fragment = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? PhotosFragment
            fragment?.loadAlbumsData(true)
        }

        // deleteDoneLiveData holds the all-selected state. True shows "deselect all", and
        // allSelected keeps the value for the next tap.
        viewModel.deleteDoneLiveData.observe(this) {
            if (it) {
                binding.tvSelectAll.text = getString2(R.string.deselect_all)
            } else {
                binding.tvSelectAll.text = getString2(R.string.select_all)
            }
            allSelected = it
        }
        // pair.second is the selected count. Counts above 1 use the plural string, so 0 and 1 use
        // the singular.
        viewModel.progressLiveData.observe(this) { pair ->
            if (pair.second > 1) {
                binding.tvSelectCount.setTextSafe(getString2(R.string.items_select_count, pair.second))
            } else {
                binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, pair.second))
            }
            updateActionButtons(pair.second)
        }
        // pair.first shows the action bar. On the recent-audio tab a separate action bar is used
        // and the button states are left alone.
        viewModel.sortChangedLiveData.observe(this) { pair ->
            if (isAudioRecentTab()) {
                binding.menuActionViewAudioRecent.isVisible = pair.first
            } else {
                binding.menuActionView.root.isVisible = pair.first
                if (isPhotoTab()) {
                    binding.dateSelectView.isInvisible = pair.first
                }
                if (pair.first) {
                    updateActionButtons(pair.second)
                }
            }
        }
        // The backup hint stub is inflated at most once, the first time a photo list is empty
        // while backup is off, because a ViewStub can only be inflated once. Every emission also
        // ends any pull-to-refresh.
        viewModel.emptyLiveData.observe(this) { isEmpty ->
            if (isEmpty && isPhotoTab() && !BackupPreferences.isBackupEnabled() && extraView == null) {
                extraView = binding.viewStub.inflate()
            }
            extraView?.isVisible = isEmpty && !BackupPreferences.isBackupEnabled()
            binding.emptyDataLayout.isVisible = isEmpty
            binding.hasDataLayout.isVisible = !isEmpty
            if (isEmpty && binding.dateSelectView.isVisible) {
                binding.dateSelectView.hide()
            }
            binding.llRefresh.finishRefresh()
        }
        // The filter or sort icon is shown only while this value is true. On the audio tab,
        // initPager sets it from the restored page.
        viewModel.allSelectedLiveData.observe(this) {
            binding.ivMediaFilter.isVisible = it
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun initStatusBar() {
        immersionBar {
            statusBarDarkFont(true)
            navigationBarColor(R.color.color_white)
            navigationBarDarkIcon(false)
            hideBar(BarHide.FLAG_SHOW_BAR)
            statusBarColor(R.color.color_white)
            fitsSystemWindows(true)
        }
    }

    /**
     * Sets up the header, search, selection bar and menus for the media type, then the app bar,
     * pager and observers. The view model is created first because later steps and the click
     * handlers read it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[MediaViewModel::class.java]
        binding.ivBack.setGlobalClickListener { finish() }
        val type = mediaType

        val title = when (type) {
            0 -> getString2(R.string.albums)
            1 -> getString2(R.string.cloud_file_videos)
            2 -> getString2(R.string.cloud_file_audios)
            else -> ""
        }
        binding.tvTitle.setTextSafe(title)
        val tabTitle = when (type) {
            0 -> getString2(R.string.search_images)
            1 -> getString2(R.string.search_videos)
            2 -> getString2(R.string.search_audios)
            else -> ""
        }
        binding.ivBarSearch.setGlobalClickListener { binding.flSearchImg.performClick() }
        binding.tvSearchType.setTextSafe(tabTitle)

        binding.ivBarMenu.setGlobalClickListener { showMoreMenu() }
        binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))
        binding.dateSelectView.visibility = if (isPhotoTab()) View.VISIBLE else View.GONE
        binding.ivBarMenu.visibility = if (isPhotoTab()) View.VISIBLE else View.GONE
        binding.tvCancel.setGlobalClickListener {
            // Cancel leaves selection mode and clears the all-selected state.
            viewModel.selectionLiveData.value = viewModel.sourceType to false
            binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))
            viewModel.deleteDoneLiveData.value = false
        }
        binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))
        // Select all asks the current source type's page to select or clear everything, and flips
        // the stored state.
        binding.tvSelectAll.setGlobalClickListener {
            viewModel.downloadStateLiveData.value = viewModel.sourceType to !allSelected
            viewModel.deleteDoneLiveData.value = !allSelected
        }
        binding.ivMediaFilter.setGlobalClickListener { onFilterButtonClick() }
        // Search is blocked in selection mode. Media types 0, 1 and 2 open cloud search with
        // search types 2, 3 and 4.
        binding.flSearchImg.setGlobalClickListener {
            if (viewModel.isSelectMode()) {
                return@setGlobalClickListener
            }
            when (mediaType) {
                0 -> {
                    PostTrackUtil.cloudFilesSearch("albums")
                    CommonRouter.openCloudSearch(this, 2)
                }

                1 -> {
                    PostTrackUtil.cloudFilesSearch("videos")
                    CommonRouter.openCloudSearch(this, 3)
                }

                2 -> {
                    PostTrackUtil.cloudFilesSearch("audios")
                    CommonRouter.openCloudSearch(this, 4)
                }
            }
        }
        binding.tvNoRecord.text = when (mediaType) {
            0 -> getString2(R.string.no_photos_yet)
            1 -> getString2(R.string.no_videos_yet)
            2 -> getString2(R.string.no_audios_yet)
            else -> ""
        }
        binding.tvUploadMedia.text = when (mediaType) {
            0 -> getString2(R.string.upload_photos)
            1 -> getString2(R.string.str_upload_videos)
            2 -> getString2(R.string.upload_audios)
            else -> ""
        }

        binding.tvUploadMedia.setGlobalClickListener { uploadAction() }

        binding.llRefresh.setOnRefreshListener {
            refreshFragments()
        }


        initMenuActions()

        bindAppBar()
        initPager()
        observeViewModel()
    }


    /**
     * Each icon forwards its click to the matching text label, so one handler serves both.
     */
    private fun initMenuActions() {
        val menu = binding.menuActionView
        menu.ivDownload.setGlobalClickListener { menu.tvDownload.performClick() }
        menu.ivShare.setGlobalClickListener { menu.tvShare.performClick() }
        menu.ivDelete.setGlobalClickListener { menu.tvDelete.performClick() }
        menu.ivRename.setGlobalClickListener { menu.tvRename.performClick() }
        menu.ivMove.setGlobalClickListener { menu.tvMove.performClick() }
        menu.ivDetail.setGlobalClickListener { menu.tvDetail.performClick() }
        menu.tvDownload.setGlobalClickListener { downloadSelected() }
        menu.tvShare.setGlobalClickListener { showShareDialog() }
        menu.tvDelete.setGlobalClickListener { showDeleteDialog() }
        menu.tvRename.setGlobalClickListener { showRenameFromSelection() }
        menu.tvMove.setGlobalClickListener { showMoveDialog() }
        menu.tvDetail.setGlobalClickListener { showDetailPop() }
        binding.tvDeletePlayRecord.setGlobalClickListener { deletePlayRecord() }
    }

    /**
     * The toolbar search icon is hidden at offset 0, when the app bar is fully expanded, and shown
     * at any other offset. Tapping it performs the search box's click.
     */
    private fun bindAppBar() {
        binding.layoutAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            binding.ivBarSearch.visibility = if (i == 0) View.GONE else View.VISIBLE
        })
    }


    private fun isPhotoTab(): Boolean = mediaType == 0
    private fun isVideoTab(): Boolean = mediaType == 1
    private fun isAudioTab(): Boolean = mediaType == 2

    /**
     * The recent-audio page uses source type 1, as in columns in initPager.
     */
    private fun isAudioRecentTab(): Boolean = mediaType == 2 && viewModel.sourceType == 1

    /**
     * Builds tab titles, fragments and source-type codes for the media type in matching order.
     * Position i shows tabs[i] and uses columns[i] as its source type; for example, photos
     * position 1 is the backups tab with type 5. The last viewed position is restored from
     * CloudPrefs and saved again on each page change.
     */
    private fun initPager() {
        val type = mediaType
        val tabs = when (type) {
            0 -> listOf(
                getString2(R.string.all_photos),
                getString2(R.string.cloud_file_backups),
                getString2(R.string.uploads),
                getString2(R.string.cloud_save),
                getString2(R.string.from_share)
            )

            1 -> listOf(
                getString2(R.string.all_videos),
                getString2(R.string.cloud_save),
                getString2(R.string.uploads),
                getString2(R.string.cloud_file_backups),
                getString2(R.string.from_share)
            )

            2 -> listOf(
                getString2(R.string.all_audios),
                getString2(R.string.recently)
            )

            else -> emptyList()
        }

        val fragments: List<Fragment> = when (type) {
            0 -> listOf(
                PhotosFragment.newInstance(0),
                PhotosFragment.newInstance(5),
                PhotosFragment.newInstance(2),
                PhotosFragment.newInstance(1),
                PhotosFragment.newInstance(3)
            )

            1 -> listOf(
                VideosFragment.newInstance(0),
                VideosFragment.newInstance(1),
                VideosFragment.newInstance(2),
                VideosFragment.newInstance(5),
                VideosFragment.newInstance(3)
            )

            2 -> listOf(
                AudiosFragment.newInstance(),
                AudiosFragment.newInstance(1)
            )

            else -> emptyList()
        }

        val columns = when (type) {
            0 -> listOf(0, 5, 2, 1, 3)
            1 -> listOf(0, 1, 2, 5, 3)
            2 -> listOf(0, 1)
            else -> emptyList()
        }

        val lastIndex = when {
            isPhotoTab() -> CloudPrefs.lastPhotoIndex
            isVideoTab() -> CloudPrefs.lastVideoIndex
            else -> CloudPrefs.lastAudioIndex
        }


        if (isAudioTab()) {
            binding.tabLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

            // On audio the sort icon is visible only when the restored page is the first one, all
            // audios.
            viewModel.allSelectedLiveData.value = if (lastIndex > 0) false else true
        }
        binding.viewPager.adapter = MediaPagerAdapter(fragments, supportFragmentManager, lifecycle)
        // Keeping every page alive lets the refresh and filter loops find each fragment by its
        // tag.
        binding.viewPager.offscreenPageLimit = fragments.size

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabs.getOrNull(position)
            // On photos and videos, the last tab's end padding is doubled.
            if (position == tabs.lastIndex && !isAudioTab()) {
                val pl = tab.view.paddingEnd
                tab.view.setPadding(tab.view.paddingLeft, tab.view.paddingTop, pl * 2, tab.view.paddingBottom)
            }
        }.attach()

        // A stored index outside the columns list gives source type 0.
        viewModel.sourceType = columns.getOrNull(lastIndex) ?: 0
        binding.viewPager.setCurrentItem(lastIndex, false)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // When no fragment is found under the page's tag, the source type falls back to 0.
                // The new page's reset() runs before its position is saved.
                val fragment = supportFragmentManager.findFragmentByTag("f" + position) as? MediaProvider
                viewModel.sourceType = fragment?.getIndex() ?: 0
                fragment?.reset()
                if (isPhotoTab()) {
                    CloudPrefs.lastPhotoIndex = position
                } else if (isVideoTab()) {
                    CloudPrefs.lastVideoIndex = position
                } else {
                    CloudPrefs.lastAudioIndex = position
                }
            }
        })
    }


    /**
     * True when the current page reports isPaused(); the more menu uses it to enable select all.
     */
    private fun isFragmentSelectedAll(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MediaProvider
        return fragment?.isPaused() == true
    }

    private fun isCurrentAllTab(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MediaProvider
        return fragment?.isAllTab() ?: false
    }

    // ViewPager2 tags its pages "f" + position
    private fun getSelectedIds(): List<Int>? {
        val fragment = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MediaProvider
        return fragment?.getCodes()
    }

    /**
     * Locks tab clicks and swiping so the selection stays on one page.
     */
    private fun enterSelectMode() {
        binding.llBarLayout.hide()
        binding.llSelectView.show()
        binding.tvSearchType.setTextColorRes(R.color.color_line)
        binding.ivMediaFilter.setImageResource(R.mipmap.ic_media_filter_un)
        setTabsEnabled(false)
    }

    private fun exitSelectMode() {
        binding.llBarLayout.show()
        binding.llSelectView.hide()
        binding.tvSearchType.setTextColorRes(R.color.sub_text_color)
        binding.ivMediaFilter.setImageResource(R.mipmap.ic_media_filter)
        binding.tvSelectAll.text = getString2(R.string.select_all)
        binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))

        setTabsEnabled(true)
    }

    /**
     * Ignored in selection mode. Photos and videos open a filter popup, audio a sort popup.
     */
    private fun onFilterButtonClick() {
        if (viewModel.isSelectMode()) {
            return
        }
        when (mediaType) {
            0 -> showPhotoFilter()
            1 -> showVideoFilter()
            2 -> showSortPop()
        }
    }

    /**
     * The popup is created once. A new filter is stored in MediaFilterUtil; the current page
     * reloads at once, and the other photo pages are only flagged to reload.
     */
    private fun showPhotoFilter() {
        if (photosFilterPop == null) {
            photosFilterPop = PhotosFilterPop(this).apply {
                this.filterCallback = {
                    MediaFilterUtil.photoFilter = it
                    (0 until (binding.viewPager.adapter?.itemCount ?: 0))
                        .forEach { index ->
                            val fragment = supportFragmentManager.findFragmentByTag("f" + index) as? PhotosFragment
                            if (index == binding.viewPager.currentItem) {
                                fragment?.loadAlbumsData(true)
                            } else {
                                fragment?.setPendingReloadFlag(true)
                            }

                        }
                }
            }
        }

        photosFilterPop?.showPopupWindow()
    }

    /**
     * Same pattern as the photo filter: the filter is stored in MediaFilterUtil, the current video
     * page reloads, and the others get needsRefresh.
     */
    private fun showVideoFilter() {
        if (videosFilterPop == null) {
            videosFilterPop = VideosFilterPop(this).apply {
                this.listener = {
                    MediaFilterUtil.videoFilter = it
                    (0 until (this@CloudMediaActivity.binding.viewPager.adapter?.itemCount ?: 0))
                        .forEach { index ->
                            val fragment = supportFragmentManager.findFragmentByTag("f" + index) as? VideosFragment
                            if (index == this@CloudMediaActivity.binding.viewPager.currentItem) {
                                fragment?.loadVideoData(true)
                            } else {
                                fragment?.needsRefresh = true
                            }
                        }
                }
            }
        }

        videosFilterPop?.showPopupWindow()
    }

    /**
     * While selecting, this disables swiping and tab clicks and greys the tabs with the line
     * colour; enabling restores the normal colours.
     */
    private fun setTabsEnabled(enabled: Boolean) {
        binding.viewPager.isUserInputEnabled = enabled

        if (enabled) {
            binding.tabLayout.setTabTextColors(
                ColorUtils.getColor(R.color.sub_text_color),
                ColorUtils.getColor(R.color.main_text_color)
            )
            binding.tabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.main_color))
        } else {
            binding.tabLayout.setSelectedTabIndicatorColor(lineColor)
            binding.tabLayout.setTabTextColors(lineColor, lineColor)
        }

        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            tab?.view?.isEnabled = enabled
        }
    }

    /**
     * Pull to refresh: the current photo or video page reloads with both flags true, and the other
     * pages are flagged. On audio only the current page reloads. The photo filter popup is also
     * marked for refresh.
     */
    private fun refreshFragments() {
        if (isPhotoTab()) {
            val count = binding.viewPager.adapter?.itemCount ?: 0
            for (index in 0 until count) {
                val fragment = supportFragmentManager.findFragmentByTag("f" + index) as? PhotosFragment
                if (index == binding.viewPager.currentItem) {
                    fragment?.loadAlbumsData(true, true)
                } else {
                    fragment?.setPendingReloadFlag(true)
                }
            }
            photosFilterPop?.setNeedRefresh(true)
        } else if (isVideoTab()) {
            val count = binding.viewPager.adapter?.itemCount ?: 0
            for (index in 0 until count) {
                val fragment = supportFragmentManager.findFragmentByTag("f" + index) as? VideosFragment
                if (index == binding.viewPager.currentItem) {
                    fragment?.loadVideoData(true, true)
                } else {
                    fragment?.needsRefresh = true
                }
            }
        } else if (isAudioTab()) {
            val count = binding.viewPager.adapter?.itemCount ?: 0
            for (index in 0 until count) {
                val fragment = supportFragmentManager.findFragmentByTag("f" + index) as? AudiosFragment
                if (index == binding.viewPager.currentItem && fragment != null) {
                    fragment.loadAudioData(true)
                }
            }
        }
    }

    /**
     * Ends the pull-to-refresh animation; the emptyLiveData observer also does this on every
     * emission.
     */
    fun finishRefresh() {
        binding.llRefresh.finishRefresh()
    }

    /**
     * Photos and videos first ensure storage access, then open the transfer screen with type 0 or
     * 1. Audio opens the upload folder picker with select type 3 without that check. Each branch
     * logs a click event.
     */
    private fun uploadAction() {
        if (isPhotoTab()) {
            StoragePermissionHelper.ensureStorageAccess(R.string.str_backup_photo_video_permission) {
                CommonRouter.openTransfer(this, 0, 0)
            }
            PostTrackUtil.uploadPhotoClick("albums")
        } else if (isVideoTab()) {
            StoragePermissionHelper.ensureStorageAccess(R.string.str_backup_photo_video_permission) {
                CommonRouter.openTransfer(this, 1, 0)
            }
            PostTrackUtil.uploadVideoClick("videos")
        } else if (isAudioTab()) {
            CommonRouter.openUploadFolder(this, selectType = 3)
            PostTrackUtil.uploadFileClick("audios")
        }
    }

    /**
     * Stores the chosen sort as one code in AppPrefs.audioSortType, which
     * CloudFileManager.loadAudioData reads. It then reloads only page "f0", the all-audios page.
     */
    private fun showSortPop() {
        if (sortPop == null) {
            sortPop = SortPopup(this, AppPrefs.audioSortType, false) { type, isAsc ->
                AppPrefs.audioSortType = CloudUtils.getSortTypeCode(type, isAsc)
                val fragment = supportFragmentManager.findFragmentByTag("f0") as? AudiosFragment
                fragment?.loadAudioData(true)
            }
        }
        sortPop?.showPopupWindow()
    }

    /**
     * Moves the selection to the chosen folder. The view model is asked to refresh when the
     * current page is an all tab or the target is the root (id 0). On success a snack offers a way
     * to view the folder, selection ends, and infoLiveData carries (dirId, dirName, ids).
     */
    private fun showMoveDialog() {
        val mCodes = getSelectedIds()

        if (mCodes != null) {
            SelectUploadDirDialogFragment(this, true) { dirId: Int, dirName: String ->
                showLoading(getString2(R.string.str_moving))
                viewModel.moveFile(mCodes, dirId, isCurrentAllTab() || dirId == 0) {
                    dismissLoading()
                    if (it) {
                        CommendBellSnack.show(this, getString2(R.string.str_tip_move_success), getString2(R.string.str_toast_view), CloudMediaBellClickListener(this, dirId))
                        viewModel.selectionLiveData.value = viewModel.sourceType to false
                        viewModel.infoLiveData.value = Triple(dirId, dirName, mCodes)
                    }
                }
            }.apply {
                setMoveOriginDirId(-1)
            }.show(supportFragmentManager, "SelectUploadDirDialogFragment")
        }
    }

    /**
     * Rename needs exactly one selected id. An empty list also stops here, because firstOrNull
     * then gives null.
     */
    private fun showRenameFromSelection() {
        val codes = getSelectedIds()
        if (codes == null || codes.size > 1) {
            return
        }
        val item = viewModel.findItemsByIds(codes).firstOrNull() ?: return
        showRenameDialog(item)
    }

    /**
     * The dialog edits a copy. The original's name changes only when the dialog returns a result;
     * then selection ends and titleLiveData carries (id, new name).
     */
    private fun showRenameDialog(file: CloudItem) {
        CreateFolderDialogFragment().apply {
            resultCallback = {
                if (it != null) {
                    file.name = it.name
                    viewModel.selectionLiveData.value = viewModel.sourceType to false
                    viewModel.titleLiveData.value = file.id to it.name
                }
            }
            setCloudItem(file.copy())
        }.show(supportFragmentManager, "CreateFolderDialogFragment")
    }

    /**
     * Shares the CloudItems found for the selected ids and ends selection in the completion
     * callback.
     */
    private fun showShareDialog() {
        val mCodes = getSelectedIds()
        if (mCodes != null) {
            ShareHelper.shareFiles(this, viewModel.findItemsByIds(mCodes)) {
                viewModel.selectionLiveData.value = viewModel.sourceType to false
            }

        }
    }

    /**
     * Shows details from the current page's header pair; nothing happens when the page returns
     * none.
     */
    private fun showDetailPop() {
        val fragment = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MediaProvider
        val headerInfo = fragment?.getHeaderPair()
        if (headerInfo != null) {
            val popWindow = FileDetailPop(this, headerInfo.first, headerInfo.second)
            popWindow.showPopupWindow()
        }
    }

    /**
     * After confirmation (dialog result 1), deletes play history for the selected ids on the
     * server. On success it shows a toast and posts PlayListUpdateEvent; failures get no handling
     * here.
     */
    private fun deletePlayRecord() {
        val mCodes = getSelectedIds()
        if (mCodes.isNullOrEmpty()) return
        showTitleAlterDialog(
            this,
            getString2(R.string.delete_playback_history),
            getString2(R.string.delete_playback_history_content),
            getString2(R.string.cancel),
            getString2(R.string.delete)
        ) {
            if (it == 1) {
                // The fully qualified name calls the top-level suspend function at the end of this
                // file, not this method.
                launchWithLoadingAndCollect({ com.quatelin.cloud.media.deletePlayRecord(mCodes) }) {
                    onSuccess {
                        ToastHelper.showShort(getString2(R.string.delete_successfully))
                        EventBus.getDefault().post(PlayListUpdateEvent())
                    }
                }
            }
        }

    }

    /**
     * postValue lets the completion callback run on any thread.
     */
    private fun downloadSelected() {
        val mCodes = getSelectedIds()
        if (mCodes != null) {
            showLoading(null)
            viewModel.downloadFiles(mCodes) {
                dismissLoading()
                viewModel.selectionLiveData.postValue(viewModel.sourceType to false)
            }
        }
    }

    private fun showDeleteDialog() {
        val mCodes = getSelectedIds()
        if (mCodes != null) {
            val isMulti = mCodes.size > 1
            val content = if (isMulti) {
                getString2(R.string.delete_the_selected_files)
            } else {
                getString2(R.string.delete_the_selected_file)
            }
            DeleteConfirmDialog(this, getString2(R.string.recovered_once_deleted), content, true, true, isMulti) {
                deleteSelected(mCodes)

            }.show()
        }
    }

    /**
     * Deletes on the server first, and only on success removes the items and their descendants
     * locally. deleteLocalCloudFile calls back on its IO coroutine, so the removed ids are
     * published with postValue.
     */
    private fun deleteSelected(mCodes: List<Int>) {
        showLoading(null)
        viewModel.deleteFile(mCodes) { success ->
            dismissLoading()
            viewModel.selectionLiveData.value = viewModel.sourceType to false
            if (success) {
                CloudFileManager.deleteLocalCloudFile(mCodes) {
                    viewModel.selectedIdsLiveData.postValue(mCodes)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first leaves selection mode instead of closing the screen.
        if (viewModel.isSelectMode()) {
            viewModel.selectionLiveData.value = viewModel.sourceType to false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The more menu is created once. A result of true starts selection mode, and false opens
     * backup settings. Select all is enabled from the current page each time the menu opens.
     */
    private fun showMoreMenu() {
        if (photosMorePop == null) {
            photosMorePop = PhotosMorePop(this).apply {
                this.resultCallback = {
                    if (it) {
                        viewModel.selectionLiveData.value = viewModel.sourceType to true
                    } else {
                        CommonRouter.openCloudBackupSettings(this@CloudMediaActivity)
                    }
                }
            }

        }
        photosMorePop?.apply {
            setSelectAllEnabled(isFragmentSelectedAll())
            showPopupWindow()

        }

    }


    /**
     * Serves the prebuilt fragments; a position past the end of the list gets a blank Fragment.
     */
    private inner class MediaPagerAdapter(private val fragments: List<Fragment>, fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            return fragments.getOrNull(position) ?: return Fragment()
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }

}

/**
 * Top-level wrapper over the repository call, used by the activity's play-history deletion.
 */
suspend fun deletePlayRecord(idsList: List<Int>): ApiResponse<Any> {
    return OkRepository.deletePlayRecord(idsList)
}
