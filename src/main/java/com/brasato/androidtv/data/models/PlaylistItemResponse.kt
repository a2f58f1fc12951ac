/*
 * One ordered entry of a playlist, which can carry a module and a message category; either may be
 * null.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PlaylistItemResponse {
    @field:JsonProperty("Id")
    val id: Int? = null

    @field:JsonProperty("SortOrder")
    val sortOrder: Int? = null

    @field:JsonProperty("Module")
    val module: ModuleResponse? = null

    @field:JsonProperty("MessageCategory")
    val messageCategory: MessageCategoryResponse? = null
}
