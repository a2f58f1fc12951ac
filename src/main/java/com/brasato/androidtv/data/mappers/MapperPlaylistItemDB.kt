/*
 * Converts playlist items between the app model and the PlaylistItemDB row by copying id,
 * isModule, playAll and sortOrder unchanged in each direction.
 */
package com.brasato.androidtv.data.mappers

import com.brasato.androidtv.data.app_models.PlaylistItem
import com.brasato.androidtv.database.model.PlaylistItemDB

class MapperPlaylistItemDB : TwoWayDBMapper<PlaylistItem, PlaylistItemDB>() {
    override fun mapToDB(from: PlaylistItem): PlaylistItemDB {
        return PlaylistItemDB(
            id = from.id,
            isModule = from.isModule,
            playAll = from.playAll,
            sortOrder = from.sortOrder
        )
    }

    /**
     * Reading back returns the same four values that mapToDB wrote.
     */
    override fun mapFromDB(from: PlaylistItemDB): PlaylistItem {
        return PlaylistItem(
            id = from.id,
            isModule = from.isModule,
            playAll = from.playAll,
            sortOrder = from.sortOrder
        )
    }
}
