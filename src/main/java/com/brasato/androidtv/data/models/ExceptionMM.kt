/*
 * A closed set of errors: Server carries a given code and reason, and Unknown shares the defaults.
 */
package com.brasato.androidtv.data.models

sealed class ExceptionMM(
    val code: Int = -1,
    val reason: String = "Unknown error"
): RuntimeException(reason) {
    class Server(code: Int, reason: String): ExceptionMM(code, reason)
    object Unknown : ExceptionMM()
}
