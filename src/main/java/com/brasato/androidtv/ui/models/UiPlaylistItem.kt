/*
 * Closed set of playlist entries, each either a category or a module and each carrying a sort
 * order.
 */
package com.brasato.androidtv.ui.models

sealed interface UiPlaylistItem {
    val sortOrder: Int

    data class Category(
        val id: Int,
        val playAll: Boolean,
        override val sortOrder: Int
    ) : UiPlaylistItem

    data class Module(
        val id: Int,
        override val sortOrder: Int
    ) : UiPlaylistItem
}
