/*
 * Signs a new user in against StandIn.server and follows the token through the session: it is
 * saved to AppPrefs, carried by the user-info and config calls, and once the user is logged out
 * and UserSession is cleared, a user-info call comes back as ApiLoginResponse instead of data.
 */
package com.quatelin.libhttp

import app.prefs.AppPrefs
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiLoginResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.UserSession

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class AccountApiTest {
    private val server = StandIn.server

    @Test
    fun googleLoginSavesTheTokenThatLaterCallsCarry() = runBlocking {
        val email = StandIn.signIn()
        assertTrue(UserSession.isLoggedIn())
        assertEquals(server.tokenOf(email), AppPrefs.okToken)
        // The saved token goes out as x-token: the user's own info and config come back.
        assertEquals(AppPrefs.userId, StandIn.ok(OkRepository.postUserInfo())!!.userId)
        assertEquals(30, StandIn.ok(OkRepository.getUserConfig())!!.fileRetentionDay)

        StandIn.ok(OkRepository.postLogOut())
        // The local session is cleared here after the logout call, and the next request goes out
        // with no token.
        UserSession.clear()
        assertFalse(UserSession.isLoggedIn())
        assertTrue(OkRepository.postUserInfo() is ApiLoginResponse)
    }
}
