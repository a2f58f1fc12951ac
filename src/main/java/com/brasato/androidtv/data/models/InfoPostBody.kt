/*
 * Describes the device in a JSON request body whose key names are fixed by the annotations, with
 * memory figures nested from MemoryBody. Every field has a default, so callers set only what they
 * know.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InfoPostBody(
    @JsonProperty("activationCode") val activationCode: String = "some code",
    @JsonProperty("fingerprint") val fingerprint: String = "",
    @JsonProperty("hardware") val hardware: String = "",
    @JsonProperty("model") val model: String = "",
    @JsonProperty("manufacturer") val manufacturer: String = "",
    @JsonProperty("slidesSize") val slidesSize: String = "",
    @JsonProperty("memory") val memory: MemoryBody? = null,
)
