/*
 * Declares the network calls a player makes: getting a new player, reporting its info, and
 * fetching its record, playlist and both message feeds, each keyed by an activation code. Customer
 * functionality is looked up by customer id instead.
 */
package com.brasato.androidtv.data.repository.player.remote

import com.brasato.androidtv.data.models.CustomerFunctionalityResponse
import com.brasato.androidtv.data.models.MessagesResponse
import com.brasato.androidtv.data.models.NewPlayerResponse
import com.brasato.androidtv.data.models.PlayerResponse
import com.brasato.androidtv.data.models.PlaylistResponse

interface PlayerRemoteDataSource {
    suspend fun getNewPlayer(): NewPlayerResponse

    suspend fun savePlayerInfo(
        activationCode: String,
        space: String,
        os: String,
        playerVersion: String,
        startedAt: String
    )

    suspend fun getPlayerByCode(activationCode: String): PlayerResponse

    suspend fun getGeneralFunctionality(customerId: Int): CustomerFunctionalityResponse

    suspend fun getPlaylist(activationCode: String): PlaylistResponse

    /**
     * Regular and publisher messages come back as lists of the same response type, unlike the
     * single playlist response.
     */
    suspend fun getMessages(activationCode: String): List<MessagesResponse>

    suspend fun getPublisherMessages(activationCode: String): List<MessagesResponse>
}
