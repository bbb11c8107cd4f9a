/*
 * Drives OkRepository into each result kind it tells apart, which are login required, a failure
 * code with its message and a network exception. Each kind is checked twice: once by calling
 * directly and testing the ApiResponse subclass, and once through collect, testing which
 * ResultBuilder callbacks fire and in what order. The last test sends a tracking event whose
 * message holds quotes and a line break and reads it back from the server's recorded events.
 */
package com.quatelin.libhttp

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiErrorResponse
import com.quatelin.libhttp.bean.ApiFailedResponse
import com.quatelin.libhttp.bean.ApiLoginResponse
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

/** The outcomes executeHttp tells apart, and the ResultBuilder callback each one reaches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class ErrorPathsTest {
    private val server = StandIn.server

    /** Runs [request] the way the app does (globalLaunchAndCollect) and records the callbacks. */
    private fun <T> collect(request: suspend () -> ApiResponse<T>): List<String> {
        // Callbacks can arrive after globalLaunchAndCollect returns, so they are gathered here and
        // collect waits for them.
        val calls = mutableListOf<String>()
        globalLaunchAndCollect(request) {
            // The forms the app's callers write.
            onSuccess = { calls.add("success") }
            onFailed { code, msg -> calls.add("failure:$code:$msg") }
            onError { e -> calls.add("exception:${e.javaClass.simpleName}") }
            onCodeError { code -> calls.add("login:$code") }
            setOnAuthError { code -> calls.add("disabled:$code") }
            onComplete { calls.add("finish") }
        }
        // onComplete comes last in every path checked here, so "finish" means all callbacks are
        // in; the list is put in the message so a timeout shows what did arrive.
        assertTrue("finished: $calls", StandIn.idleUntil { "finish" in calls })
        return calls
    }

    @Test
    fun loginRequired() {
        // No signIn here, so no token is sent: the direct call is ApiLoginResponse, and through
        // the builder only onCodeError fires, with 2000, followed by onComplete.
        assertTrue(runBlocking { OkRepository.postUserInfo() } is ApiLoginResponse)
        assertEquals(listOf("login:2000", "finish"), collect { OkRepository.getFolderInfo(0) })
    }

    @Test
    fun failureCodeWithItsMessage() {
        StandIn.signIn()
        // 999_999 is a folder id the server does not have: the answer is ApiFailedResponse with
        // 7004, and onFailed gets both the code and the message.
        val res = runBlocking { OkRepository.renameFile("x.txt", 999_999) }
        assertTrue(res is ApiFailedResponse)
        assertEquals(7004, res.code)
        assertEquals(listOf("failure:7004:no such folder", "finish"), collect { OkRepository.moveFile(listOf(1), 999_999) })
    }

    @Test
    fun networkFailure() {
        // The dropped request fails at the transport and arrives as ApiErrorResponse holding an
        // IOException; the drop is set again before the second call because it covers only the
        // next request.
        server.dropNextRequest()
        val res = runBlocking { OkRepository.getAppConfig() }
        assertTrue(res is ApiErrorResponse && res.throwable is IOException)
        server.dropNextRequest()
        // The exception may be a subclass of IOException with its own class name, so any exception
        // entry is normalised before comparing.
        assertEquals(listOf("exception:IOException", "finish"), collect { OkRepository.getAppConfig() }.map {
            if (it.startsWith("exception:")) "exception:IOException" else it })
    }

    @Test
    fun aFailureMessageWithQuotesAndLineBreaksReachesTheServerAsIs() {
        val message = "code=400, message=Account \"a@example.com\" is suspended\nContact support"
        PostTrackUtil.loginFail(message)
        // The event is sent in the background, so the test polls the recorded events; content is a
        // JSON array string whose first object's error_message must match the message character
        // for character.
        assertTrue(StandIn.idleUntil { server.events.any { it.get("event_name")?.asString == "login_fail" } })
        val content = server.events.last { it.get("event_name")?.asString == "login_fail" }.get("content").asString
        assertEquals(message, JSONArray(content).getJSONObject(0).getString("error_message"))
    }
}
