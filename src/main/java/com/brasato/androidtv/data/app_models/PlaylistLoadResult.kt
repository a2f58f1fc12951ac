/*
 * Outcomes of loading a playlist: in progress with a text value, done with items, or not updated
 * but still carrying items.
 */
package com.brasato.androidtv.data.app_models

sealed interface PlaylistLoadResult {
    data class Loading(val value: String) : PlaylistLoadResult
    class Done(val playlistItems: List<PlaylistItem>) : PlaylistLoadResult
    class NotUpdated(val playlistItems: List<PlaylistItem>): PlaylistLoadResult
}
