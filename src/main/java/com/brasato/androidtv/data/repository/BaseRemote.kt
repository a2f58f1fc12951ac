package com.brasato.androidtv.data.repository

import com.brasato.androidtv.data.models.ExceptionMM
import com.brasato.androidtv.data.models.Result
import retrofit2.Response

open class BaseRemote {
    /**
     * Returns the body of a 2xx response, null when it has none (204 No Content); Error and
     * ErrorServer both surface as ExceptionMM.Server with the code and message.
     */
    suspend fun <T> deliverErrorCall(
        call: suspend () -> Response<T>,
    ): T {
        return when (val result = apiResult(call)) {
            is Result.Success -> {
                result.data
            }
            is Result.Error -> {
                throw ExceptionMM.Server(result.code, result.message)
            }
            is Result.ErrorServer -> {
                throw ExceptionMM.Server(result.code, result.message)
            }
        }
    }

    private suspend fun <T> apiResult(call: suspend () -> Response<T>): Result<T> {
        val response = call()
        return if (response.isSuccessful) {
            val body = response.body()
            @Suppress("UNCHECKED_CAST")
            Result.Success(body as T, response.code())
        } else {
            // The HTTP status message is used here, not the error body.
            val error: String = response.message()
            Result.Error(error, response.code())
        }
    }
}
