/*
 * Each call builds a new formatter; the three patterns differ only in the zone offset and the
 * number of fraction digits.
 */
package com.brasato.androidtv.utils

import java.text.SimpleDateFormat

object DateFormats {
    fun getMessageDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    fun getPlaylistDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
    fun getPlayerDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS")
}
