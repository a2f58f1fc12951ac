/*
 * Reads PlaylistItemDB rows one at a time by a String id, or all of them in ascending sortOrder,
 * on top of BaseDao.
 */
package com.brasato.androidtv.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.brasato.androidtv.database.model.PlaylistItemDB

@Dao
abstract class PlaylistItemDao : BaseDao<PlaylistItemDB>("PlaylistItemDB") {
    @Query("SELECT * FROM PlaylistItemDB WHERE id = :id")
    abstract suspend fun loadSingle(id: String): PlaylistItemDB?

    @Query("SELECT * FROM PlaylistItemDB ORDER BY sortOrder ASC")
    abstract suspend fun loadSorted(): List<PlaylistItemDB>
}
