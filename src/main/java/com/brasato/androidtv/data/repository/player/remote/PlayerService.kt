/*
 * Describes the player HTTP API for Retrofit, which generates the implementation from these
 * annotations. Paths are relative to the client's base URL. Calls for one player carry its
 * activation code as an ActivationCode request header, and other inputs go as URL query
 * parameters.
 */
package com.brasato.androidtv.data.repository.player.remote

import com.brasato.androidtv.data.models.CustomerFunctionalityResponse
import com.brasato.androidtv.data.models.MessagesResponse
import com.brasato.androidtv.data.models.NewPlayerResponse
import com.brasato.androidtv.data.models.PlayerResponse
import com.brasato.androidtv.data.models.PlaylistResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface PlayerService {

    @GET("api/api/Player/GetNewPlayer")
    suspend fun getNewPlayer(): Response<NewPlayerResponse>

    /**
     * A POST that sends its data only as query parameters and a header, with no body. The response
     * type is Any because the caller discards it.
     */
    @POST("api/api/Player/SavePlayerInfo")
    suspend fun savePlayerInfo(
        @Header("ActivationCode") activationCode: String,
        @Query("space") space: String,
        @Query("os") os: String,
        @Query("playerVersion") playerVersion: String,
        @Query("startedAt") startedAt: String
    ): Response<Any>

    @GET("api/api/Player/GetPlayer")
    suspend fun getPlayerByCode(@Header("ActivationCode") activationCode: String): Response<PlayerResponse>

    /**
     * The only call keyed by customer id rather than activation code, passed as a query parameter.
     */
    @GET("api/api/Settings/GetCustomerGeneralFunctionalities")
    suspend fun getGeneralFunctionality(@Query("customerId") customerId: Int): Response<CustomerFunctionalityResponse>

    @GET("api/api/Player/getPlaylistHtml")
    suspend fun getPlayerPlaylist(@Header("ActivationCode") activationCode: String): Response<PlaylistResponse>

    @GET("api/api/Player/GetMessagesHtmlByPlayer")
    suspend fun getMessagesForPlayer(@Header("ActivationCode") activationCode: String): Response<List<MessagesResponse>>

    @GET("api/api/Player/GetPublisherMessagesHtmlByPlayer")
    suspend fun getPublisherMessagesForPlayer(@Header("ActivationCode") activationCode: String): Response<List<MessagesResponse>>
}
