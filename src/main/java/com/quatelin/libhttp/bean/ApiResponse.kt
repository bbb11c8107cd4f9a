/*
 * Gson fills the base class from JSON, while the subclasses are built in code with fixed codes.
 * For example, ApiSuccessResponse always carries 200, and ApiErrorResponse carries -1 with the
 * throwable's message. ApiSuccessResponse also passes its response as data, so both names read the
 * same value.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's envelope `{"code", "msg", "data"}` (code 200 = success), as Retrofit parses it.
 * BaseRepository.executeHttp turns it into one of the outcomes below, which dispatchResponse
 * hands to the matching ResultBuilder callback.
 */
open class ApiResponse<T>(
    @SerializedName("data") val data: T? = null,
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
) : Serializable {
    /**
     * Checks the class, not the code, so a plain ApiResponse parsed with code 200 still reports
     * false.
     */
    val isSuccess: Boolean get() = this is ApiSuccessResponse

    companion object {
        /**
         * ApiSuccessResponse passes this as its code. The other constants name codes that the
         * login and disabled outcomes carry.
         */
        const val CODE_SUCCESS = 200
        /** Login required / token expired. */
        const val CODE_LOGIN_REQUIRED = 2000
        /** The account was deleted: also sends the user back to sign-in. */
        const val CODE_USER_DELETED = 2001
        /** The device is disabled (banned). */
        const val CODE_DEVICE_DISABLED = 3001
    }
}

/** code 200: the data (may be null when the endpoint returns none). */
class ApiSuccessResponse<T>(val response: T?) : ApiResponse<T>(data = response, code = CODE_SUCCESS)

/** Any other business code, with the server's message. */
class ApiFailedResponse<T>(code: Int, msg: String?) : ApiResponse<T>(code = code, msg = msg)

/** The call itself failed (no network, timeout, unparsable body...). */
class ApiErrorResponse<T>(val throwable: Throwable) : ApiResponse<T>(code = -1, msg = throwable.message)

/** 2000/2001: the user must sign in again. */
class ApiLoginResponse<T>(code: Int) : ApiResponse<T>(code = code)

/** 3001: this device is disabled. */
class ApiDisabledResponse<T>(code: Int) : ApiResponse<T>(code = code)
