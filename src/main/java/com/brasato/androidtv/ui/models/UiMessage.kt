/*
 * Holds a playlist message and decides, from the current clock, whether its UiMessageDate window
 * allows it to show now.
 */
package com.brasato.androidtv.ui.models

import java.util.Calendar
import java.util.concurrent.CancellationException

data class UiMessage(
    val id: Int,
    /**
     * This will be a message or publisher category
     */
    val messageCategoryId: Int,
    val sortOrder: Int,
    val duration: Int = 10,
    val date: UiMessageDate,
    val fullFilePath: String = "",
    // Used in case the message is broken or invalid and should not be displayed
    val isFullyLoaded: Boolean = true
)

/**
 * Checks against the device's local time: outside startOn to endOn gives false; a listed weekday
 * must match, and only then are publishStart and publishEnd checked, both inclusive to the minute.
 */
fun UiMessageDate.isInTimeBounds(): Boolean {
    val calendar = Calendar.getInstance()
    val calendarDate = calendar.time
    try {
        if (startOn != null && calendarDate.before(startOn)) {
            return false
        } else if (endOn != null && calendarDate.after(endOn)) {
            return false
        }
        // Trailing and interior empty entries are removed, so "1,,3," becomes [1, 3]; an empty
        // list means no weekday or time-of-day limit.
        val days = publishDays.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
        days.removeAll { it == "" }
        if (days.isNotEmpty()) {
            // Calendar numbers Sunday 1 to Saturday 7; (d + 6) % 7 maps Sunday to 0 and Monday, 2,
            // to 1.
            val dayOfWeek = Integer.toString((calendar[Calendar.DAY_OF_WEEK] + 6) % 7)
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            if (days.contains(dayOfWeek)) {
                // check time
                if (publishStart.isNotEmpty()) {
                    val startSplit = publishStart.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val startHour = startSplit[0].toInt()
                    val startMinute = startSplit[1].toInt()
                    if (hour < startHour || hour == startHour && minute < startMinute) {
                        return false
                    }
                }
                if (publishEnd.isNotEmpty()) {
                    val endSplit = publishEnd.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val endHour = endSplit[0].toInt()
                    val endMinute = endSplit[1].toInt()
                    if (hour > endHour || hour == endHour && minute > endMinute) {
                        return false
                    }
                }
                return true
            }
            return false
        }
        return true
    } catch (ce: CancellationException) {
        throw ce
    } catch (ex: Exception) {
        /* ignored */
    }
    return true
}
