/*
 * Collects the callbacks one API response is delivered to. Each starts as a no-op, so callers set
 * only the ones they need. Every callback is a var whose JVM setter is renamed to assignOn...,
 * which leaves names like setOnSuccess free for the plain functions below. All the function forms
 * simply replace the stored lambda, so the last assignment wins.
 */
package com.quatelin.libhttp.http

/**
 * The callbacks of one response (see dispatchResponse). Callers set them as properties
 * (`onSuccess = {}`), as calls (`onSuccess {}`) or Java-style (`setOnSuccess {}`); `onFailed` is
 * onFailure, `onComplete` is onFinish, and `onError` is onException with one parameter or
 * onFailure with two.
 */
class ResultBuilder<T> {
    /**
     * data may be null even on success, because the success outcome carries the envelope's data as
     * it is.
     */
    @set:JvmName("assignOnSuccess") var onSuccess: (data: T?) -> Unit = {}
    @set:JvmName("assignOnFailure") var onFailure: (code: Int, msg: String?) -> Unit = { _, _ -> }
    @set:JvmName("assignOnException") var onException: (e: Throwable) -> Unit = {}
    /** Login required (2000/2001). */
    @set:JvmName("assignOnCodeError") var onCodeError: (code: Int) -> Unit = {}
    /** Device disabled (3001). */
    @set:JvmName("assignOnAuthError") var onAuthError: (code: Int) -> Unit = {}
    @set:JvmName("assignOnFinish") var onFinish: () -> Unit = {}

    fun onSuccess(block: (data: T?) -> Unit) { onSuccess = block }
    fun setOnSuccess(block: (data: T?) -> Unit) { onSuccess = block }
    fun onFailure(block: (code: Int, msg: String?) -> Unit) { onFailure = block }
    fun setOnFailure(block: (code: Int, msg: String?) -> Unit) { onFailure = block }
    fun onFailed(block: (code: Int, msg: String?) -> Unit) { onFailure = block }
    /**
     * A caller's lambda that declares two parameters selects this overload. A one-parameter lambda
     * selects the exception overload below.
     */
    fun onError(block: (code: Int, msg: String?) -> Unit) { onFailure = block }
    fun onException(block: (e: Throwable) -> Unit) { onException = block }
    fun setOnException(block: (e: Throwable) -> Unit) { onException = block }
    /**
     * Shares its name with the failure overload above; only the lambda's parameter count tells
     * them apart.
     */
    fun onError(block: (e: Throwable) -> Unit) { onException = block }
    fun onCodeError(block: (code: Int) -> Unit) { onCodeError = block }
    fun setOnCodeError(block: (code: Int) -> Unit) { onCodeError = block }
    fun onAuthError(block: (code: Int) -> Unit) { onAuthError = block }
    fun setOnAuthError(block: (code: Int) -> Unit) { onAuthError = block }
    fun onFinish(block: () -> Unit) { onFinish = block }
    fun setOnFinish(block: () -> Unit) { onFinish = block }
    fun onComplete(block: () -> Unit) { onFinish = block }
    fun setOnComplete(block: () -> Unit) { onFinish = block }
}
