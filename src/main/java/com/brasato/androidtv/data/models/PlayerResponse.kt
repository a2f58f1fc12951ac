/*
 * Describes a player with its owning customer, a dirty flag and its channels; unknown JSON keys
 * are ignored.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PlayerResponse {
    @JsonProperty("Id")
    val id: Int? = null

    @JsonProperty("Name")
    val name: String? = null

    @JsonProperty("CustomerId")
    val customerId: Int? = null

    @JsonProperty("Dirty")
    val isDirty: Boolean? = null

    /**
     * A null list means the key was absent, which differs from an empty channel list.
     */
    @JsonProperty("Channels")
    val channels: List<ChannelResponse>? = null

}
