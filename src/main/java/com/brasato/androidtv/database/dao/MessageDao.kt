/*
 * Reads MessageDB rows by id, or by category through the CategoryMessageJoin link table.
 */
package com.brasato.androidtv.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.brasato.androidtv.database.model.MessageDB

@Dao
abstract class MessageDao : BaseDao<MessageDB>("MessageDB") {
    /**
     * Rows come back in ascending playId order from the join, and a message linked twice to one
     * category appears twice.
     */
    @Query("SELECT mes.* FROM MessageDB as mes INNER JOIN CategoryMessageJoin as cat on mes.id = cat.messageId WHERE cat.categoryId = :id ORDER BY cat.playId ASC")
    abstract suspend fun loadForCategory(id: Int): List<MessageDB>

    /**
     * Like the other lookups, a missing id gives null.
     */
    @Query("SELECT * FROM MessageDB WHERE id = :id")
    abstract suspend fun loadSingle(id: Int): MessageDB?
}
