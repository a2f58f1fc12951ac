/*
 * Describes one message as read from JSON, with its run window, publishing schedule, content,
 * attachments and category. Jackson maps each capitalized key onto the matching property and skips
 * unknown keys. An absent key leaves its property null, so callers must null-check every field.
 */
package com.brasato.androidtv.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class MessagesResponse {
    @JsonProperty("Id")
    val id: Int? = null

    @JsonProperty("Name")
    val name: String? = null

    @JsonProperty("Duration")
    val duration: Int? = null

    /**
     * Jackson turns this key into a Date using whatever date format the ObjectMapper is set up
     * with.
     */
    @JsonProperty("StartOn")
    val startOn: Date? = null

    @JsonProperty("EndOn")
    val endOn: Date? = null

    @JsonProperty("IsPublished")
    val isPublished: Boolean? = null

    @JsonProperty("SortOrder")
    val sortOrder: Int? = null

    @JsonProperty("PublishDays")
    val publishDays: String? = null

    @JsonProperty("PublishStartTime")
    val publishStartTime: String? = null

    @JsonProperty("PublishEndTime")
    val publishEndTime: String? = null

    @JsonProperty("MessageContentType")
    val contentType: String? = null

    /** The raw composition XML */
    @JsonProperty("Text")
    val textXml: String? = null

    @JsonProperty("Composition")
    val composition: CompositionResponse? = null

    @JsonProperty("Attachments")
    val attachments: List<AttachmentResponse>? = null

    /**
     * This is the same type as PlaylistItemResponse.messageCategory, so both carry the same
     * category fields.
     */
    @JsonProperty("MessageCategory")
    val messageCategory: MessageCategoryResponse? = null
}
