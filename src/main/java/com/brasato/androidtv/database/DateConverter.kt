/*
 * Converts between a nullable Date and epoch milliseconds for Room, mapping null to null in both
 * directions.
 */
package com.brasato.androidtv.database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
