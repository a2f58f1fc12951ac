/*
 * A playlist entry that points to either a module or a category.
 */
package com.brasato.androidtv.data.app_models

import com.brasato.androidtv.ui.models.UiPlaylistItem

data class PlaylistItem(val id: Int = -1, val isModule: Boolean = false, val playAll: Boolean = false, val sortOrder: Int = -1) {
    /**
     * playAll is passed on only for categories.
     */
    fun toUi(): UiPlaylistItem = if (isModule) UiPlaylistItem.Module(id, sortOrder) else UiPlaylistItem.Category(id, playAll, sortOrder)
}
