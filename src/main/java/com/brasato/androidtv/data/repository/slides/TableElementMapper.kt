/*
 * Builds an HtmlElement from groups 4, 15 and 9 of a match; a group 4 that isn't an integer after
 * trimming gives -2.
 */
package com.brasato.androidtv.data.repository.slides

import kotlin.text.MatchResult

internal object TableElementMapper : (MatchResult) -> HtmlElement {
    override fun invoke(match: MatchResult): HtmlElement {
        return HtmlElement(
            match.groupValues.getOrNull(4)?.trimStart()?.toIntOrNull() ?: -2,
            match.groupValues.getOrNull(15) ?: "",
            match.groupValues.getOrNull(9) ?: ""
        )
    }
}
