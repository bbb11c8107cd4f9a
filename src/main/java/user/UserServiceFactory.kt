/*
 * Each call returns a new UserService that reads UserSession live; getUserId gives the id as text
 * only when signed in and null otherwise, so it never returns "-1".
 */
package user

import api.UserService
import session.UserSession

/** TheRouter's provider of UserService: the session that sign-in saves. */
object UserServiceFactory {
    @JvmStatic
    fun createUserService(): UserService = object : UserService {
        override fun isLoggedIn(): Boolean = UserSession.isLoggedIn()

        override fun getUserId(): String? = if (UserSession.isLoggedIn()) UserSession.userId.toString() else null
    }
}
