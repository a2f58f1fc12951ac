package com.brasato.androidtv.ui.models

/**
 * Playlist groups messages by messageCategoryId and rotates through each group in list order.
 */
data class UiMessage(
    val id: Int,
    /**
     * This will be a message or publisher category
     */
    val messageCategoryId: Int,
    val sortOrder: Int,
    val duration: Int = 10,
    val date: UiMessageDate,
    val fullFilePath: String = "",
    // Used in case the message is broken or invalid and should not be displayed
    val isFullyLoaded: Boolean = true
)
