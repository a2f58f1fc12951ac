/*
 * Lazily maps each text regex match to an HtmlElement from groups 1, 8 and 3; group 1 is trimmed
 * and parsed, giving -2 when not numeric, so " 12" gives 12.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.utils.SlidesRegex
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.templateTextElements(neededTextPart: String): Sequence<HtmlElement> {
    return SlidesRegex.regexText.findAll(neededTextPart).map { match ->
        HtmlElement(
            match.groupValues.getOrNull(1)?.trimStart()?.toIntOrNull() ?: -2,
            match.groupValues.getOrNull(8) ?: "",
            match.groupValues.getOrNull(3) ?: ""
        )
    }
}
