package com.quatelin.libbase.login

/** Posted on EventBus after sign-in; the flag asks the browser-history sync to post its event. */
data class LoginInEvent(val isNeedPostHistoryEvent: Boolean = false)
