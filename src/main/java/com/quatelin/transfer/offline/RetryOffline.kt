/*
 * Asks OkRepository to retry the offline download with this id, returning its response.
 */
package com.quatelin.transfer.offline

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

internal suspend fun retryOffline(downloadId: Int): ApiResponse<Any> = OkRepository.retryOffline(downloadId)
