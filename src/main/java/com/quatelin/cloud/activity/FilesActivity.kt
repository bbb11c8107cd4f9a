/*
 * Hosts one FilesFragment that browses either a single cloud folder or a preset list of paths
 * taken from DirPathStore, and handles the callbacks that fragment sends back. handleIntent reads
 * the launch extras. The folder id and name also go through the saved-state bundle. initView then
 * swaps any fragment already in the container for a newly configured one. Back presses and exit
 * requests come back from the fragment, and the activity decides whether to finish or route to the
 * main screen.
 */
package com.quatelin.cloud.activity

import android.content.Intent
import android.os.Bundle
import callback.ActivityCallback
import com.quatelin.cloud.file.FilesFragment
import com.quatelin.libbase.common.getString2
import com.quatelin.libparseui.activity.BaseParseActivity
import app.cloud.databinding.ActivityFilesBinding
import store.DirPathStore
import router.CommonRouter

/**
 * 文件活动容器，承载 [FilesFragment]。
 *
 * 也支持通过 is_specified 模式展示指定的内容。
 *
 * 生命周期关键处理：
 * - [onBackPressed]：优先交给 Fragment 处理，Fragment 未处理时执行 Activity 默认行为
 * - [onExitRequested]：Fragment 请求退出时回调，[fromList] 为 true 或 toMain 为 false 时直接退出 Activity，
 *   否则跳转到主页 index 1
 */
class FilesActivity : BaseParseActivity<ActivityFilesBinding>(ActivityFilesBinding::inflate), ActivityCallback {

    /** 为 true 时退出直接 finish() */
    private var fromList = false
    /** 当前持有的文件 Fragment 引用 */
    private var filesFragment: FilesFragment? = null

    /** 初始展示的文件夹 ID */
    private var folderId: Int = 0
    /** 初始展示的文件夹名称 */
    private var folderName: String = ""
    override fun onLoadStateChanged(isLoading: Boolean) {
    }

    /**
     * Read from the is_specified extra; when true, initView gives the fragment the paths held in
     * DirPathStore instead of a folder id.
     */
    private var isSpecified = false
    /**
     * Applies only outside specified mode: when true, a root breadcrumb with id 0 and the
     * cloud-files label is put in front of the fragment's path.
     */
    private var addMain = true

    override fun onExitRequested(toMain: Boolean) {
        if(fromList){
            finish()
        }else{
            if(toMain) {
                CommonRouter.gotoMainWithIndex(this@FilesActivity, 1)
            }else{
                finish()
            }
        }
    }

    /**
     * The status bar stays visible, is white with dark icons, and fitsSystemWindows keeps content
     * below it; init() must come last so the chained settings are applied.
     */
    override fun initStatusBar() {
        val mImmersionBar = com.gyf.immersionbar.ImmersionBar.with(this, false)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.hideBar(com.gyf.immersionbar.BarHide.FLAG_SHOW_BAR).statusBarColor(com.quatelin.libresource.R.color.color_white)
            .fitsSystemWindows(true)
        mImmersionBar.init()
    }

    /**
     * Missing extras fall back to folder 0, an empty name, folder mode, the root breadcrumb added
     * and fromList off.
     */
    override fun handleIntent(intent: Intent, savedInstanceState: Boolean) {
        folderId = intent.getIntExtra("folderId", 0)
        folderName = intent.getStringExtra("folderName") ?: ""
        isSpecified = intent.getBooleanExtra("is_specified", false)
        addMain = intent.getBooleanExtra("add_main", true)
        fromList = intent.getBooleanExtra("fromList",false)
    }

    override fun onBackPressed() {
        if (filesFragment?.handleBackPress() != true) {
            super.onBackPressed()
        }
    }

    /**
     * Only the folder id and name go into the bundle; the mode flags are not saved here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("folderId", folderId)
        outState.putString("folderName", folderName)
    }

    override fun onFolderChanged(id: Int, name: String) {
        // 文件夹变更回调，此处无需处理。
    }

    /**
     * 初始化 Fragment：恢复时清理旧 Fragment 防止 FragmentManager 崩溃。
     */
    override fun initView(savedInstanceState: Bundle?) {
        // On recreation the saved id and name replace the current values, and a missing name
        // becomes empty.
        if (savedInstanceState != null) {
            folderId = savedInstanceState.getInt("folderId")
            folderName = savedInstanceState.getString("folderName") ?: ""
        }
        
        // If orphan fragments (e.g. from process death/re-creation), remove them to prevent crash
        val existingParams = supportFragmentManager.findFragmentById(com.quatelin.cloud.R.id.fragment_container)
        // commitNow removes the old fragment at once, before the new one is added below, so the
        // container never holds two FilesFragment instances.
        if (existingParams is FilesFragment) {
             supportFragmentManager.beginTransaction()
                 .remove(existingParams)
                 .commitNow()
        }

        // A new fragment is built every time, and it is passed to its own init method together
        // with this activity as the callback.
        filesFragment = FilesFragment()

        if (isSpecified){
            val files = DirPathStore.get()
            // If the store returns null, no init call is made, but the fragment is still added
            // below.
            files?.let {
                filesFragment?.initSpecified(it, true, true,fromList,true,filesFragment!!,this)
            }
        }else{
            filesFragment?.initFolder(folderId, folderName, true, true , true,filesFragment!!,this)
            if (addMain){
                filesFragment?.prependPath(listOf(0 to getString2(com.quatelin.libresource.R.string.str_cloud_files)))
            }
        }

        // commit() runs later, so the init calls above have already configured the fragment before
        // it is attached.
        supportFragmentManager.beginTransaction()
            .add(com.quatelin.cloud.R.id.fragment_container, filesFragment!!)
            .commit()
    }
}
