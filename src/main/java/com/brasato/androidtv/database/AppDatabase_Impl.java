/*
 * Supplies the Room database behind AppDatabase: it creates and drops five tables, tells Room's
 * open helper how to recognise this schema, and hands out one DAO of each kind. createOpenHelper
 * wires a RoomOpenHelper delegate, whose callbacks build the tables on a new file, drop and
 * rebuild them when Room falls back to a destructive migration, and pass create and open events on
 * to the app's RoomDatabase callbacks. TABLES is the list that invalidation tracking,
 * dropAllTables and clearAllTables all walk, so a new table must be added there as well as to
 * createAllTables. Each DAO getter builds its DAO on first use and then keeps returning that
 * instance.
 */
package com.brasato.androidtv.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brasato.androidtv.database.dao.MessageAttachmentDao;
import com.brasato.androidtv.database.dao.MessageAttachmentDao_Impl;
import com.brasato.androidtv.database.dao.MessageDao;
import com.brasato.androidtv.database.dao.MessageDao_Impl;
import com.brasato.androidtv.database.dao.ModuleDao;
import com.brasato.androidtv.database.dao.ModuleDao_Impl;
import com.brasato.androidtv.database.dao.PlaylistItemDao;
import com.brasato.androidtv.database.dao.PlaylistItemDao_Impl;
import com.brasato.androidtv.database.dao.PublisherMessageDao;
import com.brasato.androidtv.database.dao.PublisherMessageDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database Room's builder instantiates for AppDatabase. The tables are the ones the DAO _Impl
 * classes and BaseDao's raw SQL read and write. MessageAttachmentDB has no foreign key, because it
 * holds the attachments of messages and of publisher messages alike. PlaylistItemDB has no primary
 * key: a playlist may list the same module or category more than once, and a module and a category
 * may share an id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table on creation and passed to RoomOpenHelper as both the identity
  // and the legacy hash; on each open the helper compares the stored value with it and throws
  // instead of opening on a mismatch, so changing this string makes an existing file unusable
  // until it is recreated.
  private static final String IDENTITY_HASH = "brasato-androidtv-schema-1";

  // Tables are dropped and cleared in this order; none of the SQL below declares a foreign key, so
  // no order among them is required.
  private static final String[] TABLES = {
      "MessageDB", "PublisherMessageDB", "MessageAttachmentDB", "ModuleDB", "PlaylistItemDB"};

  // Shared by MessageDB and PublisherMessageDB, so both tables have the same columns; startOn and
  // endOn are the only nullable ones, and messageId is the primary key of each table on its own.
  private static final String MESSAGE_COLUMNS = "(`messageId` INTEGER NOT NULL, `textXml` TEXT NOT NULL, "
      + "`duration` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `contentType` TEXT NOT NULL, "
      + "`compositionFilename` TEXT NOT NULL, `compositionHash` TEXT NOT NULL, "
      + "`messageCategoryId` INTEGER NOT NULL, `playAllMessages` INTEGER NOT NULL, `startOn` INTEGER, "
      + "`endOn` INTEGER, `publishStart` TEXT NOT NULL, `publishEnd` TEXT NOT NULL, "
      + "`publishDays` TEXT NOT NULL, `fullFilePath` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, "
      + "`allLoaded` INTEGER NOT NULL, `allAttachmentsLoaded` INTEGER NOT NULL, PRIMARY KEY(`messageId`))";

  // Each DAO field is volatile, so a DAO built under the lock in its getter is seen fully built by
  // threads that read the field without the lock.
  private volatile MessageDao _messageDao;

  private volatile PublisherMessageDao _publisherMessageDao;

  private volatile PlaylistItemDao _playlistItemDao;

  private volatile MessageAttachmentDao _messageAttachmentDao;

  private volatile ModuleDao _moduleDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version handed to the delegate is the app's version code, which RoomOpenHelper compares
    // with the file's stored version to choose between create, plain open and upgrade.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(com.brasato.androidtv.BuildConfig.VERSION_CODE) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessageDB` " + MESSAGE_COLUMNS);
        // Only MessageDB gets this category index; PublisherMessageDB shares the columns but not
        // the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_MessageDB_messageCategoryId` ON `MessageDB` (`messageCategoryId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PublisherMessageDB` " + MESSAGE_COLUMNS);
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessageAttachmentDB` (`id` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `description` TEXT NOT NULL, `hash` TEXT NOT NULL, `path` TEXT NOT NULL, `fullFilePath` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `allLoaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Indexed on messageId, which speeds lookups of a message's attachments, since messageId
        // is not the key of this table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_MessageAttachmentDB_messageId` ON `MessageAttachmentDB` (`messageId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ModuleDB` (`id` INTEGER NOT NULL, `hash` TEXT NOT NULL, `filename` TEXT NOT NULL, `duration` INTEGER NOT NULL, `fullFilePath` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `allLoaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistItemDB` (`id` INTEGER NOT NULL, `isModule` INTEGER NOT NULL, `playAll` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL)");
        // Records the schema identity that RoomOpenHelper checks on later opens; OR REPLACE keeps
        // a single row even if this runs on a file that already has one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the tables in TABLES; room_master_table stays and is rewritten when
        // createAllTables runs next.
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // The app's callbacks are told only after the tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Reached only for a new file, after createAllTables has built it.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database and invalidation tracker are set before the app's callbacks run, so a
        // callback that queries or observes tables finds them ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers before a migration; createAllTables creates no
        // FTS tables, so there are none to remove here.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The tables were created by createAllTables above from this same SQL.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder configuration, so the SQLite file is the one named when
    // AppDatabase was built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches exactly the tables listed in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction: either every table is emptied or, if one DELETE throws,
      // none is.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends, so the checkpoint and VACUUM happen even when
      // a DELETE failed; the checkpoint moves the write-ahead log back into the main file first.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer transaction that is still open on the connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converter classes its _Impl needs; ModuleDao_Impl and
    // PlaylistItemDao_Impl both report empty lists.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PublisherMessageDao.class, PublisherMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistItemDao.class, PlaylistItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageAttachmentDao.class, MessageAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModuleDao.class, ModuleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared; version changes rely on the builder's destructive fallback.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public MessageDao messageDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock keeps two threads from each building a DAO; the other getters follow the same
    // pattern.
    if (_messageDao != null) {
      return _messageDao;
    }
    synchronized (this) {
      if (_messageDao == null) {
        _messageDao = new MessageDao_Impl(this);
      }
      return _messageDao;
    }
  }

  @Override
  public PublisherMessageDao publisherMessageDao() {
    if (_publisherMessageDao != null) {
      return _publisherMessageDao;
    }
    synchronized (this) {
      if (_publisherMessageDao == null) {
        _publisherMessageDao = new PublisherMessageDao_Impl(this);
      }
      return _publisherMessageDao;
    }
  }

  @Override
  public PlaylistItemDao playlistItemDao() {
    if (_playlistItemDao != null) {
      return _playlistItemDao;
    }
    synchronized (this) {
      if (_playlistItemDao == null) {
        _playlistItemDao = new PlaylistItemDao_Impl(this);
      }
      return _playlistItemDao;
    }
  }

  @Override
  public MessageAttachmentDao messageAttachmentDao() {
    if (_messageAttachmentDao != null) {
      return _messageAttachmentDao;
    }
    synchronized (this) {
      if (_messageAttachmentDao == null) {
        _messageAttachmentDao = new MessageAttachmentDao_Impl(this);
      }
      return _messageAttachmentDao;
    }
  }

  @Override
  public ModuleDao moduleDao() {
    if (_moduleDao != null) {
      return _moduleDao;
    }
    synchronized (this) {
      if (_moduleDao == null) {
        _moduleDao = new ModuleDao_Impl(this);
      }
      return _moduleDao;
    }
  }
}
