/*
 * Runs a signed-in user's cloud file lifecycle against StandIn.server. A 1000-byte file is seeded
 * straight on the server and a folder is created through OkRepository. The root and folder
 * listings are then checked after rename, move and delete, and the moved file is downloaded from
 * its download_url with OkHttpUtil.apiClient to confirm its length.
 */
package com.quatelin.libhttp

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.util.OkHttpUtil
import okhttp3.Request
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class FilesApiTest {
    private val server = StandIn.server

    @Test
    fun createListRenameMoveDelete() = runBlocking {
        val email = StandIn.signIn()
        val fileId = server.addFile(email, "clip.mp4", ByteArray(1000) { it.toByte() })

        val folder = StandIn.ok(OkRepository.createFolder("Trips", null))!!
        assertEquals("Trips", folder.name)
        assertEquals(1, folder.folderCheck)

        // Lists page 1 with up to 50 entries; folder id 0 is the root, where the folder created
        // with a null parent appears.
        fun names(folderId: Int) = runBlocking { StandIn.ok(OkRepository.cloudList(1, 50, folderId))!!.list!!.map { it.name } }
        assertTrue(names(0).containsAll(listOf("Trips", "clip.mp4")))

        StandIn.ok(OkRepository.renameFile("beach.mp4", fileId))
        StandIn.ok(OkRepository.moveFile(listOf(fileId), folder.id))
        assertEquals(listOf("beach.mp4"), names(folder.id))
        assertFalse(names(0).contains("beach.mp4"))
        // The moved file is served at its download_url.
        val item = StandIn.ok(OkRepository.cloudList(1, 50, folder.id))!!.list!!.single()
        assertEquals(1000L, item.totalSize)
        // download_url is a full address, so it is fetched with a plain OkHttp call rather than
        // through OkRepository.
        val bytes = OkHttpUtil.apiClient.newCall(Request.Builder().url(item.downloadUrl!!).build()).execute().use { it.body!!.bytes() }
        assertEquals(1000, bytes.size)

        // Deleting the folder by its id also takes the file inside it out of the user's files on
        // the server.
        StandIn.ok(OkRepository.deleteCloudFile(listOf(folder.id)))
        assertFalse(names(0).contains("Trips"))
        assertFalse(server.fileNames(email).contains("beach.mp4"))
    }
}
