package com.quatelin.libhttp

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.ApiSuccessResponse
import com.quatelin.libhttp.http.HttpConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import session.UserSession
import stubserver.StubServer
import java.time.Duration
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

    /** Releases blankj's shared click debounce, whose releasing post a test's dropped looper may lose. */
    fun releaseClickDebounce() {
        ClickUtils::class.java.declaredClasses.first { it.simpleName == "OnDebouncingClickListener" }
            .getDeclaredField("mEnabled").apply { isAccessible = true }.setBoolean(null, true)
    }

    /** The words of the toast shown last (the app's toasts carry them in tvToastContent). */
    fun latestToast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(com.quatelin.libresource.R.id.tvToastContent)?.text?.toString()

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

/**
 * Taps the view where it is drawn, as a finger does: the touch goes to its window at the view's
 * centre, so a view of no size, off the window or under another control is not the one reached.
 */
fun View.tapAsDrawn() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a frame: the window is laid out as the user sees it
    val at = IntArray(2).also { getLocationInWindow(it) }
    val x = at[0] + width / 2f
    val y = at[1] + height / 2f
    assertTrue("${resources.getResourceEntryName(id)} is ${width}x$height at ${at[0]},${at[1]}",
        width > 0 && height > 0 && x < rootView.width && y < rootView.height)
    val t = SystemClock.uptimeMillis()
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
