// Stand-in for Google Identity's GetSignInIntentRequest: carries the server client id.
package com.google.android.gms.auth.api.identity

class GetSignInIntentRequest private constructor(val serverClientId: String?) {
    class Builder {
        private var serverClientId: String? = null
        fun setServerClientId(id: String): Builder = apply { serverClientId = id }
        fun build(): GetSignInIntentRequest = GetSignInIntentRequest(serverClientId)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
