/*
 * Builds four download tasks in memory and checks how the view model groups tasks sharing a folder
 * path into folder rows, filters them per tab and counts them per status, then checks that the
 * status view shows a count and reports the tab that was tapped. The tasks never reach the
 * database; the second test puts them in DownloadQueueManager only while getTaskStats reads them,
 * and removes them right after.
 */
package com.quatelin.transfer

import android.app.Activity
import android.widget.RadioButton
import com.blankj.utilcode.util.AppUtils
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.bean.Stats
import com.quatelin.libresource.R as Res
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.transfer.widget.TransferStatusView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the download tab groups tasks into folder rows, filters them and counts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DownloadListRulesTest {

    /**
     * The folder path is set only when one is given, so root tasks are not grouped.
     */
    private fun task(name: String, status: Int, folder: String = "", time: Long) = CustomDownLoadTask().apply {
        id = name; fileName = name; downloadStatus = status; createTime = time; updateTime = time
        if (folder.isNotEmpty()) putFolderPath(folder)
    }

    // Oldest first, as the download list holds them.
    private val tasks = listOf(
        task("done.mp4", 1, time = 1), task("broken.mp4", 0, time = 2),
        task("a1.jpg", 1, "Album/", 3), task("a2.jpg", 9, "Album/", 4),
    )

    /**
     * Renders a folder row as name/running-or-done:count and a plain task as its file name, so one
     * string list shows grouping, state and count.
     */
    private fun rows(tab: Int) = TransferViewModel().getFilteredDownloadTasks(tasks, tab, AppUtils.getAppName(), false, true, 1)
        .map { if (it.isFolderType) "${it.fileName}/${if (it.isRunningDir()) "running" else "done"}:${it.taskCount}" else it.fileName }

    @Test
    fun foldersComeFirstAndTabsFilter() {
        // Album splits into a running row (a2, status 9) and a done row (a1, status 1); sortedBy
        // is stable, so folders move first and keep their order.
        assertEquals(listOf("Album/running:1", "Album/done:1", "broken.mp4", "done.mp4"), rows(0).sortedBy { !it.contains("/") })
        assertEquals(listOf("Album/done:1", "done.mp4"), rows(1))
        assertEquals(listOf("Album/running:1"), rows(2))
        // A folder shows under "failed" only when all its unfinished tasks failed.
        assertEquals(listOf("broken.mp4"), rows(3))
    }

    @Test
    fun statusTabsShowCountsAndReportTheChosenTab() {
        // Empties the queue first so only these four tasks are counted.
        DownloadQueueManager.removeTasks(DownloadQueueManager.getAllTaskList().toList())
        DownloadQueueManager.addTasks(tasks)
        // Root files count one each, the folder once per kind it holds.
        assertEquals(Stats(2, 1, 1), TransferViewModel().getTaskStats(1))
        DownloadQueueManager.removeTasks(tasks)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(Res.style.Theme_QuateLin)
        val view = TransferStatusView(activity)
        var chosen = -1
        // Records the tab code the view reports when a status button is checked.
        view.onCheckChange = { chosen = it }
        view.setStatusCount(Stats(2, 1, 1))
        val failed = view.findViewById<RadioButton>(R.id.rbFailed)
        assertEquals(activity.getString(Res.string.failed_count, 1), failed.text.toString())
        failed.performClick()
        // The failed button reports 3, the same code that selects failed tasks in rows(3).
        assertEquals(3, chosen)
    }
}
