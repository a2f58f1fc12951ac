/*
 * Turns one API message response into the app Message and fills every missing value with a fixed
 * default.
 */
package com.brasato.androidtv.data.mappers

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.data.models.MessagesResponse

class MapperMessageResponse : OneWayApiMapper<MessagesResponse, Message>() {
    override fun mapFromApi(from: MessagesResponse): Message {
        // A missing id or category id becomes -1, a missing duration 10, sortOrder 0,
        // playAllMessages false and missing strings empty. startOn and endOn pass through
        // unchanged, and the file-state fields keep Message's own defaults.
        return Message(
            id = from.id ?: -1,
            contentType = from.contentType ?: "",
            compositionFilename = from.composition?.fileName ?: "",
            compositionHash = from.composition?.hash ?: "",
            messageCategoryId = from.messageCategory?.id ?: -1,
            playAllMessages = from.messageCategory?.playAllMessages ?: false,
            startOn = from.startOn,
            endOn = from.endOn,
            publishStart = from.publishStartTime ?: "",
            publishEnd = from.publishEndTime ?: "",
            publishDays = from.publishDays ?: "",
            duration = from.duration ?: 10,
            sortOrder = from.sortOrder ?: 0,
            textXml = from.textXml ?: "",
            attachments = from.attachments.orEmpty().map {
                // A null attachments list yields no attachments. Each attachment takes its
                // message's id, or 0 if that id is missing, and missing attachment fields become 0
                // or empty strings.
                MessageAttachment(
                    id = it.id ?: 0,
                    messageId = from.id ?: 0,
                    description = it.description ?: "",
                    hash = it.hash ?: "",
                    path = it.path ?: ""
                )
            }
        )
    }
}
