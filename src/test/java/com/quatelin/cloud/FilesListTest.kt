package com.quatelin.cloud

import app.prefs.AppPrefs
import cloud.nortatec.CloudUtils
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.viewmodel.FilesViewModel
import com.quatelin.libhttp.StandIn
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.UserSession

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class FilesListTest {
    private val server = StandIn.server

    /** Signs in, puts [names] on the server (files, "/"-ended names are folders) and syncs them into the cache. */
    private fun cacheOf(vararg names: Pair<String, Int>): List<CloudItem> {
        val email = StandIn.signIn()
        names.forEach { (name, size) ->
            if (name.endsWith("/")) server.addFolder(email, name.removeSuffix("/")) else server.addFile(email, name, ByteArray(size))
        }
        val wanted = names.map { it.first.removeSuffix("/") }
        CloudFileManager.syncCloudFile()
        lateinit var rows: List<CloudItem>
        assertTrue(StandIn.idleUntil {
            rows = runBlocking { AppDatabase.cloudFileDao().loadAllFiles(UserSession.userId) }.filter { it.name in wanted }
            rows.size == wanted.size
        })
        return rows
    }

    @Test
    fun eachSortCodeOrdersTheFolderAsSortPopupNamesIt() {
        val rows = cacheOf("b.txt" to 300, "c.txt" to 100, "a.txt" to 200, "Docs/" to 0)
        val vm = FilesViewModel()
        // SortPopup reports a key and an order; the Cloud tab keeps CloudUtils' code for them.
        for (key in listOf("update_time", "file_name", "file_size")) for (ascending in listOf(true, false)) {
            AppPrefs.fileSortType = CloudUtils.getSortTypeCode(key, ascending)
            vm.resetAndLoadFolder(0)
            StandIn.idleUntil { vm.cloudResult.value != null && !vm.loading }
            val shown = vm.cloudResult.value!!.second!!.list!!.map { it.name }.filter { n -> rows.any { it.name == n } }
            val byKey: Comparator<CloudItem> = when (key) {
                "file_name" -> compareBy { it.name }
                "file_size" -> compareBy { it.totalSize }
                else -> compareBy { it.updateTime }
            }
            val files = rows.filter { it.folderCheck != 1 }.sortedWith(if (ascending) byKey else byKey.reversed())
            assertEquals("$key ascending=$ascending", listOf("Docs") + files.map { it.name }, shown)
        }
    }

    @Test
    fun searchFindsByNameAndByTab() {
        cacheOf("beach.jpg" to 10, "beach.mp4" to 10, "notes.zip" to 10, "data.bin" to 10, "Beach trip/" to 0)
        val vm = FilesViewModel()
        fun search(tab: Int, word: String): List<String> {
            var found: List<String>? = null
            vm.searchCloudItems(tab, word) { list -> found = list.map { it.name } }
            StandIn.idleUntil { found != null }
            return found!!.sorted()
        }
        assertEquals(listOf("Beach trip", "beach.jpg", "beach.mp4"), search(0, "beach"))
        assertEquals(listOf("Beach trip"), search(1, "beach"))
        assertEquals(listOf("beach.jpg"), search(2, "beach"))
        assertEquals(listOf("beach.mp4"), search(3, "beach"))
        // The last tab, "Other", holds archives and the files of no known type.
        assertEquals(listOf("data.bin", "notes.zip"), search(6, ""))
    }
}
