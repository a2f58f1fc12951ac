/*
 * A module file with its id, duration and load state. It converts to the UI model and gives a
 * cached key built from its data hash code and content hash.
 */
package com.brasato.androidtv.data.app_models

import com.brasato.androidtv.ui.models.UiModule
import kotlin.LazyThreadSafetyMode

data class Module(override val id: Int,
                  val hash: String,
                  val filename: String,
                  override val duration: Int,
                  override val fullFilePath: String,
                  override val fileSize: Long,
                  override val allLoaded: Boolean):
    FileProps, DurationProps, IdProps {
    /**
     * The UI copy drops hash, filename and fileSize.
     */
    fun toUi() = UiModule(id, duration, fullFilePath, allLoaded)

    /**
     * Lazy with no locking, so it must not be read from several threads at once.
     */
    val contentHash by lazy(LazyThreadSafetyMode.NONE) {
        // Data hash code followed by the content hash
        "${hashCode()}${hash}"
    }
}
