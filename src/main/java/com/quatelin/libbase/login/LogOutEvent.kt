package com.quatelin.libbase.login

/** Posted on EventBus after sign-out. */
class LogOutEvent
