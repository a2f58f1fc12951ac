/*
 * Declares the on-device store for player content (playlist items, regular and publisher messages,
 * modules, message attachments) with reads per kind plus bulk clear and replace. Every member
 * suspends, so callers need a coroutine.
 */
package com.brasato.androidtv.data.repository.player.local

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.data.app_models.Module
import com.brasato.androidtv.data.app_models.PlaylistItem

interface PlayerLocalDataSource {

    suspend fun isAnyNotLoaded(): Boolean

    suspend fun getPlaylist(): List<PlaylistItem>

    suspend fun getMessages(): List<Message>

    suspend fun getPublisherMessages(): List<Message>

    suspend fun getModules(): List<Module>

    suspend fun getAllMessageAttachments(): List<MessageAttachment>

    suspend fun getAllFilenames(): List<String>

    suspend fun cleanDB()

    /**
     * Both message lists have the type List<Message>, so swapping messageItems and pubMessageItems
     * still compiles; keep the argument order.
     */
    suspend fun replaceAll(
        playlistItems: List<PlaylistItem>,
        messageItems: List<Message>,
        pubMessageItems: List<Message>,
        moduleItems: List<Module>,
        attachmentItems: List<MessageAttachment>
    )
}
