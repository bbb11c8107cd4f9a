/*
 * A bottom sliding panel where the user picks the photo sort order, the file type (all, image or
 * video) and any number of device folders. Choices live in sortByIndex, fileTypeIndex and
 * selectedDeviceIds, and updateViews copies them onto the chips' selected flags. Each show reloads
 * these from MediaFilterUtil.photoFilter, so choices left unconfirmed are dropped. Confirm builds
 * a PhotoFilter and reports it through filterCallback only when it differs from currentFilter.
 * onViewCreated binds the clicks and starts the folder load.
 */
package com.quatelin.cloud.media.pop

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.media.MediaFilterUtil
import com.quatelin.cloud.media.photos.PhotoFilter
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem
import app.cloud.databinding.PhotosFilterPopBinding
import kotlinx.coroutines.launch
import app.ui.popup.BottomSlidePopup
import app.ui.popup.LoadingView

/**
 * 照片筛选面板
 */
class PhotosFilterPop(context: Context) : BottomSlidePopup(context) {

    private val itemContext = ContextThemeWrapper(context, R.style.FilterItemTextview)

    private var binding: PhotosFilterPopBinding = PhotosFilterPopBinding.inflate(LayoutInflater.from(context))
    /**
     * An empty set means no folder restriction, which is shown by selecting the "all" chip.
     */
    private var selectedDeviceIds: MutableSet<Int> = mutableSetOf()
    /**
     * The last filter loaded on show or confirmed; applyFilter compares against it and folder
     * loading restores the selection from it.
     */
    private var currentFilter: PhotoFilter = MediaFilterUtil.photoFilter

    private var sortByIndex = 0
    private var fileTypeIndex = 0
    var filterCallback: ((PhotoFilter) -> Unit)? = null

    /**
     * Index 0 is always the "all" chip; index i (i ≥ 1) matches deviceFolders[i - 1].
     */
    private val folderViews = mutableListOf<TextView>()
    private var deviceFolders: List<CloudItem>? = null

    init {
        setContentView(binding.root)
    }

    /**
     * Only the panel's state changes here; nothing is reported until confirm, and currentFilter
     * keeps the old values.
     */
    private fun resetFilters() {
        sortByIndex = 0
        selectedDeviceIds.clear()
        fileTypeIndex = 0

        updateViews()
    }

    /**
     * 更新界面
     */
    private fun updateViews() {
        // Any sortByIndex above 0 marks "uploaded", so only 0 marks "captured".
        binding.tvUploaded.isSelected = sortByIndex > 0
        binding.tvCaptured.isSelected = sortByIndex == 0

        binding.tvAllType.isSelected = fileTypeIndex == 0
        binding.tvImageType.isSelected = fileTypeIndex == 1
        binding.tvVideoType.isSelected = fileTypeIndex == 2

        // 第 0 项为"全部"，其余项依次对应 deviceFolders
        var hasSelected = false
        // Example: folders A (id 3) and B (id 7) with selection {7} leaves chip 1 off, chip 2 on
        // and the "all" chip off.
        for (i in 1 until folderViews.size) {
            // A missing folder gives null, which the set never contains, so that chip stays off.
            val deviceId = deviceFolders?.getOrNull(i - 1)?.deviceId
            val isSelected = selectedDeviceIds.contains(deviceId)
            folderViews[i].isSelected = isSelected
            if (isSelected) {
                hasSelected = true
            }
        }
        // Stored ids matching no listed folder also leave "all" selected.
        folderViews.firstOrNull()?.isSelected = !hasSelected
    }

    private fun createTextView(title: String) = TextView(itemContext).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            36F.dpToPx())
        text = title
        minWidth = 106F.dpToPx()
    }


    /**
     * The chips are built twice: at once with only "all", then again inside the coroutine once
     * folders are known. The load runs only when the context is a LoadingView; otherwise just
     * "all" appears. Folders are fetched only when none are cached or force is true.
     */
    private fun loadDeviceFolder(force: Boolean = false) {
        folderViews.clear()
        binding.llDeviceList.removeAllViews()
        // The selection stays empty until the coroutine restores it from currentFilter.
        selectedDeviceIds.clear()
        addAllItemView()
        (context as? LoadingView)?.scope?.launch {
            if (deviceFolders == null || force) {
                deviceFolders = CloudFileManager.loadSpecialFolders()
            }
            // The row is cleared again so the "all" chip added above is not duplicated.
            folderViews.clear()
            binding.llDeviceList.removeAllViews()
            addAllItemView()
            deviceFolders?.forEachIndexed { index, item ->
                val textView = createTextView(item.name)
                binding.llDeviceList.addView(textView)
                folderViews.add(textView)
                textView.setSingleClickListener {
                    // A folder that can no longer be found toggles id 0.
                    val deviceId = deviceFolders?.getOrNull(index)?.deviceId ?: 0
                    if (selectedDeviceIds.contains(deviceId)) {
                        selectedDeviceIds.remove(deviceId)
                    } else {
                        selectedDeviceIds.add(deviceId)
                    }
                    updateViews()
                }
            }
            // The selection is replaced by currentFilter's ids, so folder toggles made before the
            // load finishes are lost.
            selectedDeviceIds = mutableSetOf()
            selectedDeviceIds.addAll(currentFilter.deviceIds)
            updateViews()
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindListeners() {
        binding.ivClose.setSingleClickListener {
            dismiss()
        }
        binding.tvReset.setSingleClickListener {
            resetFilters()
        }
        binding.tvConfirm.setSingleClickListener {
            applyFilter()
        }
        binding.tvCaptured.setSingleClickListener {
            sortByIndex = 0
            updateViews()
        }
        binding.tvUploaded.setSingleClickListener {
            sortByIndex = 1
            updateViews()
        }
        binding.tvAllType.setSingleClickListener {
            fileTypeIndex = 0
            updateViews()
        }
        binding.tvImageType.setSingleClickListener {
            fileTypeIndex = 1
            updateViews()
        }
        binding.tvVideoType.setSingleClickListener {
            fileTypeIndex = 2
            updateViews()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        bindListeners()
        loadDeviceFolder()
    }

    /** Set when the photos may have changed: the next show reloads the device folders. */
    private var needRefresh = false

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    /**
     * Reading MediaFilterUtil.photoFilter on every show drops any edits from the last show that
     * were not confirmed.
     */
    override fun showPopupWindow() {
        super.showPopupWindow()
        if (needRefresh) {
            needRefresh = false
            loadDeviceFolder(true)
        }

        currentFilter = MediaFilterUtil.photoFilter
        sortByIndex = currentFilter.sortByIndex
        // The ids are copied into a new set so chip toggles never change currentFilter.deviceIds.
        selectedDeviceIds = mutableSetOf()
        selectedDeviceIds.addAll(currentFilter.deviceIds)
        fileTypeIndex = currentFilter.fileTypeIndex

        updateViews()
    }

    private fun addAllItemView() {
        val allText = getString2(R.string.all)
        val textView = createTextView(allText)
        binding.llDeviceList.addView(textView)
        folderViews.add(textView)
        // Clearing the selection turns every folder chip off and "all" on.
        textView.setSingleClickListener {
            selectedDeviceIds.clear()
            updateViews()
        }
    }

    /**
     * 提交筛选
     */
    private fun applyFilter() {
        // The set is copied so later chip toggles cannot change the filter already passed to the
        // callback.
        val newFilter = PhotoFilter(
            sortByIndex,
            selectedDeviceIds.toMutableSet(),
            fileTypeIndex
        )
        // When the filter is unchanged, the panel only closes and no callback fires.
        if (newFilter != currentFilter) {
            currentFilter = newFilter
            filterCallback?.invoke(newFilter)
        }
        dismiss()
    }

}
