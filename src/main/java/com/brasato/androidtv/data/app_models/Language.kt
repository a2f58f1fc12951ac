/*
 * Lists the supported languages as a closed set, each pairing a language tag, an optional country
 * tag and a string resource for its label. A Locale is built from those tags on demand, and two
 * companion lookups map a stored preference string or a Locale back to one of the objects, falling
 * back to English when nothing matches.
 */
package com.brasato.androidtv.data.app_models

import android.content.Context
import androidx.annotation.StringRes
import com.brasato.androidtv.R
import java.util.Locale

sealed class Language(val languageTag: String, val countryTag: String?, @param:StringRes val displayResource: Int) {
    data object Dutch: Language("nl", "NL", R.string.language_dutch)
    data object DutchBelgium: Language("nl", "BE", R.string.language_dutch_be)
    data object German: Language("de", null, R.string.language_german)
    data object English: Language("en", null, R.string.language_english)
    data object French: Language("fr", null, R.string.language_french)

    val locale: Locale get() {
        /**
         * A null or empty country tag gives a language-only Locale, so German yields Locale("de")
         * while DutchBelgium yields Locale("nl", "BE").
         */
        return if (countryTag == null || countryTag.isEmpty()) Locale(languageTag) else Locale(languageTag, countryTag)
    }

    companion object {
        fun fromPref(context: Context, value: String?): Language {
            return when (value) {
                // Compares the preference with each language's resolved label text, so the stored
                // value must equal that text; English has no branch of its own and comes from the
                // fallback.
                context.getString(R.string.language_dutch) -> Dutch
                context.getString(R.string.language_dutch_be) -> DutchBelgium
                context.getString(R.string.language_german) -> German
                context.getString(R.string.language_french) -> French
                else -> English
            }
        }

        fun fromLocale(locale: Locale): Language {
            return when (locale.language) {
                "nl" -> {
                    // Dutch needs a country, compared ignoring case: "nl" with an empty or other
                    // country maps to English.
                    if (locale.country.equals("NL", ignoreCase = true)) {
                        Dutch
                    } else if (locale.country.equals("BE", ignoreCase = true)) {
                        DutchBelgium
                    } else {
                        English
                    }
                }
                "de" -> German
                "fr" -> French
                else -> English
            }
        }
    }
}
