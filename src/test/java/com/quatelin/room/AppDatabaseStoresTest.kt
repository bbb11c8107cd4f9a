/*
 * Exercises each Room store of the app database through the same singleton accessors the app uses,
 * under Robolectric so that SQLite and the main looper run on the JVM. Every test starts from
 * empty tables, because emptyTables clears the shared database before it runs. Suspending DAO
 * calls run inside runBlocking. LiveData queries are read through awaitValue, which attaches a
 * no-op observer so the query starts, then drives the main looper until a matching value arrives.
 * Each test inserts rows, changes them and checks the orderings, counts and filters the queries
 * return.
 */
package com.quatelin.room

import android.os.Looper
import androidx.lifecycle.LiveData
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.bean.CloudFileSyncRecord
import com.quatelin.room.bean.CloudItem
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.Label
import com.quatelin.room.bean.TsDownLoadTask
import com.quatelin.room.bean.UploadTask
import com.quatelin.room.bean.WebHistoryRecordBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Each store of ok_cloud_db, reached through AppDatabase's accessors as the app opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AppDatabaseStoresTest {

    /**
     * Runs before every test; the database is one process-wide instance, so rows left by an
     * earlier test would shift the counts and orders asserted here.
     */
    @Before
    fun emptyTables() = runBlocking {
        // Room rejects clearAllTables on the main thread, and the Robolectric test thread is the
        // main looper thread, so the call is moved to the IO dispatcher.
        withContext(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() }
    }

    /** Waits (driving the main looper) until the LiveData holds a value that passes [ok]. */
    private fun <T> LiveData<T>.awaitValue(ok: (T) -> Boolean): T {
        // An empty observer is enough: Room's LiveData runs its query only while it has an active
        // observer, and observeForever makes it active without a lifecycle.
        val observer = androidx.lifecycle.Observer<T> { }
        observeForever(observer)
        try {
            // Polls at most 250 times with a 20 ms sleep, roughly five seconds, before giving up
            // with the last value seen.
            repeat(250) {
                // Results reach the LiveData through posts to the main looper, which Robolectric
                // runs only when it is idled here.
                shadowOf(Looper.getMainLooper()).idle()
                // The return leaves awaitValue itself with the first non-null value that passes
                // ok; null values keep the loop going.
                value?.let { if (ok(it)) return it }
                Thread.sleep(20)
            }
            throw AssertionError("LiveData never held the expected value; last: $value")
        } finally {
            // Detached in finally so the LiveData stops observing whether the wait succeeded or
            // threw.
            removeObserver(observer)
        }
    }

    @Test
    fun tabsAreStoredUpdatedObservedAndDeleted() = runBlocking {
        val dao = AppDatabase.labelDao
        // createTime serves as the tab's key: the title, snapshot and lookup calls below all
        // address a tab by it.
        val first = Label().apply { createTime = 100; url = "https://a.example/"; title = "A" }
        val second = Label().apply { createTime = 200; url = "https://b.example/"; curLabel = true }
        // Inserted newest first, so the ascending 100, 200 order of the live list shows the query
        // sorts rather than keeping insertion order.
        dao.insertLabel(second)
        dao.insertLabel(first)
        // updateTitle and updateSnapshot return the number of rows changed, so 1 means only the
        // tab with createTime 200 matched.
        assertEquals(1, dao.updateTitle(200, "B"))
        assertEquals(1, dao.updateSnapshot(200, "/snap/b.png"))
        // Only the second tab has curLabel set, so the current list holds just createTime 200.
        val current = dao.getCurrentLabels()
        assertEquals(listOf(200L), current.map { it.createTime })
        assertEquals("B", current[0].title)
        assertEquals("/snap/b.png", dao.getByCreateTime(200)!!.snapshot)
        // Waits until both rows have been delivered, since the first emission may come before
        // either insert is seen.
        val live = dao.getAllLabelsLive().awaitValue { it.size == 2 }
        assertEquals(listOf(100L, 200L), live.map { it.createTime })
        // After the delete only one tab is counted, and looking up 100 gives null rather than a
        // stale row.
        dao.deleteLabel(first)
        assertEquals(1, dao.getCount())
        assertNull(dao.getByCreateTime(100))
    }

    @Test
    fun webHistoryKeepsOneRecordPerDayAndTracksSyncState() = runBlocking {
        val dao = AppDatabase.webHistoryDao
        // Times here are in seconds: 86_400 is one day and 3600 one hour, so r1 to r4 all fall
        // inside the same day.
        val day = 1_700_000_000L
        fun record(id: String, url: String, title: String, time: Long, user: Int = -1) =
            WebHistoryRecordBean().apply {
                this.id = id; this.url = url; this.title = title; createTime = time; userId = user
            }
        dao.insertRecord(record("r1", "https://news.example/", "Morning", day))
        dao.insertRecord(record("r2", "https://news.example/", "Evening", day + 3600))
        dao.insertRecord(record("r3", "https://other.example/news", "Other", day + 60, user = 7))
        dao.insertRecord(record("r4", "https://x.example/", "news digest", day + 120, user = 8))
        // The newest record of that url inside the day, none for the next day.
        assertEquals("r2", dao.findRecordForDay(day, day + 86_400, "https://news.example/")!!.id)
        assertNull(dao.findRecordForDay(day + 86_400, day + 2 * 86_400, "https://news.example/"))
        // Url matches come before title matches.
        assertEquals("r4", dao.searchRecords("news").last().id)

        // Records of user 7 and records stored with userId -1 are unsynced, newest first: r2 at
        // +3600, r3 at +60, r1 at +0; r4 belongs to user 8 and is left out.
        assertEquals(listOf("r2", "r3", "r1"), dao.getUnsyncedRecords(7).map { it.id })
        // Giving r1 remote id 99 for user 7 marks it synced, so it leaves the unsynced list and 99
        // appears among the remote ids.
        dao.updateSyncState(7, "r1", 99)
        assertEquals(listOf(99), dao.getRemoteIds(7))
        // The unsynced count takes no user, so it counts r2, r3 and r4 across all users.
        assertEquals(3, dao.getUnsyncedCount())
        assertEquals(listOf("r2", "r3"), dao.getUnsyncedRecords(7).map { it.id })
        // Deleting by remote id removes only r1, leaving three of the four records.
        dao.deleteByRemoteId(99)
        assertEquals(3, dao.getTotalCount())
    }

    @Test
    fun mostVisitedCountsVisitsPerHost() = runBlocking {
        val dao = AppDatabase.dao
        // Two visits to the same host fold into one row whose count goes up; the second host gets
        // a row of its own.
        dao.addCount("https://www.example.com/a", "www.example.com")
        dao.addCount("https://m.video.test/", "m.video.test")
        dao.addCount("https://www.example.com/b", "www.example.com")
        val all = dao.getAll()
        // Rows come back with the most visited first: 2 visits, then 1.
        assertEquals(listOf("www.example.com", "m.video.test"), all.map { it.host })
        assertEquals(listOf(2, 1), all.map { it.count })
        // The display name is derived from the host, and iconUrl keeps the url of the first visit,
        // /a, not the later /b.
        assertEquals("Example", all[0].name)
        assertEquals("https://www.example.com/a", all[0].iconUrl)
        val top = all[0].apply { count = 10 }
        // update returns the number of rows written, 1 here.
        assertEquals(1, dao.update(top))
        assertEquals(10, dao.findByHost("www.example.com")!!.count)
        // observeAll may deliver null, so the check guards with ?. before reading the size.
        assertEquals(2, dao.observeAll().awaitValue { it?.size == 2 }!!.size)
    }

    @Test
    fun cloudCacheListsFoldersFirstInEachSortOrder() = runBlocking {
        val dao = AppDatabase.cloudFileDao()
        // folderCheck 1 marks a folder and 2 a file, as the rows below use them; parent 0 is the
        // root, and every item belongs to user 1.
        fun item(id: Int, name: String, size: Long, time: Long, media: Int = 99, folder: Int = 2, parent: Int = 0) =
            CloudItem(id = id, name = name, parentId = parent, folderCheck = folder, mediaType = media,
                totalSize = size, updateTime = time, userId = 1)
        // Four items sit at the root and inner.txt sits inside Folder (id 1); the root files have
        // distinct times, names and sizes, so each sort order differs.
        dao.insertItems(listOf(
            item(1, "Folder", 0, 50, folder = 1),
            item(2, "b.mp4", 30, 100, media = 2),
            item(3, "a.jpg", 10, 300, media = 1),
            item(4, "c.mp3", 20, 200, media = 3),
            item(5, "inner.txt", 5, 10, parent = 1),
        ))
        // Codes as SortPopup and the server use them: 0/1 time desc/asc, 2/3 name desc/asc,
        // 4/5 size desc/asc.
        val expected = mapOf(
            0 to listOf("a.jpg", "c.mp3", "b.mp4"), 1 to listOf("b.mp4", "c.mp3", "a.jpg"),
            2 to listOf("c.mp3", "b.mp4", "a.jpg"), 3 to listOf("a.jpg", "b.mp4", "c.mp3"),
            4 to listOf("b.mp4", "c.mp3", "a.jpg"), 5 to listOf("a.jpg", "c.mp3", "b.mp4"))
        for ((code, files) in expected) {
            // The folder leads in every order, even where its time 50 and size 0 would otherwise
            // put it last; for code 0, times 300, 200, 100 give a.jpg, c.mp3, b.mp4.
            assertEquals("sort $code", listOf("Folder") + files, dao.loadFolderContents(1, 0, code).map { it.name })
        }
        // Only rows with folderCheck 1 under parent 0 are returned.
        assertEquals(listOf("Folder"), dao.loadFolders(1, 0).map { it.name })
        assertEquals(listOf("b.mp4"), dao.searchFiles(1, "b", 3).map { it.name })
        // Only media types 1 and 2 match, so c.mp3 (type 3) is left out.
        assertEquals(listOf("a.jpg", "b.mp4"), dao.searchMediaFiles(listOf(1, 2), 1, null, 3).map { it.name })
        assertEquals("Folder", dao.getFileName(1))
        // countItems counts every item of the user, nested ones included (5); a user without rows
        // gets 0.
        assertEquals(5, dao.countItems(1))
        assertEquals(0, dao.countItems(2))

        // Moving b.mp4 (id 2) under Folder makes it a child next to inner.txt; the names are
        // sorted because the query's order is not what is checked.
        dao.moveItems(listOf(2), 1)
        assertEquals(listOf("b.mp4", "inner.txt"), dao.getChildrenByParentIds(1, listOf(1)).map { it.name }.sorted())
        // Removes ids 2 and 5 for user 1, leaving 3 of the 5 items.
        dao.deleteChildItems(listOf(2, 5), 1)
        assertEquals(3, dao.loadAllFiles(1).size)
        assertEquals(3, dao.getAllCloudItemListLive().awaitValue { it.size == 3 }.size)

        // Both records belong to user 1; after the insert, getSyncRecord returns the second
        // values, so the row is replaced rather than duplicated.
        dao.upsertSyncRecord(CloudFileSyncRecord(1, 4, 1234))
        assertEquals(1, dao.insertSyncRecord(CloudFileSyncRecord(1, 5, 2345)))
        assertEquals(CloudFileSyncRecord(1, 5, 2345), dao.getSyncRecord(1))
    }

    @Test
    fun downloadTasksAreQueuedUpdatedAndPaged() = runBlocking {
        val dao = AppDatabase.downLoadTaskDao()
        fun task(id: String, time: Long) = CustomDownLoadTask().apply {
            this.id = id; url = "https://cdn.example/$id.mp4"; fileName = "$id.mp4"; createTime = time
        }
        // Inserted out of order; getAllTasks returns them by createTime ascending, 10, 20, 30.
        dao.insertTasks(listOf(task("t2", 20), task("t1", 10)))
        dao.insertTask(task("t3", 30))
        assertEquals(listOf("t1", "t2", "t3"), dao.getAllTasks().map { it.id })
        val t2 = dao.getAllTasks()[1].apply { downloadStatus = 3; extendField = "{\"userId\":7}" }
        dao.updateTask(t2)
        // With 2 and 1 the page skips one task and takes two (t2, t3); with 1 and 1 below it holds
        // only t2.
        assertEquals(listOf("t2", "t3"), dao.getTasksPage(2, 1).map { it.id })
        assertEquals(3, dao.getTasksPage(2, 1)[0].downloadStatus)
        assertEquals("{\"userId\":7}", dao.getTasksPage(1, 1)[0].extendField)
        // Deleting by the entity removes only t2, keeping the others in createTime order.
        dao.deleteTask(t2)
        assertEquals(listOf("t1", "t3"), dao.getAllTasks().map { it.id })
    }

    @Test
    fun tsSegmentsAreKeptPerParentInIndexOrder() = runBlocking {
        val dao = AppDatabase.getTsDownloadTaskDao()
        fun seg(id: String, index: Int, status: Int, parent: String = "p1") = TsDownLoadTask().apply {
            this.id = id; parentId = parent; tsIndex = index; downloadStatus = status; isKeyUri = index == 0
        }
        // Inserted out of index order; segments of a parent come back sorted by tsIndex.
        dao.insertSegment(seg("s2", 2, 1))
        dao.insertSegment(seg("s0", 0, 0))
        dao.insertSegment(seg("s1", 1, -1))
        dao.insertSegment(seg("q0", 0, 0, parent = "p2"))
        assertEquals(listOf("s0", "s1", "s2"), dao.getSegmentsByParentId("p1").map { it.id })
        // Status 1 counts as finished, so s0 (0) and s1 (-1) are unfinished and s2 is not.
        assertEquals(listOf("s0", "s1"), dao.getUnfinishedSegments("p1").map { it.id })
        assertTrue(dao.getSegmentsByParentId("p1")[0].isKeyUri)
        // Marking s1 finished with an offset leaves only s0 unfinished and stores the 512 offset.
        dao.updateSegment(dao.getSegmentsByParentId("p1")[1].apply { downloadStatus = 1; currentOffset = 512 })
        assertEquals(listOf("s0"), dao.getUnfinishedSegments("p1").map { it.id })
        assertEquals(512L, dao.getSegmentsByParentId("p1")[1].currentOffset)
        // Deletion is scoped to p1; the segment of p2 survives.
        dao.deleteSegmentsByParentId("p1")
        assertEquals(emptyList<String>(), dao.getSegmentsByParentId("p1").map { it.id })
        assertEquals(1, dao.getSegmentsByParentId("p2").size)
    }

    @Test
    fun uploadAndBackupTasksAreStoredPerUser() = runBlocking {
        val dao = AppDatabase.getUploadTaskDao()
        // createTime is the task's key, and each task is 2048 bytes, which the percent check below
        // depends on.
        fun upload(time: Long, user: Int, uuid: String = "") = UploadTask().apply {
            createTime = time; userId = user; fileName = "f$time.jpg"; fileSize = 2048; fileUuid = uuid
        }
        dao.insertTask(upload(1, 7))
        dao.insertTask(upload(2, 7, uuid = "uuid-2"))
        dao.insertTask(upload(3, 8))
        // A user's tasks come back newest first, and user 8's task is left out.
        assertEquals(listOf(2L, 1L), dao.getTasksByUserId(7).map { it.createTime })
        val backup = dao.getTaskByFileUuid("uuid-2")!!
        // The task stored with a file uuid is the one read back as a backup.
        assertTrue(backup.isBackUp)
        // Upload status 5 is what getFailedTasks selects; 512 of 2048 bytes makes percent 25.
        dao.updateTask(backup.apply { uploadStatus = 5; bytesCurrent = 512; isFileInvalid = true })
        val failed = dao.getFailedTasks().single()
        assertEquals(25, failed.percent)
        assertTrue(failed.isFileInvalid)
        // Only createTime 1 exists, so one row is deleted and the missing 99 is ignored.
        assertEquals(1, dao.deleteByCreateTimes(listOf(1L, 99L)))
        dao.deleteByUserId(8)
        // After user 8's tasks are deleted, only task 2 of user 7 is left across both users.
        assertEquals(listOf(2L), dao.getTasksByUserId(7).map { it.createTime } + dao.getTasksByUserId(8).map { it.createTime })
    }
}
