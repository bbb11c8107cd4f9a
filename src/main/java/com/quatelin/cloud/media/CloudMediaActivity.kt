package com.quatelin.cloud.media

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

/**
 * Passes the id list to OkRepository unchanged, including an empty list.
 */
suspend fun deletePlayRecord(idsList: List<Int>): ApiResponse<Any> {
    return OkRepository.deletePlayRecord(idsList)
}
