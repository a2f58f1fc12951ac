/*
 * Holds one channel record decoded from JSON. Unknown keys are ignored, any missing key leaves its
 * field null, and callers cannot reassign the fields.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ChannelResponse {
	@JsonProperty("CustomerId") var customerId: Int? = null
		private set
	@JsonProperty("Id") var id: Int? = null
		private set
	@JsonProperty("Dirty") var isDirty: Boolean? = null
		private set
	@JsonProperty("Name") var name: String? = null
		private set
}
