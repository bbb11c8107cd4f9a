/*
 * A test screen for download tasks. It lists the tasks already known to the queue, and it can add
 * a playlist download built from a bundled raw resource. It also offers buttons to pause or resume
 * every task, and each row can start, cancel or delete its own task. On create, it asks for
 * storage write permission if that is missing, then fills the adapter from `DownloadQueueManager`.
 * `initView` binds the buttons and the row listener, and each of them forwards the action to
 * `DownloadManager`.
 */
package com.quatelin.download.activity

import app.adapter.DownloadTestAdapter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.quatelin.download.R
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.download.databinding.ActivityDownTestBinding
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.md5Hex
import com.quatelin.libbase.common.setDebounceClick
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.M3U8DataBean
import download.utils.DownloadUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.UUID

class DownloadTestActivity : BaseActivity<ActivityDownTestBinding>(ActivityDownTestBinding::inflate) {

    /**
     * Created with the activity, so `checkPermissionAndLoad` and `initView` both feed and bind the
     * same adapter instance.
     */
    private val taskAdapter = DownloadTestAdapter()

    companion object {
        private const val DOWNLOAD_TAG = "download"


        // With a null context the Intent is still built, but the safe call skips the launch, so
        // nothing starts.
        fun start(context: Context?) {
            val intent = Intent(context, DownloadTestActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Builds a bean from a fixed list of 54 segment names, 290 to 299 and then 2910 to 2953, each
     * joined to one shared base URL.
     */
    private fun createDemoBean(): M3U8DataBean {
        val m3u8DataBeanList = M3U8DataBean()
        val m3u8LiveDataTsUrl = listOf(
            "hls-480p-efd290.ts",
            "hls-480p-efd291.ts",
            "hls-480p-efd292.ts",
            "hls-480p-efd293.ts",
            "hls-480p-efd294.ts",
            "hls-480p-efd295.ts",
            "hls-480p-efd296.ts",
            "hls-480p-efd297.ts",
            "hls-480p-efd298.ts",
            "hls-480p-efd299.ts",
            "hls-480p-efd2910.ts",
            "hls-480p-efd2911.ts",
            "hls-480p-efd2912.ts",
            "hls-480p-efd2913.ts",
            "hls-480p-efd2914.ts",
            "hls-480p-efd2915.ts",
            "hls-480p-efd2916.ts",
            "hls-480p-efd2917.ts",
            "hls-480p-efd2918.ts",
            "hls-480p-efd2919.ts",
            "hls-480p-efd2920.ts",
            "hls-480p-efd2921.ts",
            "hls-480p-efd2922.ts",
            "hls-480p-efd2923.ts",
            "hls-480p-efd2924.ts",
            "hls-480p-efd2925.ts",
            "hls-480p-efd2926.ts",
            "hls-480p-efd2927.ts",
            "hls-480p-efd2928.ts",
            "hls-480p-efd2929.ts",
            "hls-480p-efd2930.ts",
            "hls-480p-efd2931.ts",
            "hls-480p-efd2932.ts",
            "hls-480p-efd2933.ts",
            "hls-480p-efd2934.ts",
            "hls-480p-efd2935.ts",
            "hls-480p-efd2936.ts",
            "hls-480p-efd2937.ts",
            "hls-480p-efd2938.ts",
            "hls-480p-efd2939.ts",
            "hls-480p-efd2940.ts",
            "hls-480p-efd2941.ts",
            "hls-480p-efd2942.ts",
            "hls-480p-efd2943.ts",
            "hls-480p-efd2944.ts",
            "hls-480p-efd2945.ts",
            "hls-480p-efd2946.ts",
            "hls-480p-efd2947.ts",
            "hls-480p-efd2948.ts",
            "hls-480p-efd2949.ts",
            "hls-480p-efd2950.ts",
            "hls-480p-efd2951.ts",
            "hls-480p-efd2952.ts",
            "hls-480p-efd2953.ts"
        )
        val finallyTs = "https://cdn77-vid.xvideos-cdn.com/WsremB7GfzxQ467QKXe9jw==,1726146388/videos/hls/bb/f8/ec/bbf8ec4fb70248aa4185e43f9467bcd1/"
        m3u8DataBeanList.m3u8Url =
            "https://cdn77-vid.xvideos-cdn.com/WsremB7GfzxQ467QKXe9jw==,1726146388/videos/hls/bb/f8/ec/bbf8ec4fb70248aa4185e43f9467bcd1/hls.m3u8"
        // The base already ends in a slash, so plain concatenation is enough: "hls-480p-efd290.ts"
        // becomes the base followed by that name.
        m3u8DataBeanList.tsUrls = m3u8LiveDataTsUrl.map { finallyTs + it }

        return m3u8DataBeanList
    }


    /**
     * Only the segment list comes from the raw resource; the playlist URL on the bean is fixed and
     * does not depend on the file's contents.
     */
    private fun loadM3u8FromRaw(context: Context): M3U8DataBean {
        val m3u8DataBeanList = M3U8DataBean()
        val tsList = mutableListOf<String>()
        val inputStream: InputStream = context.resources.openRawResource(R.raw.index)

        val sb = StringBuilder()
        // `use` closes the reader, and with it the raw stream, even if reading throws.
        BufferedReader(
            InputStreamReader(inputStream)
        ).use { bufferedReader ->
            bufferedReader.forEachLine { line ->
                sb.append(line)
                sb.append('\n')
            }
        }

        // `lines()` splits on any line break, so a trailing newline only adds an empty line, which
        // the filter below drops.
        for (line in sb.toString().lines()) {
            // Any line starting with "http" is kept, and this also covers "https". Tag lines and
            // relative segment paths are dropped, so the resource must list absolute URLs.
            if (line.startsWith("http") || line.startsWith("https")) {
                // Trimming happens after the prefix test, so it only strips trailing whitespace
                // such as a carriage return.
                tsList.add(line.trim())
            }
        }
        m3u8DataBeanList.tsUrls = tsList
        m3u8DataBeanList.m3u8Url =
            "https://6tm.wdubo.com//20240708/MPHgVRGG/hls/index.m3u8?sign=f71e8gmfnd9%2Bg3zbHXN4KP3oRJyosZG%2FwmnScxc63pM%3D"
        return m3u8DataBeanList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermissionAndLoad()
    }

    /**
     * The permission request is asynchronous, so the task list below loads without waiting for the
     * user's answer.
     */
    private fun checkPermissionAndLoad() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                123
            )
        }
        // 加载所有任务
        val allTasks = DownloadQueueManager.getAllTasks()
        // Shows the current snapshot of queued tasks; later changes are not loaded again here.
        taskAdapter.submitList(allTasks)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.tvAddDownloadTask.setDebounceClick {
            // Each click reads the resource again and builds a new task. The id is the hash of a
            // random UUID, so repeated clicks on the same URL add separate tasks.
            val first = loadM3u8FromRaw(this)
            val downLoadTask =
                CustomDownLoadTask.CustomDownLoadTaskBuilder().id(UUID.randomUUID().toString().md5Hex).url(first.m3u8Url!!)
                    .fileName(DownloadUtils.buildM3u8FileName(first.m3u8Url!!)).build()
            // The test runs on the URL path, with any query string left out.
            if (downLoadTask.url.substringBefore('?').endsWith(".m3u8", ignoreCase = true)) {
                // Only a path ending in ".m3u8" sets the type; otherwise `fileType` keeps whatever
                // the builder gave it.
                downLoadTask.fileType = "m3u8"
            }
            // The segment URLs travel on the task itself, so the manager gets them together with
            // the playlist URL.
            downLoadTask.m3u8TsUrls = first.tsUrls
            // Wrapped in a one-element list because `startTasks` takes a batch.
            DownloadManager.startTasks(listOf(downLoadTask))
        }
        // The debounced clicks keep rapid taps from sending repeated pause or resume calls.
        binding.tvPauseAllRunningTask.setDebounceClick { DownloadManager.pauseAllTasks() }
        binding.tvResumeAllDownloadTask.setDebounceClick { DownloadManager.resumeAllTasks() }
        binding.ryDownload.layoutManager = LinearLayoutManager(this)
        binding.ryDownload.adapter = taskAdapter
        taskAdapter.setListener(object : DownloadTestAdapter.DownloadActionListener {
            override fun onDownloadClick(task: CustomDownLoadTask?) {
                // Statuses 3 and 4 cancel the task, 0, 2 and 6 start it again, and 1 does nothing.
                // A null task, or any other status value, matches no branch and is ignored. For
                // example, status 6 goes to `startTask`.
                when (task?.downloadStatus) {
                    4 -> DownloadManager.cancelTaskById(task.id)
                    1 -> Unit
                    2, 6 -> DownloadManager.startTask(task)
                    0 -> DownloadManager.startTask(task)
                    3 -> DownloadManager.cancelTaskById(task.id)
                }
            }

            override fun onDeleteClick(task: CustomDownLoadTask?) {
                // 删除当前任务
                val taskList = mutableListOf<CustomDownLoadTask>()
                // `!!` throws if the adapter passes a null task, so the delete is never sent for
                // null.
                taskList.add(task!!)
                DownloadManager.deleteDownloadTasks(taskList)
            }

        })
    }

    /**
     * Searches the adapter's current list by id and returns -1 when no task matches.
     */
    fun findTaskPosition(taskId: String): Int {
        return taskAdapter?.currentList?.indexOfFirst { it.id == taskId } ?: -1
    }


}
