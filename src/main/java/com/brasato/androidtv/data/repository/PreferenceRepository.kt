/*
 * Declares the settings kept between runs: activation code and static lock, playlist state, pub
 * frequency, last playlist date, debug flag, reload word and player name.
 */
package com.brasato.androidtv.data.repository

interface PreferenceRepository {
    var activationCode: String
    val activationCodeNoLock: String
    var isStaticLock: Boolean
    var playlistWasConfigured: Boolean

    var pubFrequency: Int
    var isPubFrequencySet: Boolean

    var lastModifiedPlaylistDate: String?
    var isDebug: Boolean
    var libsReloadWord: String
    var playerName: String

    companion object {
        const val LIBS_RELOAD_TRIGGER_WORD = "blet"
    }
}
