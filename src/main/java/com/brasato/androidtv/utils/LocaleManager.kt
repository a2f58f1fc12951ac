/*
 * Keeps the chosen Language in the "MediaM" preferences under "lang" and returns a Context set to
 * that locale. setLocale called with no argument reuses the stored language. Otherwise it uses the
 * argument or the device default, saves it if it differs from the stored one, and applies it.
 * updateResources also changes the JVM default locale.
 */
package com.brasato.androidtv.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log
import com.brasato.androidtv.data.app_models.Language
import java.util.Locale

object LocaleManager {

    private fun setLanguage(context: Context, language: Language) {
        val sharedPref: SharedPreferences? = context.getSharedPreferences(
            "MediaM",
            Context.MODE_PRIVATE
        )
        if (sharedPref != null) {
            with(sharedPref.edit()) {
                // Stores the displayResource text as this context resolves it; getLanguage later
                // passes that text to Language.fromPref.
                putString("lang", context.getString(language.displayResource))
                apply()
            }
        }
    }

    private fun getLanguage(context: Context): Language? {
        val sharedPref: SharedPreferences? = context.getSharedPreferences(
            "MediaM",
            Context.MODE_PRIVATE
        )
        // Nothing stored gives null, so setLocale falls back to the device locale.
        val langPref = sharedPref?.getString("lang", null) ?: return null
        return Language.fromPref(context, langPref)
    }

    /**
     * Set the app/activity locale to match the user-chosen language, if any.
     */
    fun setLocale(c: Context, languageToSet: Language? = null): Context {
        val storedLanguage = getLanguage(c)
        Log.d("DEV", "Lang def $storedLanguage")
        if(storedLanguage != null && languageToSet == null) return updateResources(c, storedLanguage.locale.language,
            storedLanguage.countryTag
        )

        // If nothing is stored, the device default is saved here, so later calls keep it even
        // after the device locale changes.
        val lang = languageToSet ?: Language.fromLocale(Locale.getDefault())
        if(lang != storedLanguage)
            persistLanguage(c, lang)
        return updateResources(c, lang.locale.language, lang.countryTag)
    }

    private fun persistLanguage(context: Context, language: Language) {
        setLanguage(context, language)
    }

    private fun updateResources(context: Context, langTag: String, countryTag: String? = null): Context {
        // A null or empty countryTag gives a language-only locale such as "en", not "en_US".
        val locale = if (countryTag.isNullOrEmpty()) Locale(langTag)
        else Locale(langTag, countryTag)

        Locale.setDefault(locale)

        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        return context.createConfigurationContext(configuration)
    }
}
