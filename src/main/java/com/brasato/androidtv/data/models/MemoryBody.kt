/*
 * Memory figures, all held as strings, for InfoPostBody's nested memory object.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonProperty

data class MemoryBody(
    @field:JsonProperty("ramTotal") val ram: String = "",
    @JsonProperty("intTotal") val intTotal: String = "",
    @JsonProperty("intFree") val intFree: String = "",
    @JsonProperty("extTotal") val extTotal: String = "",
    @JsonProperty("extFree") val extFree: String = ""
)
