/*
 * Lazily maps each video regex match in the text to HtmlElement(0, "video", group 1); matching
 * runs only as the sequence is consumed.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.utils.SlidesRegex
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.templateVideoElements(neededTextPart: String): Sequence<HtmlElement> {
    return SlidesRegex.regexVideo.findAll(neededTextPart).map { match ->
        HtmlElement(0, "video", match.groupValues.getOrNull(1) ?: "")
    }
}
