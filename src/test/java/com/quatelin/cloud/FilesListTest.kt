/*
 * Robolectric tests of the cloud file list's view models: CloudUtils sort codes applied to a
 * folder load, search by name and by type tab, move and delete carried to both the server and the
 * local cache, and paging of a large server folder. Each test seeds rows through CloudCache or
 * StandIn.server and drives a FilesViewModel or CloudViewModel. It then waits with
 * StandIn.idleUntil until the LiveData result or callback has arrived before asserting. The
 * loading flag is checked together with the result, so no assertion reads a page while a load is
 * still running.
 */
package com.quatelin.cloud

import app.prefs.AppPrefs
import cloud.nortatec.CloudUtils
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.viewmodel.FilesViewModel
import com.quatelin.libhttp.StandIn
import com.quatelin.room.bean.CloudItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class FilesListTest {

    @Test
    fun eachSortCodeOrdersTheFolderAsSortPopupNamesIt() {
        val rows = CloudCache.of("b.txt" to 300, "c.txt" to 100, "a.txt" to 200, "Docs/" to 0)
        val vm = FilesViewModel()
        // SortPopup reports a key and an order; the Cloud tab keeps CloudUtils' code for them.
        for (key in listOf("update_time", "file_name", "file_size")) for (ascending in listOf(true, false)) {
            // The preference is written before resetAndLoadFolder so that the reload reads the new
            // code. Six passes cover three keys in both directions.
            AppPrefs.fileSortType = CloudUtils.getSortTypeCode(key, ascending)
            vm.resetAndLoadFolder(0)
            StandIn.idleUntil { vm.cloudResult.value != null && !vm.loading }
            // Any rows the folder holds besides the four seeded ones are dropped, so only the
            // seeded names are compared, in the order shown.
            val shown = vm.cloudResult.value!!.second!!.list!!.map { it.name }.filter { n -> rows.any { it.name == n } }
            val byKey: Comparator<CloudItem> = when (key) {
                "file_name" -> compareBy { it.name }
                "file_size" -> compareBy { it.totalSize }
                else -> compareBy { it.updateTime }
            }
            // The folder is expected first whatever the key or direction, and only the files are
            // sorted. For example, file_name descending gives Docs, c.txt, b.txt, a.txt.
            val files = rows.filter { it.folderCheck != 1 }.sortedWith(if (ascending) byKey else byKey.reversed())
            assertEquals("$key ascending=$ascending", listOf("Docs") + files.map { it.name }, shown)
        }
    }

    @Test
    fun searchFindsByNameAndByTab() {
        // Every seeded row gets the same size, so only names and types decide the results.
        CloudCache.of("beach.jpg" to 10, "beach.mp4" to 10, "notes.zip" to 10, "data.bin" to 10, "Beach trip/" to 0)
        val vm = FilesViewModel()
        fun search(tab: Int, word: String): List<String> {
            var found: List<String>? = null
            // searchCloudItems answers through a callback, so found stays null until it runs, and
            // idleUntil waits on that. The names are sorted because the callback's order is not
            // what is tested.
            vm.searchCloudItems(tab, word) { list -> found = list.map { it.name } }
            StandIn.idleUntil { found != null }
            return found!!.sorted()
        }
        // Tab 0 matches "beach" in any case, over folders and files alike; tabs 1, 2 and 3 narrow
        // it to the folder, the image and the video.
        assertEquals(listOf("Beach trip", "beach.jpg", "beach.mp4"), search(0, "beach"))
        assertEquals(listOf("Beach trip"), search(1, "beach"))
        assertEquals(listOf("beach.jpg"), search(2, "beach"))
        assertEquals(listOf("beach.mp4"), search(3, "beach"))
        // The last tab, "Other", holds archives and the files of no known type.
        assertEquals(listOf("data.bin", "notes.zip"), search(6, ""))
    }

    @Test
    fun moveAndDeleteChangeServerAndCache() {
        val rows = CloudCache.of("clip.mp4" to 10, "old.txt" to 10, "Trips/" to 0)
        // Ids come from the rows CloudCache.of returned, so they match what the cache and the
        // server hold.
        fun id(name: String) = rows.first { it.name == name }.id
        fun cachedIn(folder: Int) = CloudCache.rows().filter { it.parentId == folder }.map { it.name }
        val vm = FilesViewModel()

        // As the search results screen moves: the server first, then the cache keeps the rows
        // under their new folder, as the next sync has them.
        var moved: List<Int>? = null
        // moveFile takes the ids to move and the target folder's id, and reports back through its
        // callback.
        vm.moveFile(listOf(id("clip.mp4")), id("Trips")) { moved = it }
        assertTrue(StandIn.idleUntil { moved != null })
        // The cache must drop the row from the root (parent 0) before any sync runs. It is looked
        // for under Trips only after syncCloudFile.
        assertTrue(StandIn.idleUntil { "clip.mp4" !in cachedIn(0) })
        CloudFileManager.syncCloudFile()
        assertTrue(StandIn.idleUntil { cachedIn(id("Trips")) == listOf("clip.mp4") })

        var deleted: Boolean? = null
        // deleteFile only reports success; the callback itself removes the local rows with
        // deleteLocalCloudFile before setting deleted, which is the order the next two checks rely
        // on.
        vm.deleteFile(listOf(id("Trips"))) { ok -> if (ok) CloudFileManager.deleteLocalCloudFile(listOf(id("Trips"))); deleted = ok }
        assertTrue(StandIn.idleUntil { deleted == true })
        // Removing the folder from the cache must also remove clip.mp4, which now sits inside it.
        assertTrue(StandIn.idleUntil { CloudCache.rows().none { it.name == "Trips" || it.name == "clip.mp4" } })
        // The filter ignores any other names the account holds: of the three, only old.txt may be
        // left on the server.
        assertEquals(listOf("old.txt"), StandIn.server.fileNames(CloudCache.email).filter { it in listOf("old.txt", "clip.mp4", "Trips") })
    }

    @Test
    fun aFolderPageListsTheServerFolderFortyAtATime() {
        val email = StandIn.signIn()
        val folder = StandIn.server.addFolder(email, "Big")
        // 45 files make one full page of 40 and a second page of 5.
        repeat(45) { StandIn.server.addFile(email, "f$it.txt", ByteArray(1), folder) }
        val vm = CloudViewModel()
        vm.loadFirstPage(folder)
        assertTrue(StandIn.idleUntil { vm.folderResult.value != null && !vm.loading })
        // The first page carries true in its pair and lists 40 rows.
        assertEquals(true to 40, vm.folderResult.value!!.let { it.first to it.second!!.list!!.size })
        vm.loadNextPage(folder)
        // The next page is told apart by false in the pair's first slot; it lists the remaining 5.
        assertTrue(StandIn.idleUntil { vm.folderResult.value?.first == false && !vm.loading })
        assertEquals(5, vm.folderResult.value!!.second!!.list!!.size)
    }
}
