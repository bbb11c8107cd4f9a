// Stand-in for Firebase Authentication, a sign-in service no registry here serves. A Google ID
// token from the Identity stand-in signs its account in; the user's ID token is the one the
// stand-in server's /login accepts ("stub-google:" + email).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.instance

class AuthCredential(val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

class GetTokenResult(val token: String?)

class FirebaseUser(val email: String?, val displayName: String?) {
    /**
     * forceRefresh is ignored; the token is a fixed string, not Firebase's signed JWT.
     */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Task.forResult(GetTokenResult("stub-google:$email"))
}

class AuthResult(val user: FirebaseUser?)

class FirebaseAuth private constructor() {
    companion object {
        @JvmStatic
        val instance = FirebaseAuth()
    }

    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // Checks only the prefix, with no server call.
        val email = credential.idToken?.takeIf { it.startsWith("google-id:") }?.removePrefix("google-id:")
            ?: return Task.forException(IllegalArgumentException("invalid Google ID token"))
        currentUser = FirebaseUser(email, email.substringBefore('@'))
        return Task.forResult(AuthResult(currentUser))
    }

    fun signOut() {
        currentUser = null
    }
}
