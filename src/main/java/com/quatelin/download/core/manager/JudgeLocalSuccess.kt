/*
 * Suspending wrapper that returns the dlLocalSuccess API response unchanged.
 */
package com.quatelin.download.core.manager

import com.quatelin.libhttp.api.dlLocalSuccess
import com.quatelin.libhttp.bean.ApiResponse

internal suspend fun judgeLocalSuccess(): ApiResponse<Any> {
    return dlLocalSuccess()
}
