package com.brasato.androidtv.data.repository.slides

/**
 * An element within an HTML slide.
 *
 * @property index  Index of this element, -1 when not set
 * @property type   What kind of element this is
 * @property label  Text or description of the element
 */
data class HtmlElement(
    val index: Int = -1,
    val type: String = "",
    val label: String = ""
)
