/*
 * Backs each PreferenceRepository property with one private SharedPreferences file, using its own
 * key from the companion object. Getters read from the store every time with a fallback default,
 * and setters write through an editor and apply(). activationCode alone depends on another
 * property: while isStaticLock is true it ignores the stored value, which activationCodeNoLock
 * still returns.
 */
package com.brasato.androidtv.data.repository

import android.content.Context
import android.util.Base64

class PreferenceRepositoryImpl(context: Context) : PreferenceRepository {
    private val prefs = context.getSharedPreferences("BrasaTo", Context.MODE_PRIVATE)

    override var activationCode: String
        get() {
            // With the static lock on, a built-in code replaces the stored one
            val staticLock: String? = if (isStaticLock) {
                // The decoded bytes are read as UTF-8.
                Base64.decode("M05HSDhXWVBZ", Base64.DEFAULT).toString(Charsets.UTF_8)
            } else {
                null
            }
            // A missing key or stored null gives the empty string, so callers never receive null.
            return staticLock ?: prefs.getString(ACTIVATION_CODE, "") ?: ""
        }
        set(value) {
            with(prefs.edit()) {
                // The setter stores the code even while the static lock hides it from the getter;
                // apply() updates memory at once and writes to disk in the background.
                putString(ACTIVATION_CODE, value)
                apply()
            }
        }

    /**
     * Reads the stored code regardless of isStaticLock.
     */
    override val activationCodeNoLock: String
        get() = prefs.getString(ACTIVATION_CODE, "") ?: ""

    override var isStaticLock: Boolean
        get() = prefs.getBoolean(IS_STATIC_LOCK, false)
        set(value) {
            with(prefs.edit()) {
                putBoolean(IS_STATIC_LOCK, value)
                apply()
            }
        }
    override var playlistWasConfigured: Boolean
        get() = prefs.getBoolean(IS_PLAYLIST_CONFIGURED, false)
        set(value) {
            with(prefs.edit()) {
                putBoolean(IS_PLAYLIST_CONFIGURED, value)
                apply()
            }
        }

    /**
     * Returns 5 when never stored; this setter leaves isPubFrequencySet untouched, so only that
     * flag tells a saved 5 from the default.
     */
    override var pubFrequency: Int
        get() = prefs.getInt(PUB_FREQUENCY, 5)
        set(value) {
            with(prefs.edit()) {
                putInt(PUB_FREQUENCY, value)
                apply()
            }
        }

    override var isPubFrequencySet: Boolean
        get() = prefs.getBoolean(IS_PUB_FREQUENCY_SET, false)
        set(value) {
            with(prefs.edit()) {
                putBoolean(IS_PUB_FREQUENCY_SET, value)
                apply()
            }
        }
    override var lastModifiedPlaylistDate: String?
        get() = prefs.getString(LAST_MODIFIED, null)
        set(value) {
            with(prefs.edit()) {
                // Removing the key instead of storing null lets the getter's null default mean no
                // date was recorded.
                if (value == null) {
                    remove(LAST_MODIFIED)
                } else {
                    putString(LAST_MODIFIED, value)
                }
                apply()
            }
        }

    override var isDebug: Boolean
        get() = prefs.getBoolean(IS_DEBUG, false)
        set(value) {
            with(prefs.edit()) {
                putBoolean(IS_DEBUG, value)
                apply()
            }
        }

    override var libsReloadWord: String
        get() = prefs.getString(LIBS_WORD, "") ?: ""
        set(value) {
            with(prefs.edit()) {
                putString(LIBS_WORD, value)
                apply()
            }
        }

    override var playerName: String
        get() = prefs.getString(PLAYER_NAME, "") ?: ""
        set(value) {
            with(prefs.edit()) {
                putString(PLAYER_NAME, value)
                apply()
            }
        }

    /**
     * These strings are the persisted key names, so renaming one leaves values saved under the old
     * name unread.
     */
    companion object {
        private const val ACTIVATION_CODE = "activation_code"
        private const val IS_PLAYLIST_CONFIGURED = "is_playlist_configured"
        private const val PUB_FREQUENCY = "pub_frequency"
        private const val IS_PUB_FREQUENCY_SET = "is_pub_frequency_set"
        private const val LAST_MODIFIED = "last_modified_playlist_date"
        private const val IS_DEBUG = "is_debug"
        private const val LIBS_WORD = "libs_word"
        private const val PLAYER_NAME = "player_name"
        private const val IS_STATIC_LOCK = "static_lock"
        private const val ID = "id"
    }
}
