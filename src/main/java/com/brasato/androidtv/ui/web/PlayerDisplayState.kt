/*
 * Either content is shown, or there is none and the player name is kept.
 */
package com.brasato.androidtv.ui.web

sealed interface PlayerDisplayState {
    object Content : PlayerDisplayState
    data class NoContent(val playerName: String) : PlayerDisplayState
}
