/*
 * Serves the player's locally stored data. It reads rows from Room DAOs and turns them into app
 * models through per-entity mappers, and it maps models back to rows when storing a new set.
 * Readers return whole tables, with messages and publisher messages reordered in memory. File
 * checks gather module, message, publisher message and attachment rows as FileProps and leave
 * playlist items out. replaceAll swaps all five tables inside one Room transaction, while cleanDB
 * empties them with separate calls.
 */
package com.brasato.androidtv.data.repository.player.local

import androidx.room.withTransaction
import com.brasato.androidtv.data.app_models.FileProps
import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.data.app_models.Module
import com.brasato.androidtv.data.app_models.PlaylistItem
import com.brasato.androidtv.data.mappers.MapperMessageAttachmentDB
import com.brasato.androidtv.data.mappers.MapperMessageDB
import com.brasato.androidtv.data.mappers.MapperModuleDB
import com.brasato.androidtv.data.mappers.MapperPlaylistItemDB
import com.brasato.androidtv.data.mappers.MapperPublisherMessageDB
import com.brasato.androidtv.database.AppDatabase
import com.brasato.androidtv.database.dao.MessageAttachmentDao
import com.brasato.androidtv.database.dao.MessageDao
import com.brasato.androidtv.database.dao.ModuleDao
import com.brasato.androidtv.database.dao.PlaylistItemDao
import com.brasato.androidtv.database.dao.PublisherMessageDao

class PlayerLocalRepository(

    private val database: AppDatabase,

    private val playlistItemDao: PlaylistItemDao,
    private val messageDao: MessageDao,
    private val moduleDao: ModuleDao,
    private val publisherMessageDao: PublisherMessageDao,
    private val attachmentDao: MessageAttachmentDao,

    private val mapperMessageDB: MapperMessageDB,
    private val mapperPublisherMessageDB: MapperPublisherMessageDB,
    private val mapperMessageAttachmentDB: MapperMessageAttachmentDB,
    private val mapperPlaylistItemDB: MapperPlaylistItemDB,
    private val mapperModuleDB: MapperModuleDB,

) : PlayerLocalDataSource {
    override suspend fun getPlaylist(): List<PlaylistItem> {

        // The order comes from the DAO query, and mapping keeps it unchanged.
        return playlistItemDao.loadSorted().map { mapperPlaylistItemDB.mapFromDB(it) }
    }

    /**
     * For example, ids 3 and 5 with sortOrder 1 and id 4 with sortOrder 0 come out as 4, 5, 3.
     */
    override suspend fun getMessages(): List<Message> {

        // Stable sort: ordered by sortOrder, newest id first within equal sortOrder
        return messageDao.getAll()
            .map { mapperMessageDB.mapFromDB(it) }
            .sortedByDescending { it.id }
            .sortedBy { it.sortOrder }
    }

    override suspend fun getModules(): List<Module> {

        return moduleDao.getAll().map { mapperModuleDB.mapFromDB(it) }
    }

    override suspend fun getAllMessageAttachments(): List<MessageAttachment> {

        return attachmentDao.getAll().map { mapperMessageAttachmentDB.mapFromDB(it) }
    }

    private suspend fun getMessageAttachments(messageId: Int): List<MessageAttachment> {

        return attachmentDao.loadForMessage(messageId).orEmpty().map { mapperMessageAttachmentDB.mapFromDB(it) }
    }

    override suspend fun getPublisherMessages(): List<Message> {

        // Stable sort: ordered by sortOrder, newest id first within equal sortOrder
        return publisherMessageDao.getAll()
            .map { mapperPublisherMessageDB.mapFromDB(it) }
            .sortedByDescending { it.id }
            .sortedBy { it.sortOrder }
    }

    /**
     * Returns false when no file-backed rows exist, because any over an empty list is false.
     */
    override suspend fun isAnyNotLoaded(): Boolean {
        return getAllFileProps().any { !it.allLoaded }
    }

    /**
     * Gives one path per row, in module, message, publisher message, attachment order, and keeps
     * duplicates.
     */
    override suspend fun getAllFilenames(): List<String> {
        return getAllFileProps().map { it.fullFilePath }
    }

    /**
     * This works because every row type added here is a FileProps. The list is built fresh on each
     * call, so each caller queries all four tables again.
     */
    private suspend fun getAllFileProps(): List<FileProps> {
        return buildList {
            addAll(moduleDao.getAll())
            addAll(messageDao.getAll())
            addAll(publisherMessageDao.getAll())
            addAll(attachmentDao.getAll())
        }
    }

    override suspend fun replaceAll(
        playlistItems: List<PlaylistItem>,
        messageItems: List<Message>,
        pubMessageItems: List<Message>,
        moduleItems: List<Module>,
        attachmentItems: List<MessageAttachment>
    ) {

        // Room's withTransaction commits only if the whole block finishes, so the five tables are
        // committed together, and an exception from a mapper or DAO rolls back all of them.
        database.withTransaction {
            playlistItemDao.replace(playlistItems.map { mapperPlaylistItemDB.mapToDB(it) })
            messageDao.replace(messageItems.map { mapperMessageDB.mapToDB(it) })
            publisherMessageDao.replace(pubMessageItems.map { mapperPublisherMessageDB.mapToDB(it) })
            moduleDao.replace(moduleItems.map { mapperModuleDB.mapToDB(it) })
            attachmentDao.replace(attachmentItems.map { mapperMessageAttachmentDB.mapToDB(it) })
        }
    }

    override suspend fun cleanDB() {

        // Each delete runs on its own outside a transaction, so an exception partway leaves the
        // earlier tables already emptied.
        playlistItemDao.deleteAll()
        attachmentDao.deleteAll()
        messageDao.deleteAll()
        moduleDao.deleteAll()
        publisherMessageDao.deleteAll()
    }
}
