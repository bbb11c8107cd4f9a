/*
 * Implements the cloud module's CloudService and registers it through TheRouter's
 * @ServiceProvider, so other modules reach these operations without depending on this module.
 * goToDir either opens the root folder directly or fetches the folder's ancestor path, saves it to
 * DirPathStore as a DirPathEvent and then opens the file list. checkFolderIsInShare can put a
 * loading state and a network check ahead of the caller's callback, and that callback runs only on
 * the allowed outcomes. Upload, pending-file and delete work is handed to CloudFileManager.
 */
package com.quatelin.cloud.service

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import api.CloudService
import com.blankj.utilcode.util.ActivityUtils
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.pop.SelectUploadDirDialogFragment
import com.quatelin.cloud.pop.ShareTipDialogFragment
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.FilePathItem
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libresource.R
import com.therouter.inject.ServiceProvider
import event.DirPathEvent
import app.ui.popup.LoadingView
import app.prefs.AppPrefs
import router.CommonRouter
import store.DirPathStore

/**
 * The factory returns a new anonymous object on each call; the object holds no state of its own.
 */
@ServiceProvider(returnType = CloudService::class)
fun cloudService(): CloudService {
    return object : CloudService {
        override fun goToDir(context: Context, folderId: Int, isShare: Boolean, callBack: () -> Unit) {
            // Folder id 0 is treated as the root, so no path request is made.
            if (folderId == 0) {
                CommonRouter.openFolder(context, 0, getString2(R.string.str_cloud_files), false, isShare)
            } else {
                (context as? LoadingView)?.apply {
                    launchWithLoadingAndCollect(
                        requestBlock = { OkRepository.getFolderPath(folderId) }
                    ) {
                        setOnSuccess { bean ->
                            callBack.invoke()
                            val list = bean?.list
                            if (list.isNullOrEmpty()) {
                                CommonRouter.openFolder(
                                    context,
                                    0,
                                    getString2(R.string.str_cloud_files),
                                    false,
                                    isShare
                                )
                            } else {
                                // The list was just checked to be non-empty, so both non-null
                                // assertions hold here.
                                val mutableList = bean!!.list!!.toMutableList()
                                // Root entry so the path starts at the cloud files folder
                                mutableList.add(0, FilePathItem(0, getString2(R.string.str_cloud_files)))
                                val pathEvent = DirPathEvent()
                                pathEvent.folderId = folderId
                                // The last entry is taken as the target folder and the one before
                                // it as its parent; for example, a server path [5, 9] for folder 9
                                // becomes [0, 5, 9], so parentId is 5.
                                pathEvent.parentId =
                                    if (mutableList.size == 1) {
                                        -1
                                    } else {
                                        mutableList[mutableList.size - 2].id ?: 0
                                    }
                                pathEvent.paths =
                                    mutableList.map {
                                        // Null ids become 0 and null names become empty strings,
                                        // so every path entry has a value.
                                        Pair(it.id ?: 0, it.name ?: "")
                                    }
                                // The path is stored before openFiles is called, so it is already
                                // saved when the file screen opens.
                                DirPathStore.save(pathEvent)
                                CommonRouter.openFiles(
                                    context,
                                    isShare
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun showUploadDirDialog(
            includeRoot: Boolean,
            archiveImage: Boolean,
            needDisableDir: Boolean,
            callBack: (Int?, String?) -> Unit
        ): DialogFragment? {
            // Returns null when there is no top activity; the dialog is only built here, so the
            // caller must show it.
            return ActivityUtils.getTopActivity()?.let {
                SelectUploadDirDialogFragment(
                    it,
                    includeRoot,
                    archiveImage,
                    needDisableDir,
                    callBack
                )
            }
        }

        override fun uploadPendingFiles() {
            CloudFileManager.uploadFilePaths()
        }

        override fun checkFolderIsInShare(currentFolderId: Int, isShare: Boolean, javaActivity: FragmentActivity?, callBack: () -> Unit) {
            // Without an activity the method returns at once and callBack is not invoked.
            val activity = javaActivity ?: return
            // The sharing check runs only when AppPrefs enables the dialog for this folder and the
            // id is not -1; otherwise callBack runs immediately.
            if (AppPrefs.isFolderDialogEnabled(currentFolderId, isShare) && currentFolderId != -1) {
                (activity as? BaseActivity<*>)?.apply {
                    showLoading(null)
                }
                globalLaunchAndCollect(
                    requestBlock = { OkRepository.checkFolderSharing(currentFolderId, 0) }
                ) {
                    setOnSuccess { bean ->
                        (activity as? BaseActivity<*>)?.apply {
                            dismissLoading()
                        }
                        // A null response still dismisses the loading state but never invokes
                        // callBack.
                        bean?.let {
                            if (it.isShare) {
                                // The dialog receives the inverted isShare flag, and callBack runs
                                // only when the dialog calls its lambda.
                                ShareTipDialogFragment(activity, !isShare, currentFolderId) {
                                    callBack.invoke()
                                }.show(activity.supportFragmentManager, "ShareTipDialogFragment")
                            } else {
                                callBack.invoke()
                            }
                        }
                    }
                    // On an exception or a failure, loading is dismissed and a toast is shown, but
                    // callBack is not invoked.
                    setOnException {
                        (activity as? BaseActivity<*>)?.apply {
                            dismissLoading()
                        }
                        ToastHelper.showShortRes(R.string.network_connection_failed)
                    }
                    setOnFailure { _, errMessage ->
                        (activity as? BaseActivity<*>)?.apply {
                            dismissLoading()
                        }
                        // A failure with a null message dismisses loading silently, without a
                        // toast.
                        errMessage?.let {
                            ToastHelper.showShort(it)
                        }
                    }
                }
            } else {
                callBack.invoke()
            }
        }

        override fun deleteFiles(ids: List<Int>) {
            CloudFileManager.deleteLocalCloudFile(ids)
        }

    }
}
