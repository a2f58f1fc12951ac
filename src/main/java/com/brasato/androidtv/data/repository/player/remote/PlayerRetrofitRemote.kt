/*
 * Implements the remote data source by passing each call to the Retrofit PlayerService inside
 * deliverErrorCall from BaseRemote. That call turns the service's Response wrappers into the bare
 * types the interface declares, and the expression-bodied overrides take their return types from
 * it.
 */
package com.brasato.androidtv.data.repository.player.remote

import com.brasato.androidtv.data.repository.BaseRemote

class PlayerRetrofitRemote(private val playerService: PlayerService) : BaseRemote(),
    PlayerRemoteDataSource {

    override suspend fun getNewPlayer() = deliverErrorCall { playerService.getNewPlayer() }

    override suspend fun savePlayerInfo(
        activationCode: String,
        space: String,
        os: String,
        playerVersion: String,
        startedAt: String
    ) {
        // The body is a block, not an expression, so whatever deliverErrorCall yields is dropped
        // and the override returns Unit as declared.
        deliverErrorCall {
            playerService.savePlayerInfo(
                activationCode,
                space,
                os,
                playerVersion,
                startedAt
            )
        }
    }

    override suspend fun getPlayerByCode(activationCode: String) =
        deliverErrorCall { playerService.getPlayerByCode(activationCode) }

    override suspend fun getGeneralFunctionality(customerId: Int) =
        deliverErrorCall { playerService.getGeneralFunctionality(customerId) }
    /**
     * getPlaylist maps to the service's getPlayerPlaylist, so the names do not line up one to one.
     */
    override suspend fun getPlaylist(activationCode: String) =
        deliverErrorCall { playerService.getPlayerPlaylist(activationCode) }

    override suspend fun getMessages(activationCode: String) =
        deliverErrorCall { playerService.getMessagesForPlayer(activationCode) }

    override suspend fun getPublisherMessages(activationCode: String) =
        deliverErrorCall { playerService.getPublisherMessagesForPlayer(activationCode) }
}
