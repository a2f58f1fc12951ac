/*
 * Converts messages between the app model and the MessageDB row by copying the scalar fields
 * one-to-one in both directions, with the app's id stored under messageId. Attachments are not
 * part of the row, so a full round trip loses them.
 */
package com.brasato.androidtv.data.mappers

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.database.model.MessageDB

class MapperMessageDB : TwoWayDBMapper<Message, MessageDB>() {
    /**
     * Message.attachments is not read, so only the message's own fields are written to the row.
     */
    override fun mapToDB(from: Message): MessageDB {
        return MessageDB(
            messageId = from.id,
            textXml = from.textXml,
            duration = from.duration,
            sortOrder = from.sortOrder,
            contentType = from.contentType,
            compositionFilename = from.compositionFilename,
            compositionHash = from.compositionHash,
            messageCategoryId = from.messageCategoryId,
            playAllMessages = from.playAllMessages,
            startOn = from.startOn,
            endOn = from.endOn,
            publishStart = from.publishStart,
            publishEnd = from.publishEnd,
            publishDays = from.publishDays,
            fullFilePath = from.fullFilePath,
            fileSize = from.fileSize,
            allLoaded = from.allLoaded,
            allAttachmentsLoaded = from.allAttachmentsLoaded
        )
    }

    /**
     * The result always has an empty attachments list, whatever is stored for this messageId. A
     * caller that needs the attachments has to fill them in after mapping, for example by copying
     * the message with a list built by MapperMessageAttachmentDB.
     */
    override fun mapFromDB(from: MessageDB): Message {
        return Message(
            id = from.messageId,
            textXml = from.textXml,
            duration = from.duration,
            sortOrder = from.sortOrder,
            contentType = from.contentType,
            compositionFilename = from.compositionFilename,
            compositionHash = from.compositionHash,
            messageCategoryId = from.messageCategoryId,
            playAllMessages = from.playAllMessages,
            startOn = from.startOn,
            endOn = from.endOn,
            publishStart = from.publishStart,
            publishEnd = from.publishEnd,
            publishDays = from.publishDays,
            fullFilePath = from.fullFilePath,
            fileSize = from.fileSize,
            allLoaded = from.allLoaded,
            allAttachmentsLoaded = from.allAttachmentsLoaded,
            attachments = emptyList()
        )
    }
}
