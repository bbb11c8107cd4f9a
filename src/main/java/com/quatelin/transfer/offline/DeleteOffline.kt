/*
 * Forwards the ids and isDeleteFile flag to OkRepository.deleteOffline and returns its response
 * unchanged.
 */
package com.quatelin.transfer.offline

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

internal suspend fun deleteOffline(ids: IntArray,
								   isDeleteFile: Boolean
	): ApiResponse<Any> = OkRepository.deleteOffline(ids, isDeleteFile)
