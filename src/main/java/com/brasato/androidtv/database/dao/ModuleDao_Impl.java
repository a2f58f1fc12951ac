/*
 * Stores and reads ModuleDB rows, one per module id, for ModuleDao. Three statement adapters,
 * built in the constructor, bind a ModuleDB to an INSERT OR REPLACE, a DELETE by id and an UPDATE
 * by id; the write methods run them inside a transaction on Room's coroutine executor. Reads take
 * either a fixed query or a caller-built SupportSQLiteQuery, and all of them turn rows into
 * ModuleDB through cursorToModuleDB. replace runs the base class's own implementation inside a
 * single Room transaction.
 */
package com.brasato.androidtv.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brasato.androidtv.database.model.ModuleDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO backing ModuleDao, written by hand in the form of the other _Impl classes. One row per module id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleDao_Impl extends ModuleDao {
  // The database that every adapter and query runs against; it also supplies the begin, success
  // and end calls the write methods use.
  private final RoomDatabase roomDatabase;

  private final EntityInsertionAdapter<ModuleDB> __insertionAdapterOfModuleDB;

  private final EntityDeletionOrUpdateAdapter<ModuleDB> __deletionAdapterOfModuleDB;

  private final EntityDeletionOrUpdateAdapter<ModuleDB> __updateAdapterOfModuleDB;

  public ModuleDao_Impl(RoomDatabase __db) {
    this.roomDatabase = __db;
    // With id as the primary key, inserting a module whose id already exists deletes the old row
    // and writes the new one, so insert also works as an upsert.
    this.__insertionAdapterOfModuleDB = new EntityInsertionAdapter<ModuleDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ModuleDB` (`id`,`hash`,`filename`,`duration`,`fullFilePath`,`fileSize`,`allLoaded`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModuleDB entity) {
        statement.bindLong(1, entity.getId());
        // Null strings are bound as SQL NULL; hash, filename and fullFilePath are NOT NULL columns
        // with no default, so a null here makes the statement fail rather than store an empty
        // value.
        if (entity.getHash() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHash());
        }
        if (entity.getFilename() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFilename());
        }
        statement.bindLong(4, entity.getDuration());
        if (entity.getFullFilePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFullFilePath());
        }
        statement.bindLong(6, entity.getFileSize());
        // Booleans are stored as 1 or 0 in an INTEGER column.
        statement.bindLong(7, entity.getAllLoaded() ? 1 : 0);
      }
    };
    // Matches on id alone, so the other fields of the passed ModuleDB need not match the stored
    // row; an id with no row deletes nothing and raises no error.
    this.__deletionAdapterOfModuleDB = new EntityDeletionOrUpdateAdapter<ModuleDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ModuleDB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModuleDB entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // OR ABORT undoes this statement and throws on a constraint failure; an entity whose id has no
    // row updates nothing.
    this.__updateAdapterOfModuleDB = new EntityDeletionOrUpdateAdapter<ModuleDB>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ModuleDB` SET `id` = ?,`hash` = ?,`filename` = ?,`duration` = ?,`fullFilePath` = ?,`fileSize` = ?,`allLoaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModuleDB entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getHash() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHash());
        }
        if (entity.getFilename() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFilename());
        }
        statement.bindLong(4, entity.getDuration());
        if (entity.getFullFilePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFullFilePath());
        }
        statement.bindLong(6, entity.getFileSize());
        statement.bindLong(7, entity.getAllLoaded() ? 1 : 0);
        // The WHERE id is bound from the same getter as the SET id, so an update never moves a row
        // to a different id.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final ModuleDB entity, Continuation<? super Unit> $completion) {
    // Passing true runs the callable on Room's transaction executor; the explicit begin and end
    // around the insert are what make the write atomic.
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __insertionAdapterOfModuleDB.insert(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ending without setTransactionSuccessful, as happens when the insert throws, rolls the
          // insert back.
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final List<? extends ModuleDB> entities, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // The whole list goes in within one transaction, so if any element fails, nothing from
          // the list is kept.
          __insertionAdapterOfModuleDB.insert(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final ModuleDB entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __deletionAdapterOfModuleDB.handle(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final List<? extends ModuleDB> entities, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // Each entity is deleted by its id in turn; ids missing from the table are passed over
          // without error.
          __deletionAdapterOfModuleDB.handleMultiple(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ModuleDB entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __updateAdapterOfModuleDB.handle(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final List<? extends ModuleDB> entities, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // All entities are updated in the same transaction, so a failure on one rolls back the
          // updates already made for the others in this call.
          __updateAdapterOfModuleDB.handleMultiple(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replace(final List<? extends ModuleDB> list, Continuation<? super Unit> $completion) {
    // Whatever ModuleDao.replace does is wrapped in withTransaction, so all the DAO calls it makes
    // commit together or roll back together.
    return RoomDatabaseKt.withTransaction(roomDatabase, (__cont) -> super.replace(list, __cont), $completion);
  }

  @Override
  public Object loadSingle(final int id, Continuation<? super ModuleDB> $completion) {
    final String _sql = "SELECT * FROM ModuleDB WHERE id = ?";
    // The statement comes from Room's shared pool and must be released exactly once; the finally
    // below releases it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // The cancellation signal lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<ModuleDB>() {
      @Override
      public ModuleDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          // Only the first row is mapped; with id as the primary key there is at most one, and no
          // row yields null.
          return _cursor.moveToFirst() ? cursorToModuleDB(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  protected Object deleteAll(final SupportSQLiteQuery sqlQuery, Continuation<? super Integer> $completion) {
    // Passing false runs the read on the query executor without a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The result is the first column of the first row, read as an int, or 0 when the caller's
        // query returns no rows.
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          // Only the cursor is closed here; the query object belongs to the caller and is not
          // released.
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getAll(final SupportSQLiteQuery sqlQuery, Continuation<? super List<? extends ModuleDB>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<? extends ModuleDB>>() {
      @Override
      public List<? extends ModuleDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          // The list is sized from the row count; an empty result gives an empty list, never null.
          final List<ModuleDB> _result = new ArrayList<ModuleDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(cursorToModuleDB(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getEntitiesSync(final SupportSQLiteQuery sqlQuery, Continuation<? super List<? extends ModuleDB>> $completion) {
    // Builds its list exactly as getAll does, through the same suspending executor call.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<? extends ModuleDB>>() {
      @Override
      public List<? extends ModuleDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          final List<ModuleDB> _result = new ArrayList<ModuleDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(cursorToModuleDB(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getSingle(final SupportSQLiteQuery sqlQuery, Continuation<? super ModuleDB> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<ModuleDB>() {
      @Override
      public ModuleDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          // Rows after the first are ignored; no rows gives null.
          return _cursor.moveToFirst() ? cursorToModuleDB(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // ModuleDB maps to plain columns only, so no type converter is required.
    return Collections.emptyList();
  }

  // An absent column leaves its field at the default: 0, false or null.
  private ModuleDB cursorToModuleDB(final Cursor cursor) {
    // Column indexes are looked up by name for every row mapped, so a caller-built query may
    // return the columns in any order or leave some out.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfHash = CursorUtil.getColumnIndex(cursor, "hash");
    final int _cursorIndexOfFilename = CursorUtil.getColumnIndex(cursor, "filename");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndex(cursor, "fullFilePath");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
    final int _cursorIndexOfAllLoaded = CursorUtil.getColumnIndex(cursor, "allLoaded");
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      // id and duration are read with getInt; fileSize further down uses getLong, so sizes above
      // 2,147,483,647 bytes still fit.
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpHash;
    if (_cursorIndexOfHash == -1) {
      _tmpHash = null;
    } else {
      // A NULL in a text column stays null rather than turning into an empty string.
      _tmpHash = cursor.isNull(_cursorIndexOfHash) ? null : cursor.getString(_cursorIndexOfHash);
    }
    final String _tmpFilename;
    if (_cursorIndexOfFilename == -1) {
      _tmpFilename = null;
    } else {
      _tmpFilename = cursor.isNull(_cursorIndexOfFilename) ? null : cursor.getString(_cursorIndexOfFilename);
    }
    final int _tmpDuration;
    if (_cursorIndexOfDuration == -1) {
      _tmpDuration = 0;
    } else {
      _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
    }
    final String _tmpFullFilePath;
    if (_cursorIndexOfFullFilePath == -1) {
      _tmpFullFilePath = null;
    } else {
      _tmpFullFilePath = cursor.isNull(_cursorIndexOfFullFilePath) ? null : cursor.getString(_cursorIndexOfFullFilePath);
    }
    final long _tmpFileSize;
    if (_cursorIndexOfFileSize == -1) {
      _tmpFileSize = 0;
    } else {
      _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
    }
    final boolean _tmpAllLoaded;
    if (_cursorIndexOfAllLoaded == -1) {
      _tmpAllLoaded = false;
    } else {
      // Any nonzero value reads as true: a stored 1 or 2 gives true, 0 gives false.
      _tmpAllLoaded = cursor.getInt(_cursorIndexOfAllLoaded) != 0;
    }
    // Arguments follow the constructor's order: id, hash, filename, duration, fullFilePath,
    // fileSize, allLoaded.
    return new ModuleDB(_tmpId,_tmpHash,_tmpFilename,_tmpDuration,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded);
  }
}
