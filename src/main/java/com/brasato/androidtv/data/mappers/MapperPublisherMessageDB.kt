/*
 * Converts the app Message to and from PublisherMessageDB, a second row type with the same fields
 * as MessageDB, so one Message model can be stored as either row type. Scalar fields are copied
 * one-to-one, with the app's id stored under messageId.
 */
package com.brasato.androidtv.data.mappers

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.database.model.PublisherMessageDB

class MapperPublisherMessageDB : TwoWayDBMapper<Message, PublisherMessageDB>() {
    /**
     * Message.attachments is not read, so only the message's own fields are written to the row.
     */
    override fun mapToDB(from: Message): PublisherMessageDB {
        return PublisherMessageDB(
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
     * The returned Message always has an empty attachments list, so a caller that needs the
     * attachments has to add them after mapping. Keep changes to the field list in step with
     * MapperMessageDB, which maps the same fields.
     */
    override fun mapFromDB(from: PublisherMessageDB): Message {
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
