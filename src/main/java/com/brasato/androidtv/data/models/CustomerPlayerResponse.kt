/*
 * Describes a customer's player setup decoded from JSON: flags, durations, parent customer and
 * nested categories. Unknown keys are ignored, missing keys leave nulls, and only this class can
 * assign the fields.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CustomerPlayerResponse {
	/**
	 * The elements have no declared type, so Jackson fills them with generic values such as maps,
	 * lists, strings and numbers.
	 */
	@JsonProperty("ArrayOfContentItem") var arrayOfContentItem: List<Any?>? = null
		private set
	@JsonProperty("EnableStreamingConfig") var enableStreamingConfig: Boolean? = null
		private set
	@JsonProperty("EnableTouch") var enableTouch: Boolean? = null
		private set
	@JsonProperty("Id") var id: Int? = null
		private set
	@JsonProperty("Dirty") var isDirty: Boolean? = null
		private set
	/**
	 * Like LogoAttachmentPublisher and PubCustomer, this is untyped, so callers get whatever
	 * generic structure Jackson builds.
	 */
	@JsonProperty("LogoAttachment") var logoAttachment: Any? = null
		private set
	@JsonProperty("LogoAttachmentPublisher") var logoAttachmentPublisher: Any? = null
		private set
	@JsonProperty("MessageCategories") var messageCategories: List<MessageCategoryResponse>? = null
		private set
	/**
	 * Declared as Float, unlike TouchDuration, which is an Int.
	 */
	@JsonProperty("ModuleDuration") var moduleDuration: Float? = null
		private set
	@JsonProperty("Name") var name: String? = null
		private set
	@JsonProperty("ParentCustomerId") var parentCustomerId: Int? = null
		private set
	@JsonProperty("PubCustomer") var pubCustomer: Any? = null
		private set
	@JsonProperty("PubFrequency") var pubFrequency: Int? = null
		private set
	@JsonProperty("PublishCategories") var publishCategories: List<Any?>? = null
		private set
	@JsonProperty("TouchDuration") var touchDuration: Int? = null
		private set
}
