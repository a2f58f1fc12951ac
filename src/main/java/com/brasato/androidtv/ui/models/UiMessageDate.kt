/*
 * Holds a message's date range and weekly day and time-of-day publishing window.
 */
package com.brasato.androidtv.ui.models

import java.util.Date

data class UiMessageDate(
    val startOn: Date? = null,
    val endOn: Date? = null,

    val publishStart: String = "",
    val publishEnd: String = "",
    val publishDays: String = ""
)
