// Stand-in for the forked PictureSelector (not served): the members SelectActivity calls; see the comment below.
package com.luck.picture.lib

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.adapter.PictureImageGridAdapter
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.dialog.AlbumListPopWindow
import com.luck.picture.lib.entity.LocalMedia
import listener.AlbumChangeListener
import listener.RyDataChangeListener

/*
 * Stand-in for the members of the forked PictureSelector that SelectActivity calls and the served
 * v3.11.1 lacks: the builder's listeners (selection, album, folder, data) and the picker fragment's
 * select all, album popup and reload. They work on the stock picker: its selections reach the
 * listeners through [SelectionRelay], a fragment the stock picker tells of each change
 * (PictureCommonFragment.sendSelectedChangeEvent tells every PictureCommonFragment of the activity).
 */

/** The listeners of the picker being built (one picker page at a time). */
object PictureSelectorFork {
    var selectChange: ((List<LocalMedia>) -> Unit)? = null
    var albumChange: AlbumChangeListener? = null
    var dataNullCheck: ((Boolean) -> Unit)? = null
    var folderSelectChange: ((String?) -> Unit)? = null
    var ryDataChange: RyDataChangeListener? = null
    var singleAlbumSelect = false
    var hideBottomNav = false

    /** The picker's page, where its album popup drops down from. */
    internal var pickerView: View? = null

    internal fun selected(): List<LocalMedia> = SelectorProviders.getInstance().selectorConfig.selectedResult.toList()
}

/** Told of each selection change by the stock picker; hands it to the builder's listeners. */
class SelectionRelay : PictureCommonFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    override fun onResume() {
        super.onResume()
        val picker = parentFragmentManager.fragments.filterIsInstance<PictureSelectorFragment>().firstOrNull() ?: return
        PictureSelectorFork.pickerView = picker.view
        if (PictureSelectorFork.hideBottomNav) {
            // the bar and its complete button, which sits on it: the page's own Upload button completes
            for (name in listOf("bottomNarBar", "completeSelectView")) {
                (PictureSelectorFragment::class.java.getDeclaredField(name).apply { isAccessible = true }
                    .get(picker) as View?)?.visibility = View.GONE
            }
        }
        PictureSelectorFork.albumChange?.onAlbumChanged()
        PictureSelectorFork.folderSelectChange?.invoke(null)
        PictureSelectorFork.dataNullCheck?.invoke(picker.gridData().isEmpty())
    }

    override fun onSelectedChange(isAddRemove: Boolean, currentMedia: LocalMedia?) {
        PictureSelectorFork.selectChange?.invoke(PictureSelectorFork.selected())
        PictureSelectorFork.ryDataChange?.onRyDataChanged()
    }

    companion object {
        const val TAG = "PictureSelectorFork.SelectionRelay"
    }
}

private fun PictureSelectionModel.activity(): Activity? {
    val selector = PictureSelectionModel::class.java.getDeclaredField("selector").apply { isAccessible = true }.get(this)
    return PictureSelector::class.java.getDeclaredMethod("getActivity").apply { isAccessible = true }.invoke(selector) as Activity?
}

fun PictureSelectionModel.setSelectChangeListener(listener: (List<LocalMedia>) -> Unit): PictureSelectionModel = apply {
    PictureSelectorFork.selectChange = listener
    val manager = (activity() as? FragmentActivity)?.supportFragmentManager ?: return@apply
    if (manager.findFragmentByTag(SelectionRelay.TAG) == null) {
        manager.beginTransaction().add(SelectionRelay(), SelectionRelay.TAG).commitAllowingStateLoss()
    }
}

fun PictureSelectionModel.setAlbumChangeListener(listener: AlbumChangeListener): PictureSelectionModel =
    apply { PictureSelectorFork.albumChange = listener }

fun PictureSelectionModel.setDataNullCheckListener(listener: (Boolean) -> Unit): PictureSelectionModel =
    apply { PictureSelectorFork.dataNullCheck = listener }

fun PictureSelectionModel.setFolderSelectChangeListener(listener: (String?) -> Unit): PictureSelectionModel =
    apply { PictureSelectorFork.folderSelectChange = listener }

fun PictureSelectionModel.setRyDataChangeListener(listener: RyDataChangeListener): PictureSelectionModel =
    apply { PictureSelectorFork.ryDataChange = listener }

fun PictureSelectionModel.isHideBottomNav(hide: Boolean): PictureSelectionModel =
    apply { PictureSelectorFork.hideBottomNav = hide }

/** Shows the album list over the top of the picker's page. */
fun AlbumListPopWindow.showPopupWindow() {
    PictureSelectorFork.pickerView?.let { showAsDropDown(it) }
}

fun PictureSelectionModel.isSingleAlbumSelect(single: Boolean): PictureSelectionModel =
    apply { PictureSelectorFork.singleAlbumSelect = single }

private fun PictureSelectorFragment.gridData(): List<LocalMedia> {
    val adapter = PictureSelectorFragment::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }.get(this)
    return (adapter as PictureImageGridAdapter?)?.data ?: emptyList()
}

/** The picker's album popup, once the picker has built it. */
fun PictureSelectorFragment.getAlbumListPop(): AlbumListPopWindow? =
    PictureSelectorFragment::class.java.getDeclaredField("albumListPopWindow").apply { isAccessible = true }.get(this) as AlbumListPopWindow?

/** Every item the grid shows is selected. */
fun PictureSelectorFragment.checkIsSelectAll(): Boolean {
    val data = gridData()
    return data.isNotEmpty() && PictureSelectorFork.selected().containsAll(data)
}

/** Selects (or clears) every item the grid shows, as taps on each would. */
fun PictureSelectorFragment.setSelectAll(selectAll: Boolean) {
    val selected = PictureSelectorFork.selected()
    gridData().forEach { media ->
        val isSelected = selected.contains(media)
        if (isSelected != selectAll) confirmSelect(media, isSelected)
    }
    PictureSelectorFragment::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }
        .get(this)?.let { (it as PictureImageGridAdapter).notifyDataSetChanged() }
}

/** Loads the albums and media again (after storage access is granted). */
fun PictureSelectorFragment.requestLoadData() {
    PictureSelectorFragment::class.java.getDeclaredMethod("requestLoadData").apply { isAccessible = true }.invoke(this)
}
