/*
 * Lazily maps each title regex match in the text to HtmlElement(-1, "textinput", group 1);
 * matching runs only as the sequence is consumed.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.utils.SlidesRegex
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.templateTitleElements(neededTextPart: String): Sequence<HtmlElement> {
    return SlidesRegex.regexTitle.findAll(neededTextPart).map { match ->
        HtmlElement(-1, "textinput", match.groupValues.getOrNull(1) ?: "")
    }
}
