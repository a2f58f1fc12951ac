package com.brasato.androidtv.database.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.brasato.androidtv.data.app_models.FileProps

/**
 * Each attachment must point at an existing MessageDB id, or the insert fails. Deleting a message,
 * or replacing it through the REPLACE insert, also deletes its attachments. The index keeps those
 * cascades and the per-message lookups from scanning the table.
 */
@Entity(
    tableName = "MessageAttachmentDB",
    foreignKeys = [
        ForeignKey(
            entity = MessageDB::class,
            parentColumns = ["id"],
            childColumns = ["messageId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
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
