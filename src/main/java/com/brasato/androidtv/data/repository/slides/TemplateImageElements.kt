/*
 * Lazily maps each image regex match in the text to HtmlElement(0, "image", group 1); matching
 * runs only as the sequence is consumed.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.utils.SlidesRegex
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.templateImageElements(neededTextPart: String): Sequence<HtmlElement> {
    return SlidesRegex.regexImage.findAll(neededTextPart).map { match ->
        HtmlElement(0, "image", match.groupValues.getOrNull(1) ?: "")
    }
}
