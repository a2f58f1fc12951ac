/*
 * Declares the suspend operations for slide playlists: loading or updating a playlist with its
 * messages as a Flow of PlaylistLoadResult, posting info, checking stored playlists, cleaning
 * files and reporting slide size.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.PlaylistLoadResult
import com.brasato.androidtv.data.models.InfoPostBody
import com.brasato.androidtv.data.models.PlaylistResponse
import kotlinx.coroutines.flow.Flow

interface SlidesRepository {
    suspend fun flowLoadOrUpdatePlaylist(
        playlist: PlaylistResponse,
        messages: List<Message>,
        publisherMessages: List<Message>
    ): Flow<PlaylistLoadResult>

    suspend fun postInfo(body: InfoPostBody)

    suspend fun isPlaylistNotEmptyInDb(): Boolean

    suspend fun cleanUnusedPlaylistFiles()

    suspend fun cleanAll(cleanCode: Boolean)

    suspend fun getSlidesSizeMb(): Double
}
