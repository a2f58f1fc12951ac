/*
 * Stores and loads MessageAttachmentDB rows in the MessageAttachmentDB table of a Room database by
 * implementing the abstract MessageAttachmentDao. The constructor prepares three statement
 * adapters for insert-or-replace, delete by id and update by id, and their bind methods fill
 * parameter positions in the same column order as the SQL text. Each write method runs its adapter
 * inside a begin/mark-successful/end transaction on a coroutine through CoroutinesRoom.execute.
 * Each read method runs with a cancellation signal and turns cursor rows into entities. The
 * raw-query methods share cursorToMessageAttachmentDB, which tolerates missing columns, while
 * loadForMessage requires every column. The body of replace comes from the superclass, and this
 * class wraps it in one transaction.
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

import com.brasato.androidtv.database.model.MessageAttachmentDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageAttachmentDao_Impl extends MessageAttachmentDao {
  // Every method sends its transactions and queries through this database, so all of them see the
  // same connection pool and transaction state.
  private final RoomDatabase roomDatabase;

  // Uses INSERT OR REPLACE, so inserting an entity whose id already exists overwrites that row
  // instead of failing.
  private final EntityInsertionAdapter<MessageAttachmentDB> __insertionAdapterOfMessageAttachmentDB;

  // Matches rows on id alone, so no other field of the passed entity affects which row is deleted.
  private final EntityDeletionOrUpdateAdapter<MessageAttachmentDB> __deletionAdapterOfMessageAttachmentDB;

  // Uses UPDATE OR ABORT, so a constraint violation aborts the statement and throws instead of
  // being silently ignored.
  private final EntityDeletionOrUpdateAdapter<MessageAttachmentDB> __updateAdapterOfMessageAttachmentDB;

  public MessageAttachmentDao_Impl(RoomDatabase __db) {
    this.roomDatabase = __db;
    this.__insertionAdapterOfMessageAttachmentDB = new EntityInsertionAdapter<MessageAttachmentDB>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 8 in bind below follow this column list, so adding or reordering a column
        // means changing both places together.
        return "INSERT OR REPLACE INTO `MessageAttachmentDB` (`id`,`messageId`,`description`,`hash`,`path`,`fullFilePath`,`fileSize`,`allLoaded`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageAttachmentDB entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMessageId());
        // Null strings go through bindNull, so a missing description is stored as SQL NULL and not
        // as text; positions 4 to 6 follow the same pattern.
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getHash() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHash());
        }
        if (entity.getPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPath());
        }
        if (entity.getFullFilePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFullFilePath());
        }
        statement.bindLong(7, entity.getFileSize());
        final int _tmp;
        // The table stores the flag as an integer, so true becomes 1 and false becomes 0; reads
        // turn any non-zero value back into true.
        _tmp = entity.getAllLoaded() ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfMessageAttachmentDB = new EntityDeletionOrUpdateAdapter<MessageAttachmentDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MessageAttachmentDB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageAttachmentDB entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMessageAttachmentDB = new EntityDeletionOrUpdateAdapter<MessageAttachmentDB>(__db) {
      @Override
      public String createQuery() {
        // The ninth parameter is the WHERE id, so the row is located by the entity's id, and SET
        // `id` writes back the same value.
        return "UPDATE OR ABORT `MessageAttachmentDB` SET `id` = ?,`messageId` = ?,`description` = ?,`hash` = ?,`path` = ?,`fullFilePath` = ?,`fileSize` = ?,`allLoaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageAttachmentDB entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMessageId());
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getHash() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHash());
        }
        if (entity.getPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPath());
        }
        if (entity.getFullFilePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFullFilePath());
        }
        statement.bindLong(7, entity.getFileSize());
        final int _tmp;
        _tmp = entity.getAllLoaded() ? 1 : 0;
        statement.bindLong(8, _tmp);
        // Binds the same id as position 1, so this adapter can only change an existing row's other
        // columns and cannot move a row to a new id.
        statement.bindLong(9, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final MessageAttachmentDB entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __insertionAdapterOfMessageAttachmentDB.insert(entity);
          // Must come before endTransaction in the finally block, because the transaction commits
          // only if it was marked successful.
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts every entity inside one transaction, so a failure on any element rolls back all rows
  // of this call.
  @Override
  public Object insert(final List<? extends MessageAttachmentDB> entities,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __insertionAdapterOfMessageAttachmentDB.insert(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  // An entity whose id matches no row deletes nothing and raises no error; the affected-row count
  // from handle is dropped.
  @Override
  public Object delete(final MessageAttachmentDB entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __deletionAdapterOfMessageAttachmentDB.handle(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the whole list in one transaction, so a failure part way through leaves every row in
  // place.
  @Override
  public Object delete(final List<? extends MessageAttachmentDB> entities,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __deletionAdapterOfMessageAttachmentDB.handleMultiple(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  // Updates the row whose id equals the entity's id; if there is no such row, nothing changes and
  // nothing is reported.
  @Override
  public Object update(final MessageAttachmentDB entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __updateAdapterOfMessageAttachmentDB.handle(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  // All updates share one transaction, so either all of them commit or none do.
  @Override
  public Object update(final List<? extends MessageAttachmentDB> entities,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __updateAdapterOfMessageAttachmentDB.handleMultiple(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  // The delete-and-insert steps live in the superclass; withTransaction makes whatever sequence
  // super.replace performs commit or roll back as one unit.
  @Override
  public Object replace(final List<? extends MessageAttachmentDB> list,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(roomDatabase, (__cont) -> super.replace(list, __cont), $completion);
  }

  // The statement is acquired and bound before the coroutine starts and is released in the finally
  // block once the cursor is closed. A message with no attachments yields an empty list, not null.
  @Override
  public Object loadForMessage(final int messageId,
      Continuation<? super List<MessageAttachmentDB>> $completion) {
    final String _sql = "SELECT * FROM MessageAttachmentDB WHERE messageId=?";
    // The statement is taken from Room's shared pool with room for one argument, so release must
    // be called exactly once after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    // Cancelling the calling coroutine triggers this signal, which can stop the query while it
    // runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<MessageAttachmentDB>>() {
      @Override
      public List<MessageAttachmentDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          // With getColumnIndexOrThrow the result must contain all eight columns, otherwise an
          // IllegalArgumentException is thrown; cursorToMessageAttachmentDB falls back to defaults
          // instead.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fullFilePath");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfAllLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "allLoaded");
          // The list is presized from the row count so it does not grow while rows are added.
          final List<MessageAttachmentDB> _result = new ArrayList<MessageAttachmentDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageAttachmentDB _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            final String _tmpDescription;
            // A NULL description column maps to a null field; hash, path and fullFilePath below
            // follow the same rule.
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getString(_cursorIndexOfHash);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpFullFilePath;
            if (_cursor.isNull(_cursorIndexOfFullFilePath)) {
              _tmpFullFilePath = null;
            } else {
              _tmpFullFilePath = _cursor.getString(_cursorIndexOfFullFilePath);
            }
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final boolean _tmpAllLoaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAllLoaded);
            // A stored 1 gives true, 0 gives false, and any other non-zero value such as 2 also
            // gives true.
            _tmpAllLoaded = _tmp != 0;
            _item = new MessageAttachmentDB(_tmpId,_tmpMessageId,_tmpDescription,_tmpHash,_tmpPath,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the statement to the pool, so it must not be touched after this line.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs the caller's query through a cursor and returns the integer in the first column of the
  // first row, or 0 when there are no rows. For example, a first row whose first column holds 3
  // returns 3. The query runs with the flag set to false, so it is not wrapped in a transaction
  // here.
  @Override
  protected Object deleteAll(final SupportSQLiteQuery sqlQuery,
      Continuation<? super Integer> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is read by position, so the caller's query must put the wanted count in its
            // first column.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Maps every row of a caller-built query through cursorToMessageAttachmentDB; an empty result
  // gives an empty list.
  @Override
  protected Object getAll(final SupportSQLiteQuery sqlQuery,
      Continuation<? super List<? extends MessageAttachmentDB>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<? extends MessageAttachmentDB>>() {
      @Override
      public List<? extends MessageAttachmentDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          final List<MessageAttachmentDB> _result = new ArrayList<MessageAttachmentDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The loop moves the cursor and the helper reads only its current row, so the helper
            // must not move the cursor itself.
            _result.add(cursorToMessageAttachmentDB(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Only the first row is mapped and any further rows are ignored; when there are no rows the
  // result is null.
  @Override
  protected Object getSingle(final SupportSQLiteQuery sqlQuery,
      Continuation<? super MessageAttachmentDB> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<MessageAttachmentDB>() {
      @Override
      public MessageAttachmentDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          final MessageAttachmentDB _result;
          if (_cursor.moveToFirst()) {
            _result = cursorToMessageAttachmentDB(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Uses the same row mapping as getAll and also runs as a suspended, cancellable read through
  // CoroutinesRoom.execute.
  @Override
  protected Object getEntitiesSync(final SupportSQLiteQuery sqlQuery,
      Continuation<? super List<? extends MessageAttachmentDB>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<? extends MessageAttachmentDB>>() {
      @Override
      public List<? extends MessageAttachmentDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          final List<MessageAttachmentDB> _result = new ArrayList<MessageAttachmentDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(cursorToMessageAttachmentDB(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Every field maps directly to an SQLite integer or text column, so no type converters are
  // needed and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Reads the cursor's current row without moving it. Columns are looked up by name on each call,
  // so a query may select only some columns: a missing column gives 0 for id, messageId and
  // fileSize, null for the strings, and false for allLoaded. For example, a query selecting only
  // id and path yields an entity with messageId 0 and description null.
  private MessageAttachmentDB cursorToMessageAttachmentDB(final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(cursor, "messageId");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfHash = CursorUtil.getColumnIndex(cursor, "hash");
    final int _cursorIndexOfPath = CursorUtil.getColumnIndex(cursor, "path");
    final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndex(cursor, "fullFilePath");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
    final int _cursorIndexOfAllLoaded = CursorUtil.getColumnIndex(cursor, "allLoaded");
    final MessageAttachmentDB _messageAttachmentDB;
    final int _tmpId;
    // An index of -1 means the query did not select this column, so the default 0 is used instead
    // of reading from the cursor.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final int _tmpMessageId;
    if (_cursorIndexOfMessageId == -1) {
      _tmpMessageId = 0;
    } else {
      _tmpMessageId = cursor.getInt(_cursorIndexOfMessageId);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null;
    } else {
      // The column exists but holds NULL, which maps to null just as an absent column does.
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      }
    }
    final String _tmpHash;
    if (_cursorIndexOfHash == -1) {
      _tmpHash = null;
    } else {
      if (cursor.isNull(_cursorIndexOfHash)) {
        _tmpHash = null;
      } else {
        _tmpHash = cursor.getString(_cursorIndexOfHash);
      }
    }
    final String _tmpPath;
    if (_cursorIndexOfPath == -1) {
      _tmpPath = null;
    } else {
      if (cursor.isNull(_cursorIndexOfPath)) {
        _tmpPath = null;
      } else {
        _tmpPath = cursor.getString(_cursorIndexOfPath);
      }
    }
    final String _tmpFullFilePath;
    if (_cursorIndexOfFullFilePath == -1) {
      _tmpFullFilePath = null;
    } else {
      if (cursor.isNull(_cursorIndexOfFullFilePath)) {
        _tmpFullFilePath = null;
      } else {
        _tmpFullFilePath = cursor.getString(_cursorIndexOfFullFilePath);
      }
    }
    final long _tmpFileSize;
    if (_cursorIndexOfFileSize == -1) {
      _tmpFileSize = 0;
    } else {
      _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
    }
    final boolean _tmpAllLoaded;
    final int _tmp;
    // A missing allLoaded column gives 0, which the comparison below turns into false.
    if (_cursorIndexOfAllLoaded == -1) {
      _tmp = 0;
    } else {
      _tmp = cursor.getInt(_cursorIndexOfAllLoaded);
    }
    _tmpAllLoaded = _tmp != 0;
    // The constructor takes its arguments in table column order, so changes to the entity's
    // constructor must be matched here and in loadForMessage.
    _messageAttachmentDB = new MessageAttachmentDB(_tmpId,_tmpMessageId,_tmpDescription,_tmpHash,_tmpPath,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded);
    return _messageAttachmentDB;
  }
}
