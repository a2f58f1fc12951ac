/*
 * A playlist with its ordered items, filled from JSON by Jackson with unknown keys ignored.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PlaylistResponse {
    @JsonProperty("Id")
    val id: Int? = null

    /**
     * ModifiedOn stays a raw string here and is not parsed into a Date as in MessagesResponse.
     */
    @JsonProperty("ModifiedOn")
    val modified: String? = null

    @JsonProperty("PlaylistItems")
    val items: List<PlaylistItemResponse>? = null
}
