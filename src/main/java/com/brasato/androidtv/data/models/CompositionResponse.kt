/*
 * Holds a composition's file name, hash and id decoded from JSON. Unknown keys are ignored,
 * missing keys leave nulls, and callers can only read the fields.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CompositionResponse {
	@JsonProperty("FileName") var fileName: String? = null
		private set
	@JsonProperty("Hash") var hash: String? = null
		private set
	@JsonProperty("Id") var id: Int? = null
		private set
}
