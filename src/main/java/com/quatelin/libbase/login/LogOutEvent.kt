package com.quatelin.libbase.login

/** Posted on EventBus after sign-out; lastUserId is the user who signed out (null or -1: none). */
class LogOutEvent(val lastUserId: Int? = null)
