/*
 * Keeps no state of its own: every read goes to AppPrefs, so a value saved anywhere shows at once.
 */
package session

import app.prefs.AppPrefs

/**
 * The signed-in user: the token and user id that sign-in saves in AppPrefs. Callers read it in
 * several forms (property, getter, isLogin/isLoggedIn), all backed by the same prefs.
 */
object UserSession {

    val userId: Int get() = AppPrefs.userId

    val isLogin: Boolean get() = isLoggedIn()

    /**
     * Needs both a non-empty token and a user id other than -1; after clear both checks fail, and
     * a token saved with user id -1 still counts as signed out.
     */
    fun isLoggedIn(): Boolean = !AppPrefs.okToken.isNullOrEmpty() && userId != defaultUserId()

    /**
     * The JVM getter of the isLogin property is also named isLogin(), so this function needs
     * another JVM name; getUserId below clashes with the userId getter in the same way.
     */
    @JvmName("isLoggedInNow")
    fun isLogin(): Boolean = isLoggedIn()

    @JvmName("currentUserIdValue")
    fun getUserId(): Int = userId

    fun currentUserId(): Int = userId

    fun defaultUserId(): Int = -1

    /** Thumbnails are requested without a fixed height. */
    fun defaultHeight(): Int = 0

    fun getToken(): String? = AppPrefs.okToken

    fun saveToken(token: String, userId: Int) {
        AppPrefs.okToken = token
        AppPrefs.userId = userId
    }

    fun saveSession(token: String, userId: Int) = saveToken(token, userId)

    /**
     * Also blanks credentials, which saveToken never writes.
     */
    fun clear() {
        AppPrefs.okToken = ""
        AppPrefs.credentials = ""
        AppPrefs.userId = defaultUserId()
    }
}
