/*
 * Carries the activation code returned as JSON; the code stays null if the key is absent.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NewPlayerResponse {
    @JsonProperty("ActivationCode")
    val activationCode: String? = null
}
