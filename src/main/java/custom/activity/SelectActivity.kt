/*
 * Hosts the PictureSelector gallery fragment so the user can pick images or videos, chosen by the
 * "selectType" extra, and then queues the picked files for upload to a target folder. The fragment
 * reports back through listeners. Selection changes replace selectedMedia and refresh the upload
 * button and the select-all label, album changes cache the album popup, and folder changes retitle
 * the header. The target folder comes from the launching intent and can be replaced through a
 * dialog. An upload tap passes through ensureDirSelected, which may defer to
 * CommonRouter.checkLogin, before uploadSelected builds the upload parameters, starts the upload
 * task and finishes the activity.
 */
package custom.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ColorUtils
import com.luck.picture.lib.*
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.databinding.ActivitySelectBinding
import com.luck.picture.lib.dialog.AlbumListPopWindow
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setTextStyled
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.libupload.UploadParam
import com.quatelin.libupload.utlis.UploadHelper
import engine.GlideEngine
import listener.AlbumChangeListener
import listener.RyDataChangeListener
import router.CommonRouter
import app.picture.style.PictureStyles

/**
 * @ Description 选择页
 */
class SelectActivity : BaseActivity<ActivitySelectBinding>({ inflater, parent, attachToParent -> ActivitySelectBinding.inflate(inflater, parent, attachToParent) }) {

    // 全部选择标志
    var selectAll = false
    // Built on the first request and kept, so later taps reopen the same dialog instead of
    // creating another one.
    private var uploadDirDialog : DialogFragment? = null
    // Stays null until the fragment reports an album change, so a title tap before that does
    // nothing.
    var albumListPop : AlbumListPopWindow? = null
    private var pictureSelectorFragment : PictureSelectorFragment? = null
    // 0 图片 、1 视频
    private val selectType by lazy { intent.getIntExtra("selectType", 0) }
    // 选择的 meida 列表
    var selectedMedia: List<LocalMedia> = mutableListOf()
    // 目标文件夹 ID
    private var folderId = -1
    //目标文件夹 名称
    private var folderName = getString2(com.quatelin.libresource.R.string.tab_my_upload)
    // Set only by the folder dialog callback; once true, ensureDirSelected skips the login check.
    private var dirChosen = false

    // The folder id falls back to -1 and the name to the default tab string when the extras are
    // absent, and the name is mirrored into tvToDir.
    override fun handleIntent(intent: Intent, isNewIntent: Boolean) {
        super.handleIntent(intent, isNewIntent)
        folderId = intent.getIntExtra("folderId", -1)
        folderName = intent.getStringExtra("folderName") ?: getString2(com.quatelin.libresource.R.string.tab_my_upload)
        binding?.tvToDir?.let { it.setTextStyled(folderName, "") }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling; the tracked type is "video" only for selectType 1
        // and "photo" for anything else.
        PostTrackUtil.uploadCancel(if (selectType == 1) "video" else "photo")
    }
    override fun onResume() {
        super.onResume()
        // Records whether the permission prompt was showing before this resume, so data is
        // reloaded only when permission was just granted, for example after returning from
        // settings.
        val needLoad = binding.llMediaPermission.visibility == View.VISIBLE
        binding.llMediaPermission.visibility = if (StoragePermissionHelper.hasReadMediaPermission()) {
            if (needLoad) pictureSelectorFragment?.requestLoadData()
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            // The access request has an empty callback; the granted state is picked up by onResume
            // when the user comes back.
            tvSettings.setSingleClickListener { StoragePermissionHelper.withStorageAccess { } }
            // 关闭按钮
            imgClose.setSingleClickListener { onCloseClick() }
            // 文件夹列表
            layoutTitle.setSingleClickListener {  albumListPop?.showPopupWindow() }
            // 全选
            tvSelectAll.setSingleClickListener { toggleSelectAll() }
            // 上传文件夹
            llSelectDir.setSingleClickListener { showUploadDirDialog() }
            // 上传按钮 初始不可用
            tvSelectCount.isEnabled = false
            // The button starts disabled and is enabled by updateUploadButton once anything is
            // selected.
            tvSelectCount.setSingleClickListener { // 上传
                ensureDirSelected(::uploadSelected)
            }
        }
        // Launched after every click listener is wired, so the fragment's first callbacks find the
        // views ready.
        openPictureSelector()
    }

    /**
     * 打开图片、视频选择组件
     */
    private fun openPictureSelector() {
        // Runs before pictureSelectorFragment is assigned, so checkIsSelectAll is not reached and
        // the label starts as "select all".
        updateSelectAllText()
        pictureSelectorFragment = PictureSelector.create(this)
            .openGallery(if (selectType == 0) SelectMimeType.ofImage() else SelectMimeType.ofVideo())
            .isDisplayCamera(false)
            .setSelectLimitTipsListener{ _, _: LocalMedia?, _, limitType ->
                if (limitType == 4 || limitType == 6) {
                    // The toast appears only for limit types 4 and 6, while true is returned for
                    // every limit type.
                    ToastHelper.showShortRes(com.quatelin.libresource.R.string.str_selector_number_tip)
                }
                true
            }
            .setSelectChangeListener { selected -> onSelectionChanged(selected) }
            .setAlbumChangeListener(object : AlbumChangeListener {
                override fun onShowPopupWindow() {}
                override fun onDismissPopupWindow() {}
                override fun onAlbumChanged() {
                    // Re-reads the popup from the fragment on every album change, so the title tap
                    // always opens the current one.
                    albumListPop = pictureSelectorFragment?.getAlbumListPop()
                }
            })
            .setDataNullCheckListener { isAllSelected -> updateSelectAllColor(isAllSelected) }
            .setFolderSelectChangeListener { dirName ->
                binding.run {
                    // A null or empty folder name falls back to the camera roll label.
                    if (TextUtils.isEmpty(dirName)) {
                        tvDirTitle.setTextStyled(getString2(com.luck.picture.lib.R.string.ps_camera_roll), null)
                    } else {
                        tvDirTitle.setTextStyled(dirName, null)
                    }
                }
            }
            .setRyDataChangeListener(object : RyDataChangeListener {
                override fun onRyDataChanged() {
                    updateSelectAllText()
                }
            })
            .setMaxSelectNum(getMaxSelectNum())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isHideBottomNav(true)
            .isSingleAlbumSelect(true)
            .isMaxSelectEnabledMask(true)
            .isGif(true)
            .setSelectorUIStyle(PictureStyles.create(this))
            .setImageEngine(GlideEngine.createGlideEngine())
            .buildLaunch(com.luck.picture.lib.R.id.fragment_container, object : OnResultCallbackListener<LocalMedia> {
                // Left empty because selections arrive through the select change listener; only
                // onCancel acts, closing the activity.
                override fun onResult(result: ArrayList<LocalMedia?>) {
                }
                override fun onCancel() {
                    finish()
                }
            })
    }


    /**
     * 更新全选按钮 文本
     */
    private fun updateSelectAllText() {
        // 更新布局显示
        selectAll = pictureSelectorFragment?.checkIsSelectAll() == true
        // The label follows the fragment's own check rather than the value toggleSelectAll set, so
        // it changes only once the fragment reports back.
        if (selectAll){
            binding?.tvSelectAll?.text = getString2(com.quatelin.libresource.R.string.deselect_all)
        }else{
            binding?.tvSelectAll?.text = getString2(com.quatelin.libresource.R.string.select_all)
        }
    }
    private fun ensureDirSelected(callback: () -> Unit) {
        // The callback runs at once when a folder was picked in the dialog or the id is 0 or -1.
        // For example, launching with folderId 42 and making no dialog pick hands the id and the
        // callback to checkLogin instead.
        if (dirChosen || folderId == 0 || folderId == -1) {
            callback()
            return
        }
        CommonRouter.checkLogin(folderId, true, this, callback)
    }

    /**
     * 显示上传文件夹对话框
     */
    private fun showUploadDirDialog() {
        // A null inner dialog means the fragment was never shown or its dialog is gone, so a new
        // one is created; otherwise the existing dialog is shown again.
        if (uploadDirDialog?.dialog == null) {
            // The pick callback maps a null id to -1 and a null label to an empty string, then
            // marks the folder as chosen.
            uploadDirDialog = CommonRouter.createParseDialog(cancelable = true,
                isNew = false, isHorizontal = true) { selected, label: String? ->
                folderId = selected ?: -1
                folderName = label.orEmpty()
                dirChosen = true
                binding?.tvToDir?.let { it.setTextStyled(folderName, "") }
            }
            uploadDirDialog?.show(supportFragmentManager, "SelectUploadDirDialogFragment")
        }else{
            uploadDirDialog?.dialog?.show()
        }
    }

    /**
     * 获取最大选择数量
     */
    private fun getMaxSelectNum(): Int {
        // This fixed cap of 500 is passed to setMaxSelectNum.
        return 500
    }


    /**
     * 上传选择结果
     */
    fun uploadSelected() {
        // Builds one parameter per selected item, in selection order, each with the shared
        // folderId and a file type derived from its mime type.
        val params: MutableList<UploadParam> = mutableListOf()
        selectedMedia.forEach {
            params.add(
                UploadParam(
                    it.realPath,
                    folderId,
                    UploadHelper.fileTypeOf(it.mimeType),
                )
            )
        }
        // The tracked quantity equals params.size, so three picked files report 3.
        PostTrackUtil.uploadClickNew(
            type = if (selectType == 1) "video" else "photo",
            quantity = params.size
        )
        OKUploadRepository.startUploadTask(this, params)
        // The activity closes right after the parameters are handed to startUploadTask.
        finish()
    }

    /**
     * 选中数量更新
     *
     * @param media
     */
    private fun onSelectionChanged(media: List<LocalMedia>) {
        // Replaces the list reference with the one the fragment passed, then refreshes both
        // controls from it.
        selectedMedia = media
        updateUploadButton()
        updateSelectAllText()
    }

    /**
     * 更新上传按钮
     */
    private fun updateUploadButton() {
       binding.run {
           // For example, with 3 items the button gets the main colour, text formatted with "3",
           // and is enabled; with none it reverts to the plain upload label and is disabled.
           if (selectedMedia.isNotEmpty()){
               tvSelectCount.setBackgroundColor(ColorUtils.getColor(com.quatelin.libresource.R.color.main_color))
               tvSelectCount.text = getString2(com.quatelin.libresource.R.string.str_upload_size, selectedMedia.size.toString())
               tvSelectCount.isEnabled = true
           }else{
               tvSelectCount.setBackgroundColor(ColorUtils.getColor(com.quatelin.libresource.R.color.color_B6C9FD))
               tvSelectCount.text =  getString2(com.quatelin.libresource.R.string.upload)
               tvSelectCount.isEnabled = false
           }
       }
    }

    /**
     * 更新全选按钮颜色
     *
     * @param isAllSelected
     */
    private fun updateSelectAllColor(isAllSelected: Boolean) {
        // Driven by the fragment's data null check listener.
        if (isAllSelected)
            binding.tvSelectAll.setTextColor(ColorUtils.getColor(com.quatelin.libresource.R.color.sub_text_color))
        else
            binding.tvSelectAll.setTextColor(ColorUtils.getColor(com.quatelin.libresource.R.color.main_text_color))
    }



    /**
     * 切换全选
     */
    private fun toggleSelectAll() {
        // Flips the local flag and asks the fragment to apply it; the label updates only when the
        // fragment fires its change listeners.
        selectAll = !selectAll
        pictureSelectorFragment?.setSelectAll(selectAll)
    }

    /**
     * 关闭按钮
     */
    private fun onCloseClick() {
        // Tracks the same cancel event as a back press before closing.
        PostTrackUtil.uploadCancel(if (selectType == 1) "video" else "photo")
        finish()
    }
}
