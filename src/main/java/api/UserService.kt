/*
 * Reports sign-in status and a user id that may be null.
 */
package api

/** The signed-in state other modules ask for through TheRouter (CommonRouter.isLoggedIn/getUserId). */
interface UserService {
    fun isLoggedIn(): Boolean
    fun getUserId(): String?
}
