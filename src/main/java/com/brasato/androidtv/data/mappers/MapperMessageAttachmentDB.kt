/*
 * Converts attachment records between the app model and the database row by copying the same eight
 * fields one-to-one in each direction, so a row written by mapToDB reads back through mapFromDB
 * with equal values.
 */
package com.brasato.androidtv.data.mappers

import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.database.model.MessageAttachmentDB

class MapperMessageAttachmentDB : TwoWayDBMapper<MessageAttachment, MessageAttachmentDB>() {
    override fun mapToDB(from: MessageAttachment): MessageAttachmentDB {
        return MessageAttachmentDB(
            id = from.id,
            messageId = from.messageId,
            description = from.description,
            hash = from.hash,
            path = from.path,
            fullFilePath = from.fullFilePath,
            fileSize = from.fileSize,
            allLoaded = from.allLoaded,
        )
    }

    /**
     * A field added to MessageAttachment or MessageAttachmentDB has to be mapped in both methods,
     * or it is lost on one side of the round trip.
     */
    override fun mapFromDB(from: MessageAttachmentDB): MessageAttachment {
        return MessageAttachment(
            id = from.id,
            messageId = from.messageId,
            description = from.description,
            hash = from.hash,
            path = from.path,
            fullFilePath = from.fullFilePath,
            fileSize = from.fileSize,
            allLoaded = from.allLoaded,
        )

    }
}
