/*
 * Suspending pass-through to the cloud API's checkAllowSubscribe that returns its response typed
 * as AllowSubscribe.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.AllowSubscribe
import com.quatelin.libhttp.bean.ApiResponse

/**
 * @param map HashMap<String, Any>
 * @return ApiResponse<AllowSubscribe>
 */
suspend fun checkAllowSubscribe(map: HashMap<String,Any>): ApiResponse<AllowSubscribe> {
    // The !! turns a null result into a NullPointerException for the caller.
    return OkRepository.getCloudApi().checkAllowSubscribe(map)!!
}
