/*
 * Wraps a suspend request returning ApiResponse in a one-shot flow, collects it in a chosen
 * coroutine scope and routes the result to callbacks. launchFlowDelay builds the flow, with an
 * optional start hook and delay before the request and a completion hook after it. The entry
 * points differ only in scope, delay, and whether those hooks show and dismiss a loading view.
 * Every path ends in dispatchResponse, which calls the callback for the response type and then
 * onFinish. Each entry point returns the launched Job, so cancelling it stops collection.
 */
@file:JvmName("ResultBuilderKt")

package com.quatelin.libhttp.http

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.popup.LoadingView
import ui.SuspendViewModel
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.bean.ApiDisabledResponse
import com.quatelin.libhttp.bean.ApiErrorResponse
import com.quatelin.libhttp.bean.ApiFailedResponse
import com.quatelin.libhttp.bean.ApiLoginResponse
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

fun <T> Flow<ApiResponse<T>>.collectIn(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    listenerBuilder: (ResultBuilder<T>.() -> Unit),
): Job {
    // Collection runs only while the lifecycle is at least minActiveState. flowWithLifecycle
    // cancels it below that state and collects the upstream again on return, so a cold flow
    // repeats its request.
    return lifecycleOwner.lifecycleScope.launch {
        this@collectIn.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(CollectInListener(listenerBuilder))
    }
}

fun <T> ApiResponse<T>.dispatchResponse(listenerBuilder: (ResultBuilder<T>.() -> Unit)) {
    // A new ResultBuilder is filled from the lambda on every call, so no callback state carries
    // over between responses.
    val listener = ResultBuilder<T>().apply(listenerBuilder)
    when (this) {
        is ApiSuccessResponse -> listener.onSuccess.invoke(this.response)
        is ApiFailedResponse -> listener.onFailure.invoke(code, msg)
        is ApiErrorResponse -> listener.onException.invoke(throwable)
        is ApiLoginResponse -> listener.onCodeError.invoke(code)
        is ApiDisabledResponse -> listener.onAuthError.invoke(code)
    }
    // Runs after whichever branch matched, so cleanup common to every outcome belongs here.
    listener.onFinish.invoke()
}

/**
 * flow 流，使用帶有加載框的協程請求，能設置延遲執行
 */
fun <T> LoadingView.launchWithLoadingAndDelayCollect(
    requestBlock: suspend () -> ApiResponse<T>,
    timeMillis: Long = 0,
    listenerBuilder: (ResultBuilder<T>.() -> Unit),
): Job {
    return scope.launch {
        launchFlowDelay(
            requestBlock,
            timeMillis,
            {
                showLoading(null)
            },
            {
                dismissLoading()
            }
        ).collect(LaunchWithLoadingAndDelayCollectListener(listenerBuilder))
    }
}

fun <T> launchFlowDelay(
    requestBlock: suspend () -> ApiResponse<T>,
    timeMillis: Long = 0,
    startCallback: (() -> Unit)? = null,
    completeCallback: (() -> Unit)? = null,
): Flow<ApiResponse<T>> {
    // Emits one value, produced by calling requestBlock only when the flow is collected.
    return flow {
        emit(requestBlock())
    }.onStart {
        startCallback?.invoke()
        // The start hook runs before the wait, so a loading view stays visible during the delay.
        // With the default of 0, the request starts at once.
        delay(timeMillis)
    }.onCompletion {
        // onCompletion also fires on exception or cancellation, so the loading view is dismissed
        // on those paths too.
        completeCallback?.invoke()
    }
}

/**
 * flow 流，使用協程執行過程，能設置延遲執行
 */
fun <T> LoadingView.launchAndDelayCollect(
    requestBlock: suspend () -> ApiResponse<T>,
    timeMillis: Long = 0,
    listenerBuilder: (ResultBuilder<T>.() -> Unit),
): Job {
    return scope.launch {
        launchFlowDelay(
            requestBlock,
            timeMillis
        ).collect(LaunchAndDelayCollectListener(listenerBuilder))
    }
}

/**
 * flow 流，使用協程執行過程，直接收集返回資訊
 */
fun <T> LoadingView.launchAndCollect(
    requestBlock: suspend () -> ApiResponse<T>,
    listenerBuilder: (ResultBuilder<T>.() -> Unit),
): Job {
    return scope.launch {
        launchFlowDelay(requestBlock).collect(LaunchAndCollectListener(listenerBuilder))
    }
}

fun <T> SuspendViewModel.launchAndCollect(
    requestBlock: suspend () -> ApiResponse<T>,
    timeMillis: Long = 0,
    listenerBuilder: (ResultBuilder<T>.() -> Unit),
): Job {
    return viewModelScope.launch() {
        launchFlowDelay(requestBlock, timeMillis).collect(ScopedLaunchAndCollectListener(listenerBuilder))
    }
}

fun <T> globalLaunchAndCollect(
    requestBlock: suspend () -> ApiResponse<T>,
    timeMillis: Long = 0,
    listenerBuilder: (ResultBuilder<T>.() -> Unit),
): Job {
    // 新協程
    return BaseApplication.applicationScope().launch(Dispatchers.Main) {
        // Runs on the main dispatcher in the scope from BaseApplication.applicationScope(), not in
        // a view or ViewModel scope.
        launchFlowDelay(requestBlock, timeMillis).collect(GlobalLaunchAndCollectListener(listenerBuilder))
    }
}

fun <T> LoadingView.launchWithLoadingAndCollect(
    requestBlock: suspend () -> ApiResponse<T>,
    listenerBuilder: (ResultBuilder<T>.() -> Unit),
): Job {
    return scope.launch {
        launchFlowDelay(requestBlock, startCallback = {
            showLoading(null)
        }, completeCallback = {
            dismissLoading()
        }).collect(LaunchWithLoadingAndCollectListener(listenerBuilder))
    }
}
