/*
 * Covers two server flows for a signed-in user. Browser history records are pushed as a JsonArray,
 * listed and deleted; the synced record is tied back to the local one by uuid, and matched across
 * the calls by the server's recordId. A subscription order is refused until StubServer accepts its
 * purchase token, after which the same check succeeds and the user becomes VIP.
 */
package com.quatelin.libhttp

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiFailedResponse
import com.quatelin.libhttp.bean.MySharePage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class HistoryAndPaymentsApiTest {
    private val server = StandIn.server

    @Test
    fun browserHistorySyncListDelete() = runBlocking {
        StandIn.signIn()
        // Property names are the ones the server reads; visit_time comes back unchanged, as a
        // Long.
        val records = JsonArray().apply {
            add(JsonObject().apply { addProperty("page_title", "News"); addProperty("page_url", "https://news.example/"); addProperty("uuid", "local-1"); addProperty("visit_time", 1700000000) })
        }
        val synced = StandIn.ok(OkRepository.syncWebHistoryRecord(records))!!.records!!.single()
        assertEquals("local-1", synced.uuid)
        val remote = StandIn.ok(OkRepository.getWebHistoryRecord(MySharePage(1, 50), 0, emptyList()))!!.list!!.single()
        assertEquals(synced.recordId, remote.recordId)
        assertEquals("News", remote.pageTitle)
        assertEquals(1700000000L, remote.visitTime)

        StandIn.ok(OkRepository.deleteRemoteHistoryRecord(listOf(synced.recordId)))
        // Passing the deleted id to the list query makes the server report it back in
        // deletedRecordIds, while the list itself is empty.
        val after = StandIn.ok(OkRepository.getWebHistoryRecord(MySharePage(1, 50), 0, listOf(synced.recordId)))!!
        assertEquals(listOf(synced.recordId), after.deletedRecordIds)
        assertTrue(after.list!!.isEmpty())
    }

    @Test
    fun purchaseIsRefusedUntilConfirmedThenMakesTheUserVip() = runBlocking {
        val email = StandIn.signIn()
        assertEquals(1, StandIn.ok(OkRepository.checkAllowSubscribe("order-1"))!!.checkRes)
        // Before the token is accepted, the order check fails with code 5001; afterwards the same
        // call succeeds, and postUserInfo reports identity type 2.
        val refused = OkRepository.checkGoogleOrderStatus("order-1", "purchase-token-1", "vip_1month")
        assertTrue(refused is ApiFailedResponse && refused.code == 5001)

        server.acceptPurchaseToken("purchase-token-1")
        StandIn.ok(OkRepository.checkGoogleOrderStatus("order-1", "purchase-token-1", "vip_1month"))
        assertTrue(server.isVip(email))
        assertEquals(2, StandIn.ok(OkRepository.postUserInfo())!!.userIdentity!!.type)
    }
}
