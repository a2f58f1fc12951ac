/*
 * Adds a lookup of one ModuleDB row by id to the generic BaseDao methods; a missing id gives null.
 */
package com.brasato.androidtv.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.brasato.androidtv.database.model.ModuleDB

@Dao
abstract class ModuleDao : BaseDao<ModuleDB>("ModuleDB") {
    @Query("SELECT * FROM ModuleDB WHERE id = :id ")
    abstract suspend fun loadSingle(id: Int): ModuleDB?
}
