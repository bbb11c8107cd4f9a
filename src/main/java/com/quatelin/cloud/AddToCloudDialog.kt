/*
 * Bottom-sheet menu of ways to add content to cloud storage: a link, photos, videos, files or a
 * new folder. Each option hands off to a router screen, the activity's link dialog or a
 * folder-creation fragment, then closes the sheet, using parentFolderId and folderName as the
 * target. Callers should call setFolder before the user taps an option so these targets are
 * current. The sheet subscribes to EventBus once its view exists, unsubscribes on destroy, and
 * refreshes its VIP label when a VipResultEvent arrives.
 */
package com.quatelin.cloud

import app.cloud.databinding.DgHomeBottomSelectBinding
import app.model.VipResultEvent
import app.ui.popup.BottomSlidePopup
import router.CommonRouter
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quatelin.cloud.pop.CreateFolderDialogFragment
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.room.bean.CloudItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddToCloudDialog(val activity: Activity, val callBack: (CloudItem) -> Unit) :
    BottomSlidePopup(activity) {
    var folderName = getString2(com.quatelin.libresource.R.string.str_cloud_files)
    /**
     * Zero stands for no specific folder: the image and video paths still pass it along, while the
     * files path then opens the upload screen with no folder arguments.
     */
    var parentFolderId = 0
    lateinit var binding: DgHomeBottomSelectBinding

    init {
        setContentView(R.layout.dg_home_bottom_select)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The binding is only assigned here, so updateVipSign and other binding-dependent calls
        // work only after the view is created.
        binding = DgHomeBottomSelectBinding.bind(findViewById(com.quatelin.libshare.R.id.mainView))
        EventBus.getDefault().register(this)
        binding.ivClosePop.setSingleClickListener {
            dismiss()
        }

        binding.llAddLink.setSingleClickListener {
            val parentActivity = activity
            if (parentActivity is BaseParseActivity<*>) {
                parentActivity.showAddLinkDialog()
            }
            dismiss()
        }

        binding.llAddImage.setSingleClickListener {
            PostTrackUtil.uploadPhotoClick("add_button")
            // The folder picker opens, and the sheet dismisses, only from inside this access
            // callback; the picker's first argument is 0 here and 1 on the video path.
            StoragePermissionHelper.ensureStorageAccess(com.quatelin.libresource.R.string.str_backup_photo_video_permission) {
                CommonRouter.openSelectFolder(activity, 0, parentFolderId, folderName)
                dismiss()
            }
        }

        binding.llAddVideo.setSingleClickListener {
            PostTrackUtil.uploadVideoClick("add_button")
            StoragePermissionHelper.ensureStorageAccess(com.quatelin.libresource.R.string.str_backup_photo_video_permission) {
                CommonRouter.openSelectFolder(activity, 1, parentFolderId, folderName)
                dismiss()
            }
        }

        binding.llAddFiles.setSingleClickListener {
            PostTrackUtil.uploadFileClick("add_button")
            //选择文件 到具体的文件夹
            if (parentFolderId != 0) {
                CommonRouter.openUploadFolder(context, parentFolderId, folderName)
            } else {
                CommonRouter.openUploadFolder(context)
            }
            dismiss()
        }

        binding.llAddFolder.setSingleClickListener {
            dismiss()
            showCreateFolderDialog()
        }
        updateVipSign(CommonRouter.isLoggedIn())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipResultEvent(event: VipResultEvent) {
        // Any VIP result event shows the sign, whatever the event carries.
        updateVipSign(true)
    }

    fun setFolder(folderName: String, id: Int) {
        this.folderName = folderName
        this.parentFolderId = id
    }

    fun showCreateFolderDialog() {
        val fragment = CreateFolderDialogFragment()
        // Only a non-null created folder reaches callBack; a null result is dropped.
        fragment.resultCallback = {
            if (it != null) {
                callBack.invoke(it)
            }
        }
        fragment.setNameAndParentId(getString2(com.quatelin.libresource.R.string.str_new_folder), parentFolderId)
        (activity as? FragmentActivity)?.let {
            fragment.show(it.supportFragmentManager, "CreateFolderDialogFragment")
        }
    }

    fun updateVipSign(login: Boolean) {
        if (login) {
            binding.imgVipSign.show()
            binding.tvVipSign.show()
        } else {
            binding.imgVipSign.hide()
            binding.tvVipSign.hide()
        }
    }
}
