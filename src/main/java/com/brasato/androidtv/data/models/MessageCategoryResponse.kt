/*
 * Holds a message category read from JSON by Jackson; unknown keys are ignored and any absent key
 * leaves its property null.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MessageCategoryResponse {
    @JsonProperty("Id")
    val id: Int? = null

    @JsonProperty("SortOrder")
    val sortOrder: Int? = null

    @JsonProperty("PlayAllMessages")
    val playAllMessages: Boolean? = null
}
