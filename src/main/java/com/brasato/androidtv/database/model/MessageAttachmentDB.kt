package com.brasato.androidtv.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.brasato.androidtv.data.app_models.FileProps

/**
 * messageId names a message or a publisher message, so the table has no foreign key to either. The
 * index keeps the per-message lookups from scanning the table.
 */
@Entity(
    tableName = "MessageAttachmentDB",
    indices = [Index(value = ["messageId"])]
)
data class MessageAttachmentDB(
    @PrimaryKey(autoGenerate = false)
    val id: Int,
    val messageId: Int,
    val description: String,
    val hash: String,
    val path: String,
    override val fullFilePath: String,
    override val fileSize: Long,
    override val allLoaded: Boolean
) : FileProps
