/*
 * Sends the create and rename requests and reports each outcome through one callback.
 */
package com.quatelin.cloud.viewmodel

import app.ui.popup.BaseViewModel
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libbase.common.getString2
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem

/**
 * CreateFolderDialogFragment's requests: a new folder (/file/folder/create) or a new name
 * (/file/rename). What the server accepts is written to the local cache as well, so the lists read
 * from cloud_file show it before the next sync.
 */
class FolderDialogViewModel : BaseViewModel() {

    /** A parentId below 0 (the dialog's default) creates the folder at the top level. */
    fun createFolder(name: String, parentId: Int, callBack: (CloudItem?) -> Unit) {
        // takeIf turns any negative parentId, such as -1, into null, so no parent is sent.
        launchAndCollect({ OkRepository.createFolder(name, parentId.takeIf { it >= 0 }) }) {
            onSuccess { item ->
                item?.let { CloudFileManager.addLocalCloudFile(it) }
                // A success without an item, a failure and an exception all reach the callback as
                // null; only a returned item is cached.
                callBack(item)
            }
            onFailure { _, _ -> callBack(null) }
            onException { callBack(null) }
        }
    }

    /** The callback gets the renamed item, or false with the text the dialog shows. */
    fun rename(item: CloudItem, name: String, callBack: (Boolean, CloudItem?, String) -> Unit) {
        launchAndCollect({ OkRepository.renameFile(name, item.id) }) {
            onSuccess {
                // The passed item itself is renamed before the cache write, so the caller's object
                // already shows the new name when the callback runs.
                item.name = name
                CloudFileManager.reNameLocalCloudFile(item)
                callBack(true, item, "")
            }
            // A server message is shown as it came; the generic rename failure text is used only
            // when the message is null.
            onFailure { _, msg -> callBack(false, item, msg ?: getString2(R.string.str_tip_rename_fail_sys)) }
            onException { callBack(false, item, getString2(R.string.network_connection_failed)) }
        }
    }
}
