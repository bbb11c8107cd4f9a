/*
 * Shows a full-screen, horizontally paging preview of images or videos, with a page counter, the
 * file name and a bottom bar for download, delete, detail and share. The integer fromSource extra
 * picks the bar layout, where the page list comes from, how details are fetched and which delete
 * path runs. loadMediaList builds the list from the JSON that handleIntent takes from AppState, or
 * else from view-model LiveData, so handleIntent must run before initView for the JSON path to
 * apply. The scroll listener, scrollToPage and the LiveData callbacks all keep currentIndex,
 * lastPosition and currentBean pointing at the shown page. The bar actions work on that page, and
 * each delete ends in showNextMedia, which removes the page and moves to a neighbouring one.
 */
package com.quatelin.media

import com.bumptech.glide.request.target.Target
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.chad.library.adapter4.QuickAdapterHelper
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.bean.MediaBean
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setEllipsizedText
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.event.DeleteOfflineListEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CloudInfo
import com.quatelin.libhttp.bean.OfflineMediaInfo
import com.quatelin.libhttp.bean.UploadInfoList
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.DataConversion
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.media.adapter.MediaAdapter
import app.binding2.ActivityPreviewBinding
import com.quatelin.media.wdiget.SingleItemFlingLayoutManager
import com.quatelin.room.bean.CustomDownLoadTask
import app.dialog2.DeleteConfirmDialog
import org.greenrobot.eventbus.EventBus
import app.listpopup.FileDetailPop
import share.util.ShareHelper

class PreviewActivity :
    BaseParseActivity<ActivityPreviewBinding>(ActivityPreviewBinding::inflate) {

    /**
     * Scoped to this activity through ViewModelProvider and created on first access. Its LiveData
     * streams are observed in loadMediaList.
     */
    val viewModel by lazy {
          ViewModelProvider(this)[PreviewViewModel::class.java]
    }
    /**
     * The one snap helper attached in initView. It is asked on every scroll-state change which
     * view is snapped, and that view decides the current page.
     */
    val snapHelper by lazy {
        PagerSnapHelper()
    }

    private val adapter: MediaAdapter  = MediaAdapter()

    //预览类型 图片/视频
    val mediaType by lazy {
        // Falls back to "image" when the extra is missing. It is copied into the beans built from
        // bare ids and passed to the DataConversion mappers.
        intent?.getStringExtra(EXTRA_MEDIA_TYPE) ?: "image"
    }
    //来源
    val fromSource by lazy {
        // Falls back to 4, which hides the bottom bar. The values 0 to 6 are handled across
        // initView, loadMediaList, onDeleteClick and loadMediaDetail.
        intent?.getIntExtra(EXTRA_FROM_SOURCE, 4) ?: 4
    }

    private val folderId by lazy {
        // Used only when fromSource is 1 and AppState.selectedIds is empty, as the argument to
        // loadShareMediaIds.
        intent?.getIntExtra("folderId", -1) ?: -1
    }
    /**
     * Matched against MediaBean.locMediaId to pick the starting page in the JSON and local-list
     * paths. When no bean matches, no start page is chosen.
     */
    private var locMediaId = ""
    /**
     * The page the bar actions work on. It is set on each snap, on the first page choice, by the
     * detail callbacks (which swap in a freshly converted bean) and by showNextMedia.
     */
    private var currentBean : MediaBean ? = null

    // 预览列表的 JSON
    private var pendingMediaJson: String? = null

    /**
     * Whether this source allows the bottom bar at all. updateBottomBar toggles the bar only while
     * this is true.
     */
    private var bottomBarVisible = false

    /**
     * Starting id for the id-based sources. onMediaIdsLoaded looks it up to find the first page
     * and loads its detail.
     */
    private var mediaId = -1
    private var fileId = -1
    /**
     * Adapter position of the shown page. The Glide callbacks compare their position with it, so
     * only the shown page clears the loading bar.
     */
    private var currentIndex = 0

    /**
     * Set only for fromSource 5. It blocks the share button, keeps the loading bar until the first
     * Glide result and turns on preview tracking.
     */
    private var shareEnabled = false
    // 上一个位置，用于刷新滑动前后的条目
    private var lastPosition = 0
    /**
     * Ids from shareMediaIdsData, kept index-aligned with the adapter items. For fromSource 2 the
     * counter's total is its size, and showNextMedia removes the entry at the same index as the
     * item.
     */
    private val mediaIds = arrayListOf<Int>()

    /**
     * TAG tags the log lines; the two constants are the intent extra keys read above.
     */
    companion object {
        const val TAG = "PreviewActivity"
        const val EXTRA_MEDIA_TYPE = "mediaType"
        const val EXTRA_FROM_SOURCE = "fromSource"
    }



    /**
     * Draws content behind the system bars and sets a black navigation bar with light icons. When
     * isPortrait() is true it uses FLAG_SHOW_BAR, otherwise FLAG_HIDE_BAR.
     */
    override fun initStatusBar() {
        immersionBar {
            fitsSystemWindows(false)
            navigationBarColor(R.color.color_black)
            navigationBarDarkIcon(false)
            if (isPortrait()){
                hideBar(BarHide.FLAG_SHOW_BAR)
            }else{
                hideBar(BarHide.FLAG_HIDE_BAR)
            }
        }
    }

    override fun handleIntent(bundle: Intent, isFromOnCreate: Boolean) {
        super.handleIntent(bundle, isFromOnCreate)
        // The list JSON travels through the global AppState instead of the intent. Clearing it
        // right away stops a later preview from picking up a stale list.
        pendingMediaJson = AppState.lastUploadDir
        AppState.lastUploadDir = null

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the window background transparent, so only the layout's own views draw.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Wires the zoom and Glide callbacks, reads the ids from the intent, lays out the bottom bar
     * for the source, sets up the pager, and only then starts loading the list.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // updateBottomBar treats null as a tap that toggles the header and bar, and any non-null
        // value as a request to hide both.
        adapter.scaleChangeListener = {
            updateBottomBar(it)
        }
        mediaId = intent.getIntExtra("mediaId", -1)
        fileId = intent.getIntExtra("fileId",-1)
        locMediaId = intent.getStringExtra("locMediaId") ?: ""
        binding.apply {
            ivBack.setOnClickListener {
                finish()
            }
            // Sources 0, 1, 2 and 6 show the full bar. Source 3 shows it without download and
            // share. Source 4 hides it. Source 5 hides it, turns on share mode and shows the
            // loading bar. Any other value leaves the layout as inflated.
            when (fromSource) {
                0, 6 -> {
                    setBottomBarVisible(true)
                }
                1 -> {
                    setBottomBarVisible(true)
                }
                2 -> {
                    setBottomBarVisible(true)
                }
                3 -> {
                    setBottomBarVisible(true)
                    tvDownload.visibility = View.GONE
                    tvShare.visibility = View.GONE
                }
                4 -> {
                    setBottomBarVisible(false)
                }
                5 -> {
                    setBottomBarVisible(false)
                    layoutBottom.hide()
                    shareEnabled = true
                    loadingBar.show()
                }
            }
            tvDownload.setSingleClickListener { onDownloadClick(it) }
            tvDelete.setSingleClickListener { onDeleteClick(it) }
            tvDetail.setSingleClickListener { showDetail(it) }
            tvShare.setSingleClickListener { onShareClick(it) }

            recyclerView.apply {
                // Horizontal, not reversed. With the PagerSnapHelper below, each fling settles on
                // a single page.
                layoutManager = SingleItemFlingLayoutManager(this@PreviewActivity,
                    RecyclerView.HORIZONTAL,
                    false)
                // With no item animator, the notifyItemChanged and set calls rebind pages in place
                // without change animations.
                itemAnimator = null
                snapHelper.attachToRecyclerView(this)

                // The adapter reports each Glide result together with its position; onImageLoaded
                // ignores every position except currentIndex.
                this@PreviewActivity.adapter.glideLoadListener = { resource, model, target, dataSource, isFirstResource, position ->
                    onImageLoaded(
                        resource,
                        model,
                        target,
                        dataSource,
                        isFirstResource,
                        position
                    )
                }
                this@PreviewActivity.adapter.glideErrorListener = { index, e ->
                    onImageLoadFailed(index, e)
                }
                // The RecyclerView gets the adapter built by QuickAdapterHelper around
                // MediaAdapter, while the activity keeps the inner MediaAdapter for item access.
                adapter = QuickAdapterHelper.Builder(this@PreviewActivity.adapter).build().adapter
                addOnScrollListener(object : RecyclerView.OnScrollListener(){
                    // scrolled is true only when the latest onScrolled delta was positive. atLast
                    // is true when the snapped page is the last item. reachedEnd arms the
                    // end-of-list toast.
                    var scrolled = false
                    var atLast = false
                    var reachedEnd = false

                    // Works out the snapped page on every state change, but only commits a page
                    // change, a counter update and detail loading once scrolling is idle.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // 获取当前 SnapHelper 计算的 View
                        val snapView = snapHelper.findSnapView(recyclerView.layoutManager)
                        if (snapView != null) {
                            // 将 View 转换为 Position 索引
                            val currentPos = recyclerView.layoutManager?.getPosition(snapView)
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Rebinding both the old and the new position lets per-page state
                                // (for example zoom) be redrawn for the page that was left.
                                if (lastPosition != currentPos) {
                                    updateCounter(currentPos ?: 0)
                                    this@PreviewActivity.adapter.notifyItemChanged(lastPosition)
                                    this@PreviewActivity.adapter.notifyItemChanged(currentPos ?: 0)
                                    lastPosition = currentPos ?: 0
                                }
                                currentIndex = currentPos ?: 0
                                LogUtils.dTag(PreviewActivity.TAG, "findSnapView位置变更:$currentIndex")

                                // currentBean is refreshed on every idle state, even when the page
                                // did not change.
                                currentBean = this@PreviewActivity.adapter.getItem(currentPos ?: 0)

                                // Sources 1 and 2 fetch details lazily; loadMediaDetail only
                                // requests them when the bean's mediaUrl is still empty.
                                if (fromSource == 2 || fromSource == 1) {
                                  loadMediaDetail( currentBean?.mediaId ?: 0)
                                } else if (fromSource == 0){
                                   // Source 0: when mediaPath is neither an existing file nor an
                                   // http URL, the download URL is fetched by uploadId.
                                   // onUploadInfoUpdated then fills mediaPath and hides the
                                   // loading bar. A bean without an uploadId leaves the bar
                                   // showing.
                                   if (!FileUtils.isFile(currentBean?.mediaPath) &&
                                       (currentBean?.mediaPath == null || currentBean?.mediaPath?.startsWith("http") == false)){
                                      binding.loadingBar.show()
                                      currentBean?.uploadId ?.let {
                                          viewModel.loadUploadInfo(it)
                                      }
                                   }
                                }
                            }
                            // Updated on every state change that has a snapped view, not only on
                            // idle, so the idle branch below sees the latest page.
                            atLast = currentPos == this@PreviewActivity.adapter.items.size - 1
                        }
                        // Example with 5 items: a forward fling that settles on index 4 gives
                        // atLast true and lastVisibleItem 4 (itemSize minus 1). Because
                        // wasReachedEnd is false, this first idle only arms reachedEnd, and only
                        // if the last delta was forward. A later idle while still on index 4 finds
                        // both flags true and shows the last-page toast.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                            val itemSize = this@PreviewActivity.adapter.items.size
                            val lastVisibleItem =  (recyclerView.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()
                            val wasReachedEnd = reachedEnd
                            val tReachEnd = atLast && (lastVisibleItem == itemSize || lastVisibleItem == itemSize -1)
                            reachedEnd = tReachEnd
                            if (!wasReachedEnd){
                                reachedEnd = tReachEnd && scrolled
                            }
                            if (wasReachedEnd && reachedEnd) {
                                ToastHelper.showShortRes(R.string.str_pager_is_last)
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        scrolled = dx > 0
                    }


                })
            }
            loadMediaList()
        }
    }


    /**
     * 加载预览列表并加载第一张图片
     */
    private fun loadMediaList(){
        // Gson needs the reified generic list type to build MediaBean elements rather than maps.
        val listType = object : TypeToken<MutableList<MediaBean>?>() {}.type
        // A blank JSON string is treated the same as a missing one and falls back to loading
        // through the view model.
        if (pendingMediaJson.isNullOrEmpty() ||  pendingMediaJson?.isBlank() == true){
            // The id-based sources need the network; when it is down, the activity shows a toast
            // and closes before anything loads.
            if (fromSource == 2 || fromSource == 1) {
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.showShortRes(R.string.network_connection_failed)
                    finish()
                    return
                }
               if(fromSource == 2)
                   viewModel.loadShareMediaIds()
               else{
                   val ids = AppState.selectedIds
                   if (ids.isNullOrEmpty()) {
                       viewModel.loadShareMediaIds(folderId = folderId)
                   } else {
                       // Ids chosen earlier are pushed straight into the LiveData and the global
                       // is cleared. The observer registered further down still receives this
                       // value, because a LiveData hands its current value to a new active
                       // observer.
                       viewModel.shareMediaIdsData
                           .setValue(AppState.selectedIds?.toMutableList())
                       AppState.selectedIds = null
                   }
               }
            } else {
                // Local sources need no spinner, since the page list comes from
                // viewModel.loadLocalMediaList.
                binding.loadingBar.hide()
                viewModel.loadLocalMediaList(locMediaId)
            }
        }else{
            // Malformed JSON yields a null list. The index then falls to -1, so no page is chosen
            // and the loading bar stays as set in initView.
            val list = pendingMediaJson?.let {
                try {
                    GsonUtils.fromJson<MutableList<MediaBean>>(it, listType)
                } catch (_: Exception) {
                    null
                }
            }
            adapter.submitList(list)
            val index = list?.indexOfFirst { it.locMediaId == locMediaId } ?: -1
            if (index in 0..<adapter.items.size) {
                updateCounter(index)
                currentBean = list?.get(index)
                // For the first page: an existing file hides the spinner at once. A missing file
                // with an uploadId fetches its URL and leaves the spinner for onUploadInfoUpdated.
                // With neither, the spinner is hidden unless share mode is waiting for a Glide
                // result.
                if (!FileUtils.isFile(currentBean?.mediaPath)) {
                    if (currentBean?.uploadId == null) {
                        if (!shareEnabled) {
                            binding.loadingBar.hide()
                        }
                    } else {
                        viewModel.loadUploadInfo(currentBean?.uploadId!!)
                    }
                } else {
                    binding.loadingBar.hide()
                }
                scrollToPage(index)
            }
        }
        // 监听结果
        viewModel.uploadInfoData.observe(this, ::onUploadInfoUpdated)  //获取文件详情（网络）
        viewModel.localMediaListData.observe(this,::onCloudListUpdated)
        viewModel.shareMediaIdsData.observe(this,::onMediaIdsLoaded)
        viewModel.offlineDetailData.observe(this,::onOfflineListUpdated)    //获取详情  (离线)
        viewModel.cloudDetailData.observe(this,::onCloudInfoUpdated)     //获取详情 （网络）
        viewModel.placeholderData.observe(this,::showLoadingPlaceholder)
        viewModel.loadFailData.observe(this,::onLoadFailed)
    }


    /**
     *查询下载列表回调
     * 下载文件任务构建与触发
     */
    fun downloadFile(task : CustomDownLoadTask,fileId : Int) {
         // Asks OkRepository for the upload info of this one id. The task is kept only when a
         // returned entry has the same uploadId and a non-blank downloadUrl, which then becomes
         // task.url. A null or empty reply starts nothing and shows no message.
         val tasks = ArrayList<CustomDownLoadTask>()
         //加载下载链接
         val ids = listOf(fileId)
         launchAndCollect(
             { OkRepository.getUploadInfo(ids) }
         ) {
             onSuccess { uploadInfoList ->
                 uploadInfoList?.list?.let {
                     val valids =
                         it . mapNotNull { info ->
                             if (info.uploadId == fileId){
                                 task.url = info.downloadUrl ?: ""
                                 if (task.url.isNullOrBlank()){
                                     null
                                 }else {
                                     task
                                 }
                             }else{
                                 null
                             }
                         }
                         tasks . addAll (valids)
                 }
                 if (tasks.isNotEmpty()){
                     tasks.forEach {
                         // Each task is tagged "cloud_file", as in the direct path of
                         // onDownloadClick, before DownloadManager starts it.
                         it.putFromType("cloud_file")
                     }
                     //开始下载
                     DownloadManager.startDownloadTasks(tasks)
                 }
             }
         }
    }

    /**
     * 显示图片名称并省略长的名称
     */
    fun showImageName(bean : MediaBean){
        // Sets the name only while the label is empty, so a detail callback does not overwrite a
        // name that updateCounter already set. The ellipsized displayName is stored back on the
        // bean.
        val it = binding.tvImageName.text
        if (it == null || it.isEmpty()){
            binding.tvImageName.setEllipsizedText(bean.mediaName, bean.displayName){ displayName->
                bean.displayName = displayName
            }
        }
    }

    /**
     * 更新页码和名称
     * @param index 当前位置
     */
    fun updateCounter(index: Int) {
       // Indices outside the adapter are ignored, so callers may pass -1 from a failed lookup.
       if (index >= 0 && index < adapter.items.size){
           // For source 2 the total comes from mediaIds, otherwise from the adapter. Example: 10
           // ids and index 3 give "4/10". An index at or past the total shows as the first page.
           val cl = if (fromSource == 2){
               mediaIds.size
           }else{
               adapter.items.size
           }
           val position = if (index >= cl) 0 else index
           val total = cl
           val current = position + 1
           binding.tvPicIndex.setTextSafe("$current/$total")
           val bean = adapter.items[index]
           binding.tvImageName.setEllipsizedText(bean?.mediaName,bean?.displayName){ displayName->
                bean?.displayName = displayName
           }
       }
    }

    /**
     * 根据ID获取详情并赋值给当前显示
     * @param mediaId
     */
    fun loadMediaDetail(mediaId : Int){
        // Requests details only for a bean with this mediaId whose mediaUrl is still empty. With
        // no match, nothing is requested and the spinner is left untouched.
        val bean = adapter.items.firstOrNull { it.mediaId == mediaId }
        if (bean != null && bean.mediaUrl.isEmpty()){
            binding.loadingBar.visibility = View.VISIBLE
            // Source 2 results come back in onOfflineListUpdated, all others in
            // onCloudInfoUpdated. Both match on mediaId and replace the item.
            if (fromSource == 2){
                viewModel.loadOfflineDetail(listOf(mediaId))
            }else{
                viewModel.loadCloudDetail(listOf(mediaId))
            }
        }
    }


    /**
     * 滑动到某一张
     * @param index 当前的位置
     */
    private fun scrollToPage(index: Int) {
        // Jumps without a smooth scroll. Setting lastPosition too makes the next idle snap compare
        // against this page. currentBean is left to the caller.
        binding.recyclerView.scrollToPosition(index)
        currentIndex = index
        lastPosition = currentIndex
    }



    /**
     * 显示隐藏底部视图
     * @param visible
     */
    fun setBottomBarVisible(visible: Boolean) {
        binding.layoutBottom.visibility = if (visible) View.VISIBLE else View.GONE
        // Records whether this source allows the bar; updateBottomBar reads it when toggling.
        bottomBarVisible = visible
    }


    /**
     * 详情显示
     * @param view
     */
    private fun showDetail(view: View){
        // Reads the page by currentIndex, not currentBean. The duration and size rows are always
        // added in that order; each time row is added only when its value is positive.
        val media = adapter.getItem(currentIndex)
        if (media != null){
            val createTime = media?.createTime?.takeIf { it > 0 }
            val modifiedTime = media?.modifiedTime?.takeIf { it > 0 }
            val captureTime = media?.captureTime?.takeIf { it > 0 }
            val mediaName = media?.mediaName
            val data = linkedMapOf<String, String?>()
            data[getString2(R.string.duration)] = media?.duration?.formatDuration()
            data[getString2(R.string.size)] = media.mediaSize.formatFileSize
            if (captureTime != null) {
                // Times are stored in seconds and converted to milliseconds: a captureTime of 60
                // becomes 60000 ms before formatting.
                data[getString2(R.string.captured_time)] = TimeUtils.millis2String(captureTime*1000, "yyyy/MM/dd HH:mm")
            }
            if (createTime != null) {
                data[getString2(R.string.created)] = TimeUtils.millis2String(createTime*1000, "yyyy/MM/dd HH:mm")
            }
            if (modifiedTime != null) {
                data[getString2(R.string.modified)] = TimeUtils.millis2String(modifiedTime*1000, "yyyy/MM/dd HH:mm")
            }
            val popView = FileDetailPop(this, mediaName, data)
            popView.showPopupWindow()
        }
    }

    /**
     * 删除当前一张后显示下一张
     */
    fun showNextMedia(){
        val total = adapter.items.size
        if (total == 0) {
            return
        }
        // 如果只有一张图片,则直接退出预览
        if (total == 1) {
            finish()
            return
        }
        // Deleting the last page moves back one; any other page is replaced by the item that
        // slides into its index. Example: with 3 items and currentIndex 2, start is 1; with
        // currentIndex 0, start stays 0.
        val start = if (currentIndex ==  adapter.items.size -1) currentIndex-1 else currentIndex

        //数据+视图两端更新
        val mediaSize = adapter.items.size
        if (currentIndex >= 0 && currentIndex < mediaSize) {
            adapter.removeAt(currentIndex)
        }
        val fileSize = mediaIds.size
        if (currentIndex >= 0 && currentIndex < fileSize) {
            // Removing the same index from mediaIds keeps it aligned with the adapter and keeps
            // the source 2 total correct.
            mediaIds.removeAt(currentIndex)
        }

        updateCounter(start)
        val bean = adapter.items[start]
        currentIndex = start
        currentBean = bean
        // A page that already has a URL, or has no positive mediaId, is shown at once. Otherwise
        // its detail is fetched first, and the detail callback scrolls to it.
        if (bean.mediaUrl?.isNotEmpty() == true || (bean.mediaId ?: 0) <= 0){
            scrollToPage(start)
        }else{
            loadMediaDetail( bean.mediaId ?: 0)
        }
    }

    private fun onShareClick(view : View) {
        // Share mode only previews, so the button does nothing there.
        if (shareEnabled){
            return
        }
        val media = adapter.getItem(currentIndex)
        if (media != null) {
            ShareHelper.shareFiles(
                this,
                listOf(media)
            )
        }
    }


    private fun onDownloadClick(view: View) {
        if (NetworkUtils.isConnected()) {
            // A bean with an uploadId first needs its download URL resolved by downloadFile, which
            // uses the uploadId as the id to look up. Any other bean becomes a "cloud_file" task
            // that starts directly. A null task starts nothing.
            val task = if (currentBean?.uploadId != null) {
                //网络图片
                currentBean?.let {
                    val task = DataConversion.toDownloadTask(it)
                    task?.let {
                        downloadFile(it, currentBean?.uploadId!!)
                    }
                }
            } else {
                currentBean?.let {
                    val task = DataConversion.toDownloadTask(it)
                    task?.putFromType("cloud_file")
                    task?.let {
                        DownloadManager.startDownloadTasks(listOf(task))
                    }
                }
            }
        } else {
            ToastHelper.showShortRes(R.string.network_connection_failed)
        }
    }


    private fun onDeleteClick(view: View) {
        // Picks the dialog and delete path by source: 0 and 6 go to deleteCloudMedia, 2 to
        // deleteCloudAndLocal, 3 to deleteLocalFile and 1 to deleteMediaRecord. Sources 4 and 5
        // open no dialog. The dialog's boolean result is passed on.
        if (fromSource == 0 || fromSource == 6) {
            DeleteConfirmDialog(
                this@PreviewActivity,
                getString2(R.string.delete_cloud_storage_files_at_the_same_time)
            ) { delete ->
               deleteCloudMedia(delete)
            }.show()
        } else if (fromSource == 2){
            DeleteConfirmDialog(
                this@PreviewActivity,
                getString2(R.string.delete_cloud_storage_files_at_the_same_time)
            ) { delete ->
                deleteCloudAndLocal(delete)
            }.show()
        }else if(fromSource == 3){
            DeleteConfirmDialog(
                this@PreviewActivity,
                getString2(R.string.delete_local_files_at_the_same_time)
            ) { delete ->
                deleteLocalFile(delete)
            }.show()
        }else if(fromSource == 1){
            DeleteConfirmDialog(
                this,
                getString2(R.string.recovered_once_deleted),
                getString2(R.string.delete_the_selected_file),
                true,
                true
            ) {
                deleteMediaRecord(it)
            }.show()
        }
    }

    /**
     * 共享删除我的分享记录
     */
    private fun deleteMediaRecord(delete: Boolean){
        // Advances to the next page only from the view model's completion callback; when offline,
        // only a toast appears.
        if (!NetworkUtils.isConnected())
        {
            ToastHelper.showShortRes(R.string.network_connection_failed)
        }else {
            viewModel.deleteShareRecord(
                currentBean?.mediaId
            ){
                onDeleteFinished()
            }
        }
    }

    /**
     * 删除本地文件
     */
    private fun deleteLocalFile(delete: Boolean) {
           // The success toast and the page change happen right away, without waiting for any
           // result from DownloadManager. The task is keyed by locMediaId, and the dialog's choice
           // is passed as the second argument.
           ToastHelper.showShortRes(R.string.delete_successfully)
           DownloadManager.deleteTaskById(currentBean?.locMediaId, delete)
           showNextMedia()
    }

    /**
     * 删除云端文件
     */
    private fun deleteCloudMedia( delete: Boolean) {
          if (NetworkUtils.isConnected()) {
                // deleteMy is true only for source 6.
                val deleteMy = if (fromSource == 6) {
                    true
                } else {
                    false
                }
                viewModel.deleteCloudFile(
                    currentBean?.uploadId,
                    currentBean?.s3Id,
                    delete,
                   deleteMy
                )
              // Moves on right after asking for the delete, without waiting for its result.
              showNextMedia()
          } else {
              ToastHelper.showShortRes(R.string.network_connection_failed)
          }
    }

    /**
     * 删除本地+云端文件
     */
    private fun deleteCloudAndLocal( delete : Boolean) {
          if (NetworkUtils.isConnected()) {
              // Unlike deleteCloudMedia, this waits for the view model's completion callback
              // before moving on.
              viewModel.deleteOfflineFiles(
                  listOf(currentBean),
                  delete
              ){
                  onDeleteOffFinished()
              }
          } else {
              ToastHelper.showShortRes(R.string.network_connection_failed)
          }
    }

    private fun onDeleteFinished() {
        ToastHelper.showShortRes(R.string.delete_successfully)
        showNextMedia()
    }

    private fun onDeleteOffFinished() {
        ToastHelper.showShortRes(R.string.delete_successfully)
        // currentBean still points at the deleted page here, because showNextMedia runs after the
        // event is posted.
        currentBean?.mediaId?.let {
            EventBus.getDefault().post(
                DeleteOfflineListEvent(intArrayOf(it))
            )
        }
        showNextMedia()
    }


    private fun onLoadFailed(aBoolean: Boolean?) {
        // Marks only the page at currentIndex as failed, but re-sets every item so the adapter
        // rebinds all of them. It then scrolls back to the current page and hides the spinner. The
        // Boolean argument is not read.
        adapter.items.forEachIndexed { index, mediaBean ->
            LogUtils.dTag(TAG, "获取详情失败:$currentIndex")
            if (index == currentIndex){
                mediaBean.loadFail = true
            }
            adapter.set(index,mediaBean)
        }
        scrollToPage(currentIndex)
        binding.loadingBar.hide()
    }

    private fun showLoadingPlaceholder(aBoolean: Boolean?) {
        // Replaces the whole list with one failed placeholder whose mediaId is -1. mediaIds
        // becomes [-1], so the counter reads "1/1" for every source.
        mediaIds . clear ()
        mediaIds.add(-1)
        val list = ArrayList<MediaBean>()
        mediaIds.forEach {
            val bean = MediaBean().apply {
                loadFail = true
                mediaId = it
                offline = fromSource == 2 || fromSource == 1
                mediaType = this@PreviewActivity.mediaType
            }
            list.add(bean)
        }
        adapter.submitList(list)
        updateCounter(0)
        binding.loadingBar.hide()
    }


    private fun onUploadInfoUpdated(info: UploadInfoList?) {

        // The spinner is hidden even when the reply is null or matches no page.
        binding.loadingBar.hide()
        info?.list?.forEach {
            // Every page with a matching uploadId gets the download URL as its mediaPath and is
            // rebound. When several pages match, the view ends on the last one.
            adapter.items.forEachIndexed { position, mediaBean ->
                if(it.uploadId == mediaBean.uploadId){
                    mediaBean.mediaPath = it.downloadUrl
                    adapter.set(position, mediaBean)
                    scrollToPage(position)
                }
            }
        }
    }


    /**
     * 获取分享列表回调
     * @param mediaList
     */
    private fun onMediaIdsLoaded(mediaList: MutableList<Int>?) {
        // A null list is ignored. Otherwise the pages are built from bare ids, and their details
        // arrive later through loadMediaDetail.
        if (mediaList != null) {
            mediaIds.clear()
            mediaIds.addAll(mediaList)
            val listss = ArrayList<MediaBean>()
            mediaIds.forEach {
                val bean = MediaBean().apply {
                    this.mediaId = it
                    this.offline = fromSource == 2 || fromSource == 1
                    this.mediaType = this@PreviewActivity.mediaType
                }
                listss.add(bean)
            }
            adapter.submitList(listss)
            // -1 when the starting mediaId is not among the ids. updateCounter then does nothing
            // and loadMediaDetail finds no bean, so no page is scrolled to.
            currentIndex = mediaIds.indexOf(mediaId)
            updateCounter(currentIndex)
            loadMediaDetail( mediaId)
        }
    }

 /**
     * 获取预览列表回调
     * @param offFiles
    */
    private fun onCloudListUpdated(offFiles: MutableList<MediaBean>?) {
         // Same start-page lookup as the JSON path of loadMediaList, but it leaves the loading bar
         // alone.
         adapter.submitList(offFiles)
         val index = offFiles?.indexOfFirst {
             it.locMediaId == locMediaId
         } ?: -1
         if (index in 0..<adapter.items.size){
             updateCounter(index)
             currentBean = offFiles?.get(index)
             scrollToPage(index)
         }
    }


    /**
     * 获取云端详情
     * @param cloudInfoList
     */
    private fun onCloudInfoUpdated(cloudInfoList: MutableList<CloudInfo>?) {
        // Each CloudInfo whose fileId equals a page's mediaId replaces that page with a converted
        // bean, cleared of its failed flag. It becomes currentBean and is scrolled to.
        cloudInfoList?.forEach {
            adapter.items.forEachIndexed { index, mediaBean ->
                if (it.fileId == mediaBean.mediaId){
                    currentBean = with(DataConversion) { it.toMediaBean(mediaType) }
                    currentBean?.loadFail = false
                    currentBean?.let { it1 -> adapter.set(index, it1) }
                    scrollToPage(index)
                }
            }
        }
        // Fills the name only if the label is still empty; see showImageName.
        val size = adapter.items.size
        if(currentIndex in 0..<size){
            showImageName(adapter.items[currentIndex])
        }
    }


    /**
     * 获取离线详情回调
     * @param offFiles
     */
    private fun onOfflineListUpdated(offFiles : MutableList<OfflineMediaInfo>? ) {
        // Matches on downloadId rather than fileId. The converted bean carries the entry's fileId,
        // replaces the page and becomes current.
        offFiles?.forEach {
            adapter.items.forEachIndexed { index, mediaBean ->
                if (it.downloadId == mediaBean.mediaId){
                    currentBean = with(DataConversion) { it.offlineInfoToMediaBean(mediaType) }
                    currentBean?.loadFail = false
                    currentBean?.fileId = it.fileId
                    mediaBean.fileId = it.fileId
                    mediaBean.cover = it.downloadUrl ?: ""
                    currentBean?.let { it1 -> adapter.set(index, it1) }
                    scrollToPage(index)
                }
            }
        }
        val size = adapter.items.size
        if(currentIndex in 0..<size){
            showImageName(adapter.items[currentIndex])
        }
    }

    private fun updateBottomBar(scale: Boolean?) {
        // null: the header always toggles, and the bottom bar toggles only when the source allows
        // it, otherwise it stays hidden. Any non-null value hides both.
        if (scale == null){
            if (bottomBarVisible){
                binding.layoutBottom.visibility = if (binding.layoutBottom.visibility == View.GONE) View.VISIBLE else View.GONE
            }else{
                binding.layoutBottom.hide()
            }
            binding.layoutHeader.visibility = if (binding.layoutHeader.visibility == View.GONE) View.VISIBLE else View.GONE
        }else{
            binding.layoutBottom.hide()
            binding.layoutHeader.hide()
        }
    }


    private fun onImageLoaded(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean,position: Int) {
        LogUtils.iTag(TAG,"position$position currentIndex:$currentIndex")
        // Only the shown page clears the spinner, so a neighbouring page loading first does not
        // hide it early.
        if (position == currentIndex){
            binding.loadingBar.hide()
            if (shareEnabled){
                val bean = adapter.getItem(position)
                if (bean != null) {
                    // The file extension is the text after the last dot: "clip.mp4" gives "mp4",
                    // and a name without a dot gives "".
                    PostTrackUtil.sharePreviewSuccess(
                        bean.shareUrl ?: "",
                        bean.mediaName.substringAfterLast('.', ""),
                        bean.fileId.toString()
                    )
                }
            }
        }
    }

    private fun onImageLoadFailed(position: Int, e: GlideException?) {
        if (position == currentIndex){
            binding.loadingBar.hide()
        }
        // Unlike the success path, the failure is tracked for any position in share mode, not only
        // the shown page. A null exception is sent as "null".
        if (shareEnabled){
            val bean = adapter.getItem(position)
            if (bean != null) {
                PostTrackUtil.sharePreviewFail(
                    bean.shareUrl ?: "",
                    bean.mediaName.substringAfterLast('.', ""),
                    bean.fileId.toString(),
                    e.toString()
                )
            }
        }
    }
}
