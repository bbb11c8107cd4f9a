/*
 * Shares one file privately as one user and opens it as a second user. The link comes with a
 * four-character extract code, and the visitor can read the share info. A wrong code is refused
 * with 7005 and its message, while the right code lists the file and saves it into the visitor's
 * own files.
 */
package com.quatelin.libhttp

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiFailedResponse
import com.quatelin.libhttp.bean.ShareInfoKt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class ShareApiTest {
    private val server = StandIn.server

    @Test
    fun privateShareRefusesAWrongExtractCodeAndOpensWithTheRightOne() = runBlocking {
        val owner = StandIn.signIn()
        val fileId = server.addFile(owner, "notes.pdf", "hello".toByteArray())
        val link = StandIn.ok(OkRepository.createShare(ShareInfoKt.TYPE_PRIVACY, 7, listOf(fileId)))!!
        assertEquals(4, link.extractCode!!.length)

        // Signing in again replaces the saved session, so every call below runs as the visitor.
        val visitor = StandIn.signIn()
        val info = StandIn.ok(OkRepository.getShareInfo(link.shareUrl!!))!!
        assertEquals(link.id, info.id)
        assertEquals(ShareInfoKt.STATUS_VALID, info.status)
        assertEquals(ShareInfoKt.TYPE_PRIVACY, info.shareType)

        val refused = OkRepository.getShareDetail(info.id, "0000", 0)
        assertTrue(refused is ApiFailedResponse)
        assertEquals(7005, refused.code)
        assertEquals("wrong extract code", refused.msg)

        val detail = StandIn.ok(OkRepository.getShareDetail(info.id, link.extractCode!!, 0))!!
        assertEquals(listOf("notes.pdf"), detail.shareFileList!!.map { it.name })
        // saveShareFile takes the same share id, code and 0 as getShareDetail, plus the ids of the
        // files to copy.
        StandIn.ok(OkRepository.saveShareFile(info.id, link.extractCode!!, 0, listOf(fileId)))
        assertTrue(server.fileNames(visitor).contains("notes.pdf"))
    }
}
