/*
 * Contract for player data: obtain the activation code, load settings, the playlist, and the
 * regular and publisher message lists.
 */
package com.brasato.androidtv.data.repository.player

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.models.PlaylistResponse

interface PlayerRepository {
    suspend fun getOrCreatePlayer(): String
    suspend fun getGeneralFunctionality()
    suspend fun getPlaylist(): PlaylistResponse
    suspend fun getMessages(): List<Message>
    suspend fun getPublisherMessages(): List<Message>
}
