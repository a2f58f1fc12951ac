/*
 * Describes a module that a playlist item can point to: its name, description, file name and hash.
 * Jackson reads it from JSON, ignores unknown keys and leaves absent keys null.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ModuleResponse {
    @JsonProperty("Id")
    val id: Int? = null

    @JsonProperty("Name")
    val name: String? =  null

    @JsonProperty("Description")
    val description: String? = null

    @JsonProperty("Filename")
    val filename: String? = null

    @JsonProperty("Hash")
    val hash: String? = null
}
