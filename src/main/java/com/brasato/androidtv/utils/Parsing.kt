package com.brasato.androidtv.utils

import com.brasato.androidtv.data.models.ExceptionMM
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The app's own ExceptionMM is passed on; anything else is an unknown error.
 */
fun Throwable.getExceptionInternal(): ExceptionMM = this as? ExceptionMM ?: ExceptionMM.Unknown

/**
 * Null for a null or unparsable value.
 */
fun parseToFormat(value: String?, format: SimpleDateFormat): Date? = try {
    value?.let { format.parse(it) }
} catch (e: ParseException) {
    null
}

private val VIDEO_EXTENSIONS = setOf("mp4", "webm", "mkv", "mov", "avi", "m4v", "3gp")
private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")

/** Judged by the file extension of an attachment path, case ignored. */
fun String.isVideo() = substringAfterLast('.', "").lowercase() in VIDEO_EXTENSIONS

fun String.isImage() = substringAfterLast('.', "").lowercase() in IMAGE_EXTENSIONS
