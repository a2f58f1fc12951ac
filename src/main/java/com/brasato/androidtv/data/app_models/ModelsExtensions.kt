/*
 * Extension helpers that work out playback durations from files on disk and filter or query lists
 * of models.
 */
package com.brasato.androidtv.data.app_models

import com.brasato.androidtv.utils.SlidesRegex
import com.brasato.androidtv.utils.getDurationInMillisOfVideo
import com.brasato.androidtv.utils.isVideo
import java.io.File

/**
 * Only the first video attachment counts. Its path is looked up under the slides folder.
 * Milliseconds become whole seconds, so 12500 gives 12. A result of -1, or having no video at all,
 * keeps the stored duration.
 */
inline fun Message.overrideDuration() = attachments.firstOrNull {it.path.isVideo()}?.path?.let { path ->
    val duration = "slides${File.separator}$path".getDurationInMillisOfVideo()
    if (duration != -1) duration / 1000 else this@overrideDuration.duration
} ?: this.duration

/**
 * Reads the duration of a module from its file, falling back to 10
 */
inline fun Module.overrideDuration() = File(fullFilePath).readText().run {
    SlidesRegex.durationRegex.find(this)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 10
}

inline fun <reified T : IdProps> List<T>.findById(anotherId: Int) = this.firstOrNull {it.id == anotherId}
/**
 * Returns true for an empty list.
 */
inline fun <reified T : FileProps> List<T>.allLoaded() = all { it.allLoaded }
inline fun List<MessageAttachment>.filterForMessage(message: Message) = this.filter {it.messageId == message.id}
