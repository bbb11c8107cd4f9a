package com.quatelin.libhttp

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.ApiSuccessResponse
import com.quatelin.libhttp.http.HttpConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import session.UserSession
import stubserver.StubServer
import java.util.UUID

/**
 * One stand-in server for the test JVM (Retrofit and the WebSocket request are built once), with
 * HttpConfig pointed at it before the first request.
 */
object StandIn {
    val server: StubServer by lazy {
        StubServer.start().also {
            HttpConfig.apiBaseUrl = it.baseUrl
            HttpConfig.wsUrl = it.wsUrl
        }
    }

    /** Signs a new user in as the app does: /login with the Google token, then the session saved. */
    fun signIn(): String {
        val email = "u-${UUID.randomUUID()}@example.com"
        val res = runBlocking { OkRepository.postLogin(server.googleToken(email)) }
        val bean = ok(res)!!
        UserSession.saveToken(bean.token!!, bean.userId!!)
        return email
    }

    fun <T> ok(res: ApiResponse<T>): T? {
        assertTrue("expected success, got ${res.javaClass.simpleName} ${res.code} ${res.msg}", res is ApiSuccessResponse)
        return (res as ApiSuccessResponse<T>).response
    }

    /** Runs the main looper until [done] or [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }
}

/** Lays the list out at a phone's width, as a frame would, so that its rows exist. */
fun RecyclerView.laidOut(height: Int = 1920): RecyclerView = apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, height)
}
