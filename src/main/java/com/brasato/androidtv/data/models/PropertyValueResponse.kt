/*
 * A named property value, with its description, the id of the property it belongs to and a dirty
 * flag. Unknown JSON keys are ignored.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PropertyValueResponse {
    @JsonProperty("Id")
    val id: Int? = null

    @JsonProperty("Name")
    val name: String? = null

    /**
     * The value is always held as a String, so callers convert it themselves.
     */
    @JsonProperty("Value")
    val value: String? = null

    @JsonProperty("Description")
    val description: String? = null

    @JsonProperty("PropertyId")
    val propertyId: Int? = null

    @JsonProperty("Dirty")
    val isDirty: Boolean? = null
}
