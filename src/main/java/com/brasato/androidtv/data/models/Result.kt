package com.brasato.androidtv.data.models

// Generic result wrapper carrying a status code
sealed class Result<out T> {
    data class Success<out T>(val data: T, val code: Int) : Result<T>()
    /**
     * Nothing lets Error and ErrorServer stand in for a Result of any T.
     */
    data class Error(val message: String, val code: Int) : Result<Nothing>()
    data class ErrorServer(val message: String, val code: Int) : Result<Nothing>()
}
