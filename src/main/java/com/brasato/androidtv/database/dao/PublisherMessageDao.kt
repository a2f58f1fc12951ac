/*
 * Adds a lookup of one PublisherMessageDB row by id to the generic BaseDao methods; no match gives
 * null.
 */
package com.brasato.androidtv.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.brasato.androidtv.database.model.PublisherMessageDB

@Dao
abstract class PublisherMessageDao : BaseDao<PublisherMessageDB>("PublisherMessageDB") {
    @Query("SELECT * FROM PublisherMessageDB WHERE id = :id")
    abstract suspend fun loadSingle(id: Int): PublisherMessageDB?
}
