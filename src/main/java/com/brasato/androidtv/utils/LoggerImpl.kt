/*
 * Sends log calls to Android's Log only when enabled at construction; debug calls share one
 * helper, while exception calls log at error level under the bare tag.
 */
package com.brasato.androidtv.utils

import android.util.Log

class LoggerImpl(
    private val isLogsEnabled: Boolean
) : Logger {

    private fun getAppSigned(appSigned: String): String = "BrasaTo_" + appSigned

    override fun logTag(tag: Logger.Tags, obj: Any) = log(obj, tag.name)

    private fun log(obj: Any?, logTag: String) {
        // The tag gets the "BrasaTo_" prefix, and nothing is logged when logs are disabled.
        if (isLogsEnabled) Log.d(getAppSigned(logTag), obj.toString())
    }

    override fun logException(tag: Logger.Tags, obj: Any) {
        // Throwables keep their stack trace; anything else is logged as its string form.
        if (isLogsEnabled) when (obj) {
            is Throwable -> {
                Log.e(tag.name, "Exception", obj)
            }
            else -> {
                Log.e(tag.name, obj.toString())
            }
        }
    }

    override fun logDev(obj: Any) = log(obj, "DEV")

    /**
     * Appends the calling thread's name to the message.
     */
    override fun logTagThreaded(tag: Logger.Tags, obj: Any) =
        log(obj.toString() + "; Thread - ${Thread.currentThread().name}", tag.name)
}
