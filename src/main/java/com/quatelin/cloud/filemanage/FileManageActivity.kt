/*
 * Hosts a FileManageFragment built from intent extras for a folder id, folder name and select
 * type, and routes back presses through that fragment.
 */
package com.quatelin.cloud.filemanage

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import app.cloud.databinding.InFragmentBinding
import com.blankj.utilcode.util.FragmentUtils
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.getString2

class FileManageActivity : BaseActivity<InFragmentBinding>(InFragmentBinding::inflate) {
    var fragment: FileManageFragment? = null

    var selectType: Int = -1

    override fun handleIntent(intent: Intent, isNew: Boolean) {
        // Defaults to -1 when the extra is absent; initView passes this value to the fragment.
        selectType = intent.getIntExtra("selectType", -1)
    }

    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Finishes only when navigateUp returns true; otherwise the back press is consumed without
        // calling super.
        if (fragment?.navigateUp() == true) finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val folderId = intent.getIntExtra("folderId", -1)
        // Falls back to the tab_my_upload string resource when no folder name is given.
        val folderName = intent.getStringExtra("folderName") ?: getString2(com.quatelin.libresource.R.string.tab_my_upload)
        fragment = FileManageFragment.newInstance(folderId, folderName,selectType)
        FragmentUtils.add(supportFragmentManager, fragment!!, com.quatelin.transfer.R.id.flContainer)
    }
}
