/*
 * Gives every DAO generic insert, update, delete and read methods. Table-wide SQL is built from
 * the table name that each subclass passes in. The public deleteAll, replace and getAll wrap that
 * name in a SimpleSQLiteQuery and pass it to the protected raw-query methods that Room implements.
 */
package com.brasato.androidtv.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * tableName goes into the SQL unquoted, so it must match the entity's table name exactly.
 */
abstract class BaseDao<T : Any>(private val tableName: String) {

    @RawQuery
    protected abstract suspend fun getEntitiesSync(query: SupportSQLiteQuery): List<T>

    @RawQuery
    protected abstract suspend fun getSingle(query: SupportSQLiteQuery): T?

    @Update
    abstract suspend fun update(entities: List<T>)

    @Update
    abstract suspend fun update(entity: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(entities: List<T>)

    @Insert
    abstract suspend fun insert(entity: T)

    @RawQuery
    protected abstract suspend fun deleteAll(query: SupportSQLiteQuery): Int

    @Delete
    abstract suspend fun delete(entities: List<T>)

    @Delete
    abstract suspend fun delete(entity: T)

    @RawQuery
    protected abstract suspend fun getAll(query: SupportSQLiteQuery): List<T>

    suspend fun deleteAll() {
        val query = SimpleSQLiteQuery("DELETE FROM $tableName")
        deleteAll(query)
    }

    // Clears the table, then inserts the given records
    open suspend fun replace(list: List<T>) {
        // The list insert uses REPLACE, so if the list repeats an id, the last entry wins.
        deleteAll()
        insert(list)
    }

    open suspend fun getAll(): List<T> {
        val query = SimpleSQLiteQuery("SELECT * FROM $tableName")
        return getAll(query)
    }
}
