/*
 * Contract for one-way conversion of an API type into an app type.
 */
package com.brasato.androidtv.data.mappers

abstract class OneWayApiMapper<FROM, TO> {
    abstract fun mapFromApi(from: FROM): TO
}
