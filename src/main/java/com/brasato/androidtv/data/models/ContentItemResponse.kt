/*
 * Holds one content item decoded from JSON, including its module and property values. Unknown keys
 * are ignored, and absent keys leave fields null.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ContentItemResponse {
	@JsonProperty("Description") var description: String? = null
		private set
	@JsonProperty("Id") var id: Int? = null
		private set
	@JsonProperty("Dirty") var isDirty: Boolean? = null
		private set
	/**
	 * "IsPublic" is read as text rather than a Boolean, so callers have to compare strings.
	 */
	@JsonProperty("IsPublic") var isPublic: String? = null
		private set
	/**
	 * Nested objects are decoded through the mappings of ModuleResponse and PropertyValueResponse.
	 */
	@JsonProperty("Module") var module: ModuleResponse? = null
		private set
	@JsonProperty("Name") var name: String? = null
		private set
	@JsonProperty("PropertyValues") var propertyValues: List<PropertyValueResponse>? = null
		private set
}
