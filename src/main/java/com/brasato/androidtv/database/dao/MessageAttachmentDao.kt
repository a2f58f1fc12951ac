/*
 * Reads the attachments of one message from MessageAttachmentDB, on top of the generic BaseDao
 * methods.
 */
package com.brasato.androidtv.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.brasato.androidtv.database.model.MessageAttachmentDB

@Dao
abstract class MessageAttachmentDao : BaseDao<MessageAttachmentDB>("MessageAttachmentDB") {
    /**
     * Filters on the indexed messageId column; matching rows come back unordered.
     */
    @Query("""SELECT * FROM MessageAttachmentDB
                                 WHERE messageId = :messageId""")
    abstract suspend fun loadForMessage(messageId: Int): List<MessageAttachmentDB>?
}
