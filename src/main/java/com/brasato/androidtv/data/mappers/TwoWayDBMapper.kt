/*
 * Contract for two-way conversion, where FROM is the app type and TO is the database row.
 */
package com.brasato.androidtv.data.mappers

abstract class TwoWayDBMapper<FROM, TO> {
    abstract fun mapToDB(from: FROM): TO
    abstract fun mapFromDB(from: TO): FROM
}
