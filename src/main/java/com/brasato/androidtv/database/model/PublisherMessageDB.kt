/*
 * Holds one publisher message as an immutable value, with its content, schedule and category
 * fields plus the path, size and load flag that FileProps requires.
 */
package com.brasato.androidtv.database.model

import com.brasato.androidtv.data.app_models.FileProps
import java.util.Date

/**
 * Because this is a data class, equality, hashing and copy use every constructor field, so two
 * records that differ only in a load flag are unequal.
 */
data class PublisherMessageDB(
    val messageId: Int,
    val textXml: String,
    val duration: Int,
    val sortOrder: Int,
    val contentType: String,
    val compositionFilename: String,
    val compositionHash: String,
    val messageCategoryId: Int,
    val playAllMessages: Boolean,
    val startOn: Date?,
    val endOn: Date?,
    val publishStart: String,
    val publishEnd: String,
    val publishDays: String,
    override val fullFilePath: String,
    override val fileSize: Long,
    override val allLoaded: Boolean,
    val allAttachmentsLoaded: Boolean
) : FileProps
