package com.quatelin.transfer

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.transfer.route.TransferModule
import com.quatelin.download.core.manager.DownloadListenerManager
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.R
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.widget.TransferPortalView
import com.quatelin.libhttp.StandIn
import com.quatelin.room.bean.CustomDownLoadTask
import download.DownloadConfig
import download.DownloadInitializer
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/** The transfer badge counts the downloads that run, as the app registers it at start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TransferBadgeTest {
    private lateinit var count: TextView
    private var base = 0

    @Before
    fun setUp() {
        // Read only for its side effect; the value is unused.
        StandIn.server
        DownloadInitializer.init(BaseApplication.instance)
        // Gives both download directories a StatFs entry with free blocks, so space checks on them
        // see room for the files.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        TransferHelper.registerListeners()
        // Tasks are removed both from the task list and from the run queue, so nothing from an
        // earlier test keeps running.
        DownloadQueueManager.getAllTaskList().toList().let {
            DownloadQueueManager.removeTasks(it)
            DownloadQueueManager.removeFromQueue(it)
        }
        // Other tests of this JVM may have left transfers on the badge.
        base = TransferHelper.count
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.quatelin.libresource.R.style.Theme_QuateLin)
        val portal = TransferPortalView(activity)
        activity.setContentView(portal)
        TransferModule.createTransferPortal().hidePortal(portal)
        count = portal.findViewById(R.id.tvTaskCount)
    }

    /**
     * Each download gets a random path and 40,000,000 random bytes, so no earlier file is reused.
     */
    private fun start(n: Int) = (1..n).map {
        CustomDownLoadTask().apply {
            url = StandIn.server.servePage("/badge/${Random.nextInt(1_000_000)}/b$it.bin", "application/octet-stream", Random.nextBytes(40_000_000))
            fileName = "b$it.bin"
        }
    }.also { DownloadManager.startDownloadTasks(it) }

    /**
     * A hidden count reads as 0.
     */
    private fun badge() = if (count.visibility == View.VISIBLE) count.text.toString().toInt() else 0

    @Test
    fun runningDownloadIsCountedAndDeletedOneLeavesTheBadge() {
        // The badge as it stands after each download event (TransferHelper hears them first).
        val seen = mutableListOf<Int>()
        DownloadListenerManager.addListener(object : DownloadListenerManager.DownloadListener {
            // Listeners run in the order they were added and TransferHelper registered first, so
            // the badge read here already reflects the new task.
            override fun onTaskAdded(task: CustomDownLoadTask) { seen.add(badge() - base) }
        })
        val task = start(1).single()
        assertTrue(StandIn.idleUntil(30_000) { task.downloadStatus == 1 })
        // At some task-added event the badge showed one more than base.
        assertTrue("badge went $seen", 1 in seen)
        // A finished download no longer counts, so the badge is back at base.
        assertEquals(0, badge() - base)

        DownloadManager.deleteDownloadTask(listOf(task), true)
        assertTrue(StandIn.idleUntil { DownloadQueueManager.getAllTaskList().none { it.id == task.id } })
        // Waits 500 ms on a condition that never holds, giving late events time to change the
        // badge before the last check.
        StandIn.idleUntil(500) { false }
        assertEquals(0, badge() - base)
    }
}
