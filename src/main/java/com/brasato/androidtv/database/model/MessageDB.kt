/*
 * Defines the Room row stored in the messages table for one message, holding its text, timing,
 * schedule window and category, plus the file fields that FileProps requires.
 */
package com.brasato.androidtv.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brasato.androidtv.data.app_models.FileProps
import java.util.Date

/**
 * messageId defaults to -1 when not passed. messageCategoryId gets its own index.
 * allAttachmentsLoaded is a separate column from the FileProps allLoaded flag.
 */
@Entity(tableName = "messages")
data class MessageDB (
    @PrimaryKey val messageId: Int = -1,
    val textXml: String,
    val duration: Int,
    val sortOrder: Int,
    val contentType: String,
    val compositionFilename: String,
    val compositionHash: String,
    @ColumnInfo(index = true)val messageCategoryId: Int,
    val playAllMessages: Boolean,
    val startOn: Date?,
    val endOn: Date?,
    val publishStart: String,
    val publishEnd: String,
    val publishDays: String,

    override val fullFilePath: String,
    override val fileSize: Long,
    override val allLoaded: Boolean,


    val allAttachmentsLoaded: Boolean,
): FileProps
