/*
 * Declares the Room database over the five entity tables. Room generates the class, and each
 * abstract accessor returns the DAO for one table. Dates in every entity pass through
 * DateConverter.
 */
package com.brasato.androidtv.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.brasato.androidtv.BuildConfig
import com.brasato.androidtv.database.dao.MessageAttachmentDao
import com.brasato.androidtv.database.dao.MessageDao
import com.brasato.androidtv.database.dao.ModuleDao
import com.brasato.androidtv.database.dao.PlaylistItemDao
import com.brasato.androidtv.database.dao.PublisherMessageDao
import com.brasato.androidtv.database.model.MessageAttachmentDB
import com.brasato.androidtv.database.model.MessageDB
import com.brasato.androidtv.database.model.ModuleDB
import com.brasato.androidtv.database.model.PlaylistItemDB
import com.brasato.androidtv.database.model.PublisherMessageDB

/**
 * The schema version is the app's version code, so Room treats every release with a higher code as
 * a schema upgrade. With exportSchema false, no schema file is written at build time.
 */
@Database(
    entities = [
        MessageDB::class,
        PublisherMessageDB::class,
        PlaylistItemDB::class,
        MessageAttachmentDB::class,
        ModuleDB::class],
    version = BuildConfig.VERSION_CODE,
    exportSchema = false
)
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
    abstract fun publisherMessageDao(): PublisherMessageDao
    abstract fun playlistItemDao(): PlaylistItemDao
    abstract fun messageAttachmentDao(): MessageAttachmentDao
    abstract fun moduleDao(): ModuleDao
}
