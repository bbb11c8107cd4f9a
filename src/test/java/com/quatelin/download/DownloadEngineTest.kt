package com.quatelin.download

import com.blankj.utilcode.util.AppUtils
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import download.DownloadConfig
import download.DownloadInitializer
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import session.UserSession

/** Downloads queued as the app's callers queue them, fetched from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DownloadEngineTest {

    @Before
    fun setUp() {
        StandIn.server
        DownloadInitializer.init(BaseApplication.instance)
        // Registers Robolectric StatFs figures (block count, free and available blocks all
        // 4,000,000) for both target folders, so any free-space check the engine makes finds room
        // there.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        // toList takes a snapshot so the removals do not change the list being passed; each task
        // is dropped from both the task list and the running queue.
        DownloadQueueManager.getAllTaskList().toList().let {
            DownloadQueueManager.removeTasks(it)
            DownloadQueueManager.removeFromQueue(it)
        }
        // Clears every table on the IO dispatcher, blocking until done, so rows stored by earlier
        // tests are gone.
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() } }
    }

    /**
     * The random path segment gives each call its own URL, so serving the same name twice, as the
     * first test does, yields two separate downloads; the returned URL is what a task fetches.
     */
    private fun serve(name: String, bytes: ByteArray, type: String = "video/mp4") =
        StandIn.server.servePage("/dl/${Random.nextInt(1_000_000)}/$name", type, bytes)

    private fun task(url: String, name: String) = CustomDownLoadTask().apply {
        this.url = url
        fileName = name
    }

    /**
     * Polls through StandIn.idleUntil until the in-memory task object reaches the status or the
     * timeout passes; a failure message shows the status actually seen.
     */
    private fun awaitStatus(task: CustomDownLoadTask, status: Int, timeoutMs: Long = 20_000) {
        val reached = StandIn.idleUntil(timeoutMs) { task.downloadStatus == status }
        assertTrue("status ${task.downloadStatus}, expected $status", reached)
    }

    /** Queues a served file as the browser does and waits for it to finish. */
    private fun downloaded(name: String, bytes: ByteArray): CustomDownLoadTask {
        val t = task(serve(name, bytes), name)
        DownloadManager.startDownloadTasks(listOf(t))
        awaitStatus(t, 1)
        return t
    }

    /**
     * Reads back every stored task row, running the DAO on the IO dispatcher and blocking the test
     * thread until it returns.
     */
    private fun storedTasks() = runBlocking { withContext(Dispatchers.IO) { AppDatabase.downLoadTaskDao().getAllTasks() } }

    @Test
    fun servedFileDownloadsToDownloadsFolderAndIsStored() {
        val bytes = Random.nextBytes(300_000)
        val t = downloaded("clip.mp4", bytes)
        // Files land directly in downloadDir, whose folder name must equal the app's name.
        val file = File(t.localPath)
        assertEquals(File(DownloadConfig.downloadDir, "clip.mp4"), file)
        assertEquals(AppUtils.getAppName(), file.parentFile!!.name)
        assertArrayEquals(bytes, file.readBytes())
        // The row is written asynchronously, so the check polls until the row shows status 1 with
        // the full 300,000-byte length.
        assertTrue(StandIn.idleUntil { storedTasks().any { it.id == t.id && it.downloadStatus == 1 && it.totalLength == 300_000L } })

        // The same name again gets a numbered name and its own file.
        val again = downloaded("clip.mp4", bytes)
        assertEquals("clip(1).mp4", File(again.localPath).name)
    }

    @Test
    fun longNameWithAnEarlyDotIsShortenedBeforeItsExtension() {
        // The requested name is 5 + 250 + 4 = 259 characters and has a dot inside "Ep.1"; the
        // expected 5 + 195 + 4 = 204 characters show the cut is made just before the final ".mp4",
        // not at the first dot.
        val t = task(serve("long.mp4", Random.nextBytes(10_000)), "Ep.1_" + "x".repeat(250) + ".mp4")
        DownloadManager.startDownloadTasks(listOf(t))
        awaitStatus(t, 1)
        assertEquals("Ep.1_" + "x".repeat(195) + ".mp4", File(t.localPath).name)
    }

    @Test
    fun cloudFileDownloadsWhenSignedInAndWaitsWhenNot() {
        val email = StandIn.signIn()
        val bytes = Random.nextBytes(80_000)
        val fileId = StandIn.server.addFile(email, "cloud.mp4", bytes)
        // Built as the cloud file list builds it: no URL, the cloud file's id.
        fun cloudTask() = CustomDownLoadTask.CustomDownLoadTaskBuilder().fileName("cloud.mp4").build().apply {
            // With no URL, the from type and the cloud file id are all the engine has to locate
            // the file in the signed-in user's cloud storage.
            putFromType("cloud_file"); putCloudFileId(fileId)
        }
        val t = cloudTask()
        DownloadManager.startDownloadTasks(listOf(t))
        awaitStatus(t, 1)
        assertArrayEquals(bytes, File(t.localPath).readBytes())

        // With the session cleared, a new task for the same file ends in status 2 instead of
        // finishing.
        UserSession.clear()
        val signedOut = cloudTask()
        DownloadManager.startDownloadTasks(listOf(signedOut))
        awaitStatus(signedOut, 2)
        // Signs in again, so the session is active once more after the check.
        StandIn.signIn()
    }

    @Test
    fun pausedDownloadResumesToCompletion() {
        // 50,000,000 bytes keep the download running long enough to be paused while it is in
        // status 9.
        val bytes = Random.nextBytes(50_000_000)
        val t = task(serve("big.bin", bytes, "application/octet-stream"), "big.bin")
        DownloadManager.startDownloadTasks(listOf(t))
        awaitStatus(t, 9)
        DownloadManager.pauseDownloadTaskList(listOf(t), isEnterBgAutoPause = false, isManual = true)
        awaitStatus(t, 2)
        // The pause must reach the stored row as well, not only the in-memory task.
        assertTrue(StandIn.idleUntil { storedTasks().any { it.id == t.id && it.downloadStatus == 2 } })

        DownloadManager.resumeTasks(listOf(t))
        // The same task object continues; the 60 s timeout covers the rest of the 50 MB, and the
        // bytes must match the whole served file.
        awaitStatus(t, 1, 60_000)
        assertArrayEquals(bytes, File(t.localPath).readBytes())
    }

    @Test
    fun onlyThreeRunAtOnceAndTheRestWait() {
        StandIn.server.pageBytesPerSecond = 1_000_000 // each file takes seconds, so the slots stay taken
        try {
            // Each 2,000,000-byte file at 1,000,000 bytes per second takes about 2 s.
            val tasks = (1..4).map { task(serve("f$it.bin", Random.nextBytes(2_000_000)), "f$it.bin") }
            DownloadManager.startDownloadTasks(tasks)
            // Three tasks reach status 9 while the fourth stays at 3, so no more than three run at
            // once; all four still finish as slots free up.
            assertTrue(StandIn.idleUntil { tasks.take(3).all { it.downloadStatus == 9 } })
            assertEquals(3, tasks[3].downloadStatus)
            tasks.forEach { awaitStatus(it, 1, 60_000) }
        } finally {
            // The rate goes back to 0 in finally, the value the other tests run with, even when an
            // assertion fails.
            StandIn.server.pageBytesPerSecond = 0
        }
    }

    @Test
    fun m3u8SegmentsDownloadAndPlaylistPointsAtLocalFiles() {
        val seg = (0..2).map { Random.nextBytes(20_000) }
        val segUrls = seg.mapIndexed { i, b -> serve("s$i.ts", b, "video/mp2t") }
        val playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n" +
            segUrls.joinToString("") { "#EXTINF:2.0,\n$it\n" } + "#EXT-X-ENDLIST\n"
        // The task's own URL is the playlist; fileType "m3u8" and the segment URL list make the
        // engine fetch segments separately, and the saved playlist does not take the name
        // "video.mp4".
        val t = task(serve("index.m3u8", playlist.toByteArray(), "application/vnd.apple.mpegurl"), "video.mp4").apply {
            fileType = "m3u8"
            m3u8TsUrls = segUrls
        }
        DownloadManager.startDownloadTasks(listOf(t))
        awaitStatus(t, 1, 30_000)

        val local = File(t.localPath)
        // The rewritten playlist is saved under this fixed name.
        assertEquals("0__change_success.m3u8", local.name)
        val lines = local.readLines().filter { !it.startsWith("#") && it.isNotBlank() }
        assertEquals(3, lines.size)
        // Every non-comment line must be a bare file name beside the playlist, holding the
        // matching segment's bytes in order.
        lines.forEachIndexed { i, name ->
            assertFalse(name.contains("/"))
            assertArrayEquals(seg[i], File(local.parentFile, name).readBytes())
        }
        // Three #EXTINF entries of 2.0 each give a duration of 6.
        assertEquals(6L, t.videoDuration)
    }

    @Test
    fun pausedM3u8ResumesToCompletion() {
        val segUrls = (0..5).map { serve("p$it.ts", Random.nextBytes(200_000), "video/mp2t") }
        val playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n" +
            segUrls.joinToString("") { "#EXTINF:2.0,\n$it\n" } + "#EXT-X-ENDLIST\n"
        val t = task(serve("index.m3u8", playlist.toByteArray(), "application/vnd.apple.mpegurl"), "paused.mp4").apply {
            fileType = "m3u8"
            m3u8TsUrls = segUrls
        }
        StandIn.server.pageBytesPerSecond = 100_000 // a segment takes 2 s, so at the pause some are still to come
        try {
            DownloadManager.startDownloadTasks(listOf(t))
            awaitStatus(t, 10) // its segments are downloading
            DownloadManager.pauseDownloadTaskList(listOf(t), isEnterBgAutoPause = false, isManual = true)
            awaitStatus(t, 2)
        } finally {
            StandIn.server.pageBytesPerSecond = 0
        }
        // The predicate is always false, so this is a plain 2 s wait.
        StandIn.idleUntil(2_000) { false } // the paused segments' connections wind down

        DownloadManager.resumeTasks(listOf(t))
        awaitStatus(t, 1, 30_000)
        // All six segment lines must be in the finished playlist, so the segments still to come at
        // the pause were fetched after resuming.
        assertEquals(6, File(t.localPath).readLines().count { !it.startsWith("#") && it.isNotBlank() })
    }

    @Test
    fun deleteRemovesTaskRowAndFile() {
        val t = downloaded("gone.mp4", Random.nextBytes(10_000))
        val file = File(t.localPath)
        assertTrue(file.exists())

        var done = false
        // Passing true removes the file along with the task, as the checks below show; the
        // callback marks completion.
        DownloadManager.deleteDownloadTask(listOf(t), true) { done = true }
        assertTrue(StandIn.idleUntil { done })
        assertFalse(file.exists())
        // The task must leave the in-memory list and, polled because it is written asynchronously,
        // the stored rows.
        assertTrue(DownloadQueueManager.getAllTaskList().none { it.id == t.id })
        assertTrue(StandIn.idleUntil { storedTasks().none { it.id == t.id } })
    }

    @Test
    fun tasksSurviveRestartAndUnfinishedOnesRestart() {
        val bytes = Random.nextBytes(50_000)
        val done = downloaded("done.mp4", bytes)
        // A task the process left running when it was killed.
        val killed = task(serve("killed.mp4", bytes), "killed.mp4").apply {
            // Status 9 makes the row look like a running task; it goes straight to the DAO without
            // passing through DownloadManager.
            id = "killed-1"; createTime = 1; downloadStatus = 9
            localPath = File(DownloadConfig.downloadDir, fileName).absolutePath
            fileTaskName = fileName
        }
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.downLoadTaskDao().insertTask(killed) } }
        // The finished task's row plus the inserted one.
        assertTrue(StandIn.idleUntil { storedTasks().size == 2 })

        // A new process: nothing in memory, the list is reloaded from download_bean.
        DownloadQueueManager.getAllTaskList().toList().let {
            DownloadQueueManager.removeTasks(it)
            DownloadQueueManager.removeFromQueue(it)
        }
        // initTasks reloads the stored tasks into the queue manager's list.
        runBlocking { DownloadManager.initTasks() }
        val reloaded = DownloadQueueManager.getAllTaskList()
        assertEquals(setOf(done.id, "killed-1"), reloaded.map { it.id }.toSet())
        assertEquals(1, reloaded.first { it.id == done.id }.downloadStatus)
        val restarted = reloaded.first { it.id == "killed-1" }
        // The reloaded running task is started again and finishes with the full bytes, while the
        // finished one keeps status 1.
        awaitStatus(restarted, 1)
        assertArrayEquals(bytes, File(restarted.localPath).readBytes())
    }
}
