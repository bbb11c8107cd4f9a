/*
 * Starts coroutines through their context's interceptor in a cancellable way, for suspend lambdas
 * with or without a receiver and for an already created continuation. Each starter gets a
 * continuation, wraps it with intercepted, and resumes it with Unit through resumeCancellableWith
 * inside runOrResumeWithException. If any step throws, the completion continuation is resumed with
 * the failure and the exception is then rethrown.
 */
package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * @see intercepted
 *
 * 协程启动的包装器
 */
fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>
) = runOrResumeWithException(completion) {
    // createCoroutineUnintercepted only builds the coroutine without running it; intercepted hands
    // it to the context's dispatcher before the first resume.
    createCoroutineUnintercepted(receiver, completion)
        .intercepted()
        .resumeCancellableWith(Result.success(Unit))
}

/**
 * The receiver is already a created continuation, so only interception and the first resume happen
 * here.
 */
fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) =
    runOrResumeWithException(completion) {
        intercepted()
            .resumeCancellableWith(Result.success(Unit))
    }

/**
 * Starts coroutine without receiver and with result type [T].
 */
@kotlinx.coroutines.u67e5L9u67e596_2
fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
    runOrResumeWithException(completion) {
        createCoroutineUnintercepted(completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    }

fun Continuation<*>.resumeWithException(exception: Throwable) {
    // 派发失败时上报并抛出其原因
    val reportException = if (exception is DispatchException) exception.cause else exception
    resumeWith(Result.failure(reportException))
    // Rethrowing after resuming means both the completion continuation and the caller see the same
    // failure.
    throw reportException
}

inline fun runOrResumeWithException(
    continuation: Continuation<*>, block: () -> Unit
) {
    // runCatching catches every Throwable, so failures from creation, interception or dispatch all
    // go through resumeWithException.
    runCatching {
        block()
    }.onFailure { exception ->
        continuation.resumeWithException(exception)
    }
}
