// Stand-in for Google Identity sign-in (com.google.android.gms.auth.api.identity), a sign-in
// service no registry here serves. The sign-in intent opens AccountPickerActivity, which lists this
// stand-in's own accounts; the account picked comes back as a Google ID token that the Firebase
// stand-in (com.google.firebase.auth) turns into the token the stand-in server accepts.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.tasks.Task

object Identity {
    /** The accounts on this device, as the picker lists them. */
    @JvmField
    val accounts: MutableList<String> = mutableListOf("user@example.com")

    @JvmStatic
    fun getSignInClient(activity: Activity): SignInClient = SignInClient(activity)
}

class SignInCredential(val id: String, val googleIdToken: String?)

class SignInClient(private val activity: Activity) {
    fun getSignInIntent(request: GetSignInIntentRequest): Task<PendingIntent> {
        // The request is ignored; this always opens the stub's own picker, not Google's chooser.
        val intent = Intent(activity, AccountPickerActivity::class.java)
        return Task.forResult(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE))
    }

    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        // A missing account throws IllegalStateException here, where Google's client throws
        // ApiException.
        val email = data?.getStringExtra(AccountPickerActivity.EXTRA_ACCOUNT) ?: throw IllegalStateException("no account picked")
        return SignInCredential(email, AccountPickerActivity.ID_TOKEN_PREFIX + email)
    }
}
