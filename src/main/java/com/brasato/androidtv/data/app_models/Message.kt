/*
 * Holds one scheduled message with its publish window, attachments and file-loading state, and
 * converts it into the UI model. It implements the id, duration and file interfaces, with defaults
 * of -1 for id and 10 for duration. A content hash joins a custom hash code with the composition
 * hash, and toUi marks the message fully loaded only when both its own file and its attachments
 * are loaded.
 */
package com.brasato.androidtv.data.app_models

import com.brasato.androidtv.ui.models.UiMessage
import com.brasato.androidtv.ui.models.UiMessageDate
import java.util.Date
import kotlin.LazyThreadSafetyMode

data class Message(
    override val id: Int = -1,
    val messageCategoryId: Int = -1,
    val sortOrder: Int = 0,
    val textXml: String = "",
    val contentType: String = "",
    val compositionFilename: String = "",
    val compositionHash: String = "",
    val playAllMessages: Boolean = false,
    val startOn: Date? = null,
    val endOn: Date? = null,
    val publishStart: String = "",
    val publishEnd: String = "",
    val publishDays: String = "",
    val attachments: List<MessageAttachment> = listOf(),

    override val duration: Int = 10,

    override val fullFilePath: String = "",
    override val fileSize: Long = 0,
    override val allLoaded: Boolean = false,
    val allAttachmentsLoaded: Boolean = false
): FileProps, DurationProps, IdProps {
    /**
     * Built once on first read with no locking; e.g. a hash code of 42 and a compositionHash of
     * "ab" give "42ab".
     */
    val contentHash: String by lazy(LazyThreadSafetyMode.NONE) {
        "${hashCode()}$compositionHash"
    }

    /**
     * Leaves out publishEnd, publishDays, duration and the file and load fields, so copies that
     * differ only in these share a hash code and contentHash.
     */
    override fun hashCode(): Int {
        var result = attachments.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + messageCategoryId.hashCode()
        result = 31 * result + sortOrder.hashCode()
        result = 31 * result + textXml.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + compositionFilename.hashCode()
        result = 31 * result + compositionHash.hashCode()
        result = 31 * result + playAllMessages.hashCode()
        result = 31 * result + (startOn?.hashCode() ?: 0)
        result = 31 * result + (endOn?.hashCode() ?: 0)
        result = 31 * result + publishStart.hashCode()
        return result
    }

    fun toUi(): UiMessage {
        return UiMessage(
            id = id,
            messageCategoryId = messageCategoryId,
            sortOrder = sortOrder,
            duration = duration,
            date = UiMessageDate(
                startOn = startOn,
                endOn = endOn,
                publishStart = publishStart,
                publishEnd = publishEnd,
                publishDays = publishDays,
            ),
            fullFilePath = fullFilePath,
            isFullyLoaded = allLoaded && allAttachmentsLoaded,
        )
    }
}
