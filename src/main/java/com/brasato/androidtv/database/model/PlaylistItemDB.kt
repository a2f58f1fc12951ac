/*
 * Defines the Room row stored in the playlist table for one entry, keyed by id.
 */
package com.brasato.androidtv.database.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "playlist")
data class PlaylistItemDB(
    @PrimaryKey val id: Int,
    val isModule: Boolean,
    val playAll: Boolean,
    val sortOrder: Int,
    @Ignore val innerId: Int = 0
)
