/*
 * Holds a customer's feature flags and publication frequency decoded from JSON. As a data class it
 * gets value-based equals, hashCode and copy. Every field is immutable and stays null when its key
 * is missing.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomerFunctionalityResponse(
	@JsonProperty("EnableHtmlTemplates") val enableHtmlTemplates: Boolean? = null,
	@JsonProperty("EnableMobile") val enableMobile: Boolean? = null,
	@JsonProperty("EnablePlanner") val enablePlanner: Boolean? = null,
	@JsonProperty("EnableTouch") val enableTouch: Boolean? = null,
	@JsonProperty("IsDigitalSignage") val isDigitalSignage: Boolean? = null,
	@JsonProperty("PubFrequency") val pubFrequency: Int? = null
)
