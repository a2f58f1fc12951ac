/*
 * Checks, under Robolectric with the app's own App, how the language is chosen. When the "MediaM"
 * preferences hold a name under "lang", that name decides. Otherwise the device locale decides,
 * and its language name is then stored. tearDown puts back the default locale that the fallback
 * case changes.
 */
package com.brasato.androidtv.utils

import android.content.Context
import com.brasato.androidtv.app.App
import com.brasato.androidtv.ui.main.MainActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = app.getSharedPreferences("MediaM", Context.MODE_PRIVATE)
    private val deviceLocale = Locale.getDefault()

    @After
    fun tearDown() {
        Locale.setDefault(deviceLocale)
        stopKoin()
    }

    @Test
    fun theStoredLanguageIsAppliedToMainActivitysResources() {
        // commit writes at once, so the name is stored before the activity's onCreate reads it.
        prefs.edit().putString("lang", "Français").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(Locale("fr"), activity.resources.configuration.locales[0])
    }

    @Test
    fun withNothingStoredTheDeviceLocaleIsTakenAndStoredWithDutchOnlyForTheNetherlandsAndBelgium() {
        /** The applied language (with the country for Dutch) and what was stored. */
        fun fallback(device: Locale): Pair<String, String?> {
            prefs.edit().clear().commit()
            Locale.setDefault(device)
            val locale = LocaleManager.setLocale(app).resources.configuration.locales[0]
            // Dutch keeps its country, as in nl_BE; other languages are compared without one.
            return (if (locale.language == "nl") locale.toString() else locale.language) to prefs.getString("lang", null)
        }
        assertEquals("nl_BE" to "Nederlands (België)", fallback(Locale("nl", "BE")))
        assertEquals("nl_NL" to "Nederlands", fallback(Locale("nl", "NL")))
        // Outside Dutch the country is dropped, so Austrian German gives plain de, while Dutch for
        // Suriname gives English.
        assertEquals("de" to "Deutsch", fallback(Locale("de", "AT")))
        assertEquals("en" to "English", fallback(Locale("nl", "SR")))
    }
}
