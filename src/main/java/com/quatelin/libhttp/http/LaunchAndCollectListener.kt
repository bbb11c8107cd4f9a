/*
 * Forwards every emitted ApiResponse to dispatchResponse with the stored builder, which turns it
 * into the matching callbacks.
 */
package com.quatelin.libhttp.http

import com.quatelin.libhttp.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class LaunchAndCollectListener<T>(
    private val listenerBuilder: (ResultBuilder<T>.() -> Unit)
) : FlowCollector<ApiResponse<T>> {
    override suspend fun emit(value: ApiResponse<T>) {
        value.dispatchResponse(listenerBuilder)
    }
}
