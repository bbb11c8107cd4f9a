/*
 * Checks that CloudFileManager keeps CloudCache in step with the server. A LoginInEvent posted on
 * EventBus makes it sync the signed-in user's files into the cache. A WsMessage with
 * transferStatus 3 makes it sync again once the main looper is moved 3 s forward. Each test calls
 * getUploadFilePath(0) before posting, so the manager is already listening.
 */
package com.quatelin.cloud

import android.os.Looper
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.WsMessage
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.UserSession
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class CloudFileSyncTest {
    private val server = StandIn.server

    /**
     * Only names are compared, so a name cached twice passes as well as one cached once.
     */
    private fun cached() = CloudCache.rows().map { it.name }

    @Test
    fun signInFillsTheCacheAndASavedPushAppliesServerDeletes() {
        val email = StandIn.signIn()
        val clip = server.addFile(email, "clip.mp4", ByteArray(100))
        server.addFile(email, "photo.jpg", ByteArray(50))
        CloudFileManager.getUploadFilePath(0) // the app touches the manager at start; it then listens
        EventBus.getDefault().post(LoginInEvent())
        assertTrue(cached().toString(), StandIn.idleUntil { cached().containsAll(listOf("clip.mp4", "photo.jpg")) })

        // The delete goes to the server through OkRepository, not through the cache, so clip.mp4
        // stays cached until the next sync reaches it.
        runBlocking { StandIn.ok(OkRepository.deleteCloudFile(listOf(clip))) }
        // An offline download reported saved: the manager syncs once the pushes settle (3 s).
        CloudFileManager.onMessage(WsMessage(transferStatus = 3))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(cached().toString(), StandIn.idleUntil { "clip.mp4" !in cached() })
        // photo.jpg must survive: the sync drops only what the server no longer holds.
        assertTrue("photo.jpg" in cached())
    }

    @Test
    fun aUserSigningInAfterAnotherGetsTheirOlderFilesToo() {
        // nanoTime keeps the address unique per run, so the server holds no other files for it.
        val other = "old-${System.nanoTime()}@example.com"
        server.addFile(other, "old.mp4", ByteArray(100))
        CloudFileManager.getUploadFilePath(0)
        val email = StandIn.signIn()
        server.addFile(email, "new.jpg", ByteArray(50))
        EventBus.getDefault().post(LoginInEvent())
        assertTrue(cached().toString(), StandIn.idleUntil { "new.jpg" in cached() })

        // The other user signs in on this phone, as the login screen does.
        val bean = StandIn.ok(runBlocking { OkRepository.postLogin(server.googleToken(other)) })!!
        // The session is switched before the event is posted, so the sync the event starts runs as
        // the other user.
        UserSession.saveToken(bean.token!!, bean.userId!!)
        EventBus.getDefault().post(LoginInEvent())
        assertTrue(cached().toString(), StandIn.idleUntil { "old.mp4" in cached() })
    }
}
