/*
 * Holds one attachment record decoded from JSON by Jackson: unknown keys are skipped, missing keys
 * leave fields null, and outside code can only read the fields.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AttachmentResponse {

    @JsonProperty("Description")
    var description: String? = null
        private set

    @JsonProperty("Hash")
    var hash: String? = null
        private set

    @JsonProperty("Id")
    var id: Int? = null
        private set

    @JsonProperty("Path")
    var path: String? = null
        private set
}
