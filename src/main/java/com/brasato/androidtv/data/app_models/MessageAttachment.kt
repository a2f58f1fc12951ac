/*
 * Holds one file attached to a message, tied to it by messageId. It implements FileProps and
 * IdProps, so the list helpers can find it by id and check that every file is loaded.
 */
package com.brasato.androidtv.data.app_models

import kotlin.LazyThreadSafetyMode

data class MessageAttachment(override val id: Int = 0,
                             val messageId: Int = 0,
                             val description: String = "",
                             val hash: String = "",
                             val path: String = "",
                             override val fullFilePath: String = "",
                             override val fileSize: Long = 0L,
                             override val allLoaded: Boolean = false): java.io.Serializable, FileProps, IdProps{
    /**
     * Computed on first read with no locking. hashCode() covers all constructor properties, so
     * both the metadata and the content hash feed this key.
     */
    val contentHash by lazy(LazyThreadSafetyMode.NONE) {
        // Data hash code followed by the content hash
        "${hashCode()}${hash}"
    }
}
