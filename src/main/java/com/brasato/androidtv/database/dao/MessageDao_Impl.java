/*
 * Stores and reads message rows in the MessageDB table for the Room database passed to the
 * constructor, converting each MessageDB object to and from its 18 columns. Writes go through
 * three adapters, for insert, delete and update. Each write runs on Room's coroutine executor
 * inside an explicit transaction, so a failure in the middle of a batch leaves the table
 * unchanged. Reads either use fixed SQL bound to an id, or run a caller-supplied
 * SupportSQLiteQuery and map rows with __entityFromCursor, which tolerates missing columns. All
 * paths share the one DateConverter instance to turn Date values into nullable Long timestamps and
 * back.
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

import com.brasato.androidtv.database.DateConverter;
import com.brasato.androidtv.database.model.MessageDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the abstract MessageDao against a single RoomDatabase. Every public data method
 * returns an Object and takes a Continuation, so each one is the suspending form that Room's
 * coroutine helpers drive. None of them block the caller directly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl extends MessageDao {
  // The database shared by every adapter and query below. Transactions, query execution and the
  // coroutine dispatchers all come from this one instance.
  private final RoomDatabase __db;

  // Prepares its statement from createQuery and binds each entity through bind. The column order
  // in bind must match the column list in the INSERT text exactly, position by position.
  private final EntityInsertionAdapter<MessageDB> __insertionAdapterOfMessageDB;

  // A single converter used for both directions, so a Date written by bind and read back by
  // fromTimestamp go through the same rules.
  private final DateConverter __dateConverter = new DateConverter();

  // Binds only messageId, so a delete matches rows purely by that column and ignores every other
  // field of the passed entity.
  private final EntityDeletionOrUpdateAdapter<MessageDB> __deletionAdapterOfMessageDB;

  // Rewrites all 18 columns of the row whose messageId equals the entity's messageId.
  private final EntityDeletionOrUpdateAdapter<MessageDB> __updateAdapterOfMessageDB;

  // Builds the three write adapters once per DAO instance. Each one captures __db and, for insert
  // and update, the shared __dateConverter.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageDB = new EntityInsertionAdapter<MessageDB>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a message whose messageId, or any other unique column,
        // already exists removes the old row and writes the new one instead of failing. Inserting
        // the same entity twice therefore leaves one row, not an error.
        return "INSERT OR REPLACE INTO `MessageDB` (`messageId`,`textXml`,`duration`,`sortOrder`,`contentType`,`compositionFilename`,`compositionHash`,`messageCategoryId`,`playAllMessages`,`startOn`,`endOn`,`publishStart`,`publishEnd`,`publishDays`,`fullFilePath`,`fileSize`,`allLoaded`,`allAttachmentsLoaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDB value) {
        // Placeholders are 1-based and follow the column list above: 1 is messageId, through 18
        // for allAttachmentsLoaded. Adding a column means adding it to both the SQL and this
        // sequence at the same position.
        stmt.bindLong(1, value.getMessageId());
        // Nullable strings must go through bindNull. Each nullable column repeats this check so a
        // null field is stored as SQL NULL.
        if (value.getTextXml() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextXml());
        }
        stmt.bindLong(3, value.getDuration());
        stmt.bindLong(4, value.getSortOrder());
        if (value.getContentType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContentType());
        }
        if (value.getCompositionFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompositionFilename());
        }
        if (value.getCompositionHash() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCompositionHash());
        }
        stmt.bindLong(8, value.getMessageCategoryId());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. The
        // readers below turn any non-zero value back into true.
        _tmp = value.getPlayAllMessages() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The converter returns a nullable Long. A null startOn becomes NULL in column 10 rather
        // than a number, and the readers map NULL back to a null Date.
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getStartOn());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getEndOn());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        if (value.getPublishStart() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublishStart());
        }
        if (value.getPublishEnd() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPublishEnd());
        }
        if (value.getPublishDays() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPublishDays());
        }
        if (value.getFullFilePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFullFilePath());
        }
        // fileSize is bound as a 64-bit value and read back with getLong. Sizes above the int
        // range survive the round trip, unlike the int columns such as duration.
        stmt.bindLong(16, value.getFileSize());
        final int _tmp_3;
        _tmp_3 = value.getAllLoaded() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getAllAttachmentsLoaded() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
      }
    };
    this.__deletionAdapterOfMessageDB = new EntityDeletionOrUpdateAdapter<MessageDB>(__db) {
      @Override
      public String createQuery() {
        // Deleting a messageId that has no row affects zero rows and raises no error.
        return "DELETE FROM `MessageDB` WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDB value) {
        // Index 1 is the single WHERE placeholder, taken from the entity's messageId.
        stmt.bindLong(1, value.getMessageId());
      }
    };
    this.__updateAdapterOfMessageDB = new EntityDeletionOrUpdateAdapter<MessageDB>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw. Inside the transaction in update, that
        // exception skips setTransactionSuccessful and the change is rolled back.
        return "UPDATE OR ABORT `MessageDB` SET `messageId` = ?,`textXml` = ?,`duration` = ?,`sortOrder` = ?,`contentType` = ?,`compositionFilename` = ?,`compositionHash` = ?,`messageCategoryId` = ?,`playAllMessages` = ?,`startOn` = ?,`endOn` = ?,`publishStart` = ?,`publishEnd` = ?,`publishDays` = ?,`fullFilePath` = ?,`fileSize` = ?,`allLoaded` = ?,`allAttachmentsLoaded` = ? WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDB value) {
        // The first 18 placeholders mirror the insert bind exactly, so both adapters store a field
        // the same way.
        stmt.bindLong(1, value.getMessageId());
        if (value.getTextXml() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextXml());
        }
        stmt.bindLong(3, value.getDuration());
        stmt.bindLong(4, value.getSortOrder());
        if (value.getContentType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContentType());
        }
        if (value.getCompositionFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompositionFilename());
        }
        if (value.getCompositionHash() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCompositionHash());
        }
        stmt.bindLong(8, value.getMessageCategoryId());
        final int _tmp;
        _tmp = value.getPlayAllMessages() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getStartOn());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getEndOn());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        if (value.getPublishStart() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublishStart());
        }
        if (value.getPublishEnd() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPublishEnd());
        }
        if (value.getPublishDays() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPublishDays());
        }
        if (value.getFullFilePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFullFilePath());
        }
        stmt.bindLong(16, value.getFileSize());
        final int _tmp_3;
        _tmp_3 = value.getAllLoaded() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getAllAttachmentsLoaded() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        // Placeholder 19 is the WHERE key, bound from the same getter as placeholder 1. For an
        // entity with messageId 7 the statement becomes SET messageId = 7 ... WHERE messageId = 7,
        // so an update can never move a row to a new id.
        stmt.bindLong(19, value.getMessageId());
      }
    };
  }

  @Override
  public Object insert(final MessageDB entity, final Continuation<? super Unit> continuation) {
    // The true flag tells Room this block is a transaction, so it runs on the database's
    // transaction executor rather than the caller's thread. The Continuation is resumed with Unit
    // once the write commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // begin, then setTransactionSuccessful only after the write returns, then endTransaction
        // in finally. If insert throws, the success mark is never set and endTransaction rolls the
        // change back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMessageDB.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Must run even on failure, or the transaction would stay open on the connection and
          // block later writes.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final List<? extends MessageDB> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities in the list share one transaction. If any row fails, none of the rows
          // stay in the table; an empty list commits nothing.
          __insertionAdapterOfMessageDB.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final MessageDB entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows affected, which is dropped here. The caller cannot
          // tell whether the messageId existed.
          __deletionAdapterOfMessageDB.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final List<? extends MessageDB> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity in the list is deleted by its own messageId, all inside one transaction so
          // the batch is all-or-nothing.
          __deletionAdapterOfMessageDB.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final MessageDB entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity whose messageId has no row updates nothing and does not insert one; only
          // insert creates rows.
          __updateAdapterOfMessageDB.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final List<? extends MessageDB> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A conflict on any entity aborts the whole list, because the exception leaves the
          // shared transaction without its success mark.
          __updateAdapterOfMessageDB.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object replace(final List<? extends MessageDB> list,
      final Continuation<? super Unit> continuation) {
    // Delegates to the base class's replace, wrapping it in withTransaction so every database call
    // it makes with __cont commits or rolls back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> super.replace(list, __cont), continuation);
  }

  @Override
  public Object loadSingle(final int messageID, final Continuation<? super MessageDB> continuation) {
    // Looks up one message by id; a messageId with no row yields null through the Continuation.
    final String _sql = "SELECT * FROM MessageDB WHERE messageId=?";
    // The statement comes from Room's pool with room for one argument. It must be released in
    // finally, as below, so the pooled object can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageID);
    // Lets Room cancel the running SQLite query if the calling coroutine is cancelled before the
    // read finishes.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a plain read, so no transaction is opened and the query runs on Room's
    // query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageDB>() {
      @Override
      public MessageDB call() throws Exception {
        // The false argument skips copying the rows into a windowed cursor; the null means no
        // extra cancellation signal is passed to this cursor call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * must return every column named here. If the table lacks one,
          // getColumnIndexOrThrow throws and the read fails instead of silently defaulting the
          // field.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfTextXml = CursorUtil.getColumnIndexOrThrow(_cursor, "textXml");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfCompositionFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "compositionFilename");
          final int _cursorIndexOfCompositionHash = CursorUtil.getColumnIndexOrThrow(_cursor, "compositionHash");
          final int _cursorIndexOfMessageCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCategoryId");
          final int _cursorIndexOfPlayAllMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "playAllMessages");
          final int _cursorIndexOfStartOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startOn");
          final int _cursorIndexOfEndOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endOn");
          final int _cursorIndexOfPublishStart = CursorUtil.getColumnIndexOrThrow(_cursor, "publishStart");
          final int _cursorIndexOfPublishEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "publishEnd");
          final int _cursorIndexOfPublishDays = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDays");
          final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fullFilePath");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfAllLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "allLoaded");
          final int _cursorIndexOfAllAttachmentsLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "allAttachmentsLoaded");
          final MessageDB _result;
          // Only the first row is read. If several rows matched, the rest would be ignored, and no
          // row leaves _result null.
          if(_cursor.moveToFirst()) {
            final int _tmpMessageId;
            // The id is read as a 32-bit int to match the entity constructor; getInt truncates
            // larger stored values.
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            final String _tmpTextXml;
            if (_cursor.isNull(_cursorIndexOfTextXml)) {
              _tmpTextXml = null;
            } else {
              _tmpTextXml = _cursor.getString(_cursorIndexOfTextXml);
            }
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final String _tmpCompositionFilename;
            if (_cursor.isNull(_cursorIndexOfCompositionFilename)) {
              _tmpCompositionFilename = null;
            } else {
              _tmpCompositionFilename = _cursor.getString(_cursorIndexOfCompositionFilename);
            }
            final String _tmpCompositionHash;
            if (_cursor.isNull(_cursorIndexOfCompositionHash)) {
              _tmpCompositionHash = null;
            } else {
              _tmpCompositionHash = _cursor.getString(_cursorIndexOfCompositionHash);
            }
            final int _tmpMessageCategoryId;
            _tmpMessageCategoryId = _cursor.getInt(_cursorIndexOfMessageCategoryId);
            final boolean _tmpPlayAllMessages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPlayAllMessages);
            // Any non-zero stored value reads as true. Example: a stored 2 gives true, a stored 0
            // gives false.
            _tmpPlayAllMessages = _tmp != 0;
            final Date _tmpStartOn;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartOn)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartOn);
            }
            // NULL in the column becomes a null Long before conversion, so fromTimestamp decides
            // what a missing startOn becomes.
            _tmpStartOn = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpEndOn;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndOn)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndOn);
            }
            _tmpEndOn = __dateConverter.fromTimestamp(_tmp_2);
            final String _tmpPublishStart;
            if (_cursor.isNull(_cursorIndexOfPublishStart)) {
              _tmpPublishStart = null;
            } else {
              _tmpPublishStart = _cursor.getString(_cursorIndexOfPublishStart);
            }
            final String _tmpPublishEnd;
            if (_cursor.isNull(_cursorIndexOfPublishEnd)) {
              _tmpPublishEnd = null;
            } else {
              _tmpPublishEnd = _cursor.getString(_cursorIndexOfPublishEnd);
            }
            final String _tmpPublishDays;
            if (_cursor.isNull(_cursorIndexOfPublishDays)) {
              _tmpPublishDays = null;
            } else {
              _tmpPublishDays = _cursor.getString(_cursorIndexOfPublishDays);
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
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllLoaded);
            _tmpAllLoaded = _tmp_3 != 0;
            final boolean _tmpAllAttachmentsLoaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAllAttachmentsLoaded);
            _tmpAllAttachmentsLoaded = _tmp_4 != 0;
            // Arguments follow the constructor's parameter order, which is also the column order
            // used by the insert and update binds.
            _result = new MessageDB(_tmpMessageId,_tmpTextXml,_tmpDuration,_tmpSortOrder,_tmpContentType,_tmpCompositionFilename,_tmpCompositionHash,_tmpMessageCategoryId,_tmpPlayAllMessages,_tmpStartOn,_tmpEndOn,_tmpPublishStart,_tmpPublishEnd,_tmpPublishDays,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded,_tmpAllAttachmentsLoaded);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing returns the statement to the pool; it happens after the cursor is closed, on
          // both success and exception.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadForCategory(final int messageCategoryID,
      final Continuation<? super List<MessageDB>> continuation) {
    // Returns every message in one category in ascending sortOrder. Rows with equal sortOrder come
    // back in an order SQLite does not fix.
    final String _sql = "SELECT * FROM MessageDB WHERE messageCategoryId=? ORDER BY sortOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageCategoryID);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageDB>>() {
      @Override
      public List<MessageDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfTextXml = CursorUtil.getColumnIndexOrThrow(_cursor, "textXml");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfCompositionFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "compositionFilename");
          final int _cursorIndexOfCompositionHash = CursorUtil.getColumnIndexOrThrow(_cursor, "compositionHash");
          final int _cursorIndexOfMessageCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCategoryId");
          final int _cursorIndexOfPlayAllMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "playAllMessages");
          final int _cursorIndexOfStartOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startOn");
          final int _cursorIndexOfEndOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endOn");
          final int _cursorIndexOfPublishStart = CursorUtil.getColumnIndexOrThrow(_cursor, "publishStart");
          final int _cursorIndexOfPublishEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "publishEnd");
          final int _cursorIndexOfPublishDays = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDays");
          final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fullFilePath");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfAllLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "allLoaded");
          final int _cursorIndexOfAllAttachmentsLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "allAttachmentsLoaded");
          // The list is sized from the row count up front. A category with no rows gives an empty
          // list, never null.
          final List<MessageDB> _result = new ArrayList<MessageDB>(_cursor.getCount());
          // moveToNext starts before the first row, so each iteration maps exactly one row and the
          // loop ends after the last.
          while(_cursor.moveToNext()) {
            final MessageDB _item;
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            final String _tmpTextXml;
            if (_cursor.isNull(_cursorIndexOfTextXml)) {
              _tmpTextXml = null;
            } else {
              _tmpTextXml = _cursor.getString(_cursorIndexOfTextXml);
            }
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final String _tmpCompositionFilename;
            if (_cursor.isNull(_cursorIndexOfCompositionFilename)) {
              _tmpCompositionFilename = null;
            } else {
              _tmpCompositionFilename = _cursor.getString(_cursorIndexOfCompositionFilename);
            }
            final String _tmpCompositionHash;
            if (_cursor.isNull(_cursorIndexOfCompositionHash)) {
              _tmpCompositionHash = null;
            } else {
              _tmpCompositionHash = _cursor.getString(_cursorIndexOfCompositionHash);
            }
            final int _tmpMessageCategoryId;
            _tmpMessageCategoryId = _cursor.getInt(_cursorIndexOfMessageCategoryId);
            final boolean _tmpPlayAllMessages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPlayAllMessages);
            _tmpPlayAllMessages = _tmp != 0;
            final Date _tmpStartOn;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartOn)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartOn);
            }
            _tmpStartOn = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpEndOn;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndOn)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndOn);
            }
            _tmpEndOn = __dateConverter.fromTimestamp(_tmp_2);
            final String _tmpPublishStart;
            if (_cursor.isNull(_cursorIndexOfPublishStart)) {
              _tmpPublishStart = null;
            } else {
              _tmpPublishStart = _cursor.getString(_cursorIndexOfPublishStart);
            }
            final String _tmpPublishEnd;
            if (_cursor.isNull(_cursorIndexOfPublishEnd)) {
              _tmpPublishEnd = null;
            } else {
              _tmpPublishEnd = _cursor.getString(_cursorIndexOfPublishEnd);
            }
            final String _tmpPublishDays;
            if (_cursor.isNull(_cursorIndexOfPublishDays)) {
              _tmpPublishDays = null;
            } else {
              _tmpPublishDays = _cursor.getString(_cursorIndexOfPublishDays);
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
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllLoaded);
            _tmpAllLoaded = _tmp_3 != 0;
            final boolean _tmpAllAttachmentsLoaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAllAttachmentsLoaded);
            _tmpAllAttachmentsLoaded = _tmp_4 != 0;
            _item = new MessageDB(_tmpMessageId,_tmpTextXml,_tmpDuration,_tmpSortOrder,_tmpContentType,_tmpCompositionFilename,_tmpCompositionHash,_tmpMessageCategoryId,_tmpPlayAllMessages,_tmpStartOn,_tmpEndOn,_tmpPublishStart,_tmpPublishEnd,_tmpPublishDays,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded,_tmpAllAttachmentsLoaded);
            _result.add(_item);
          }
          // Each element is a new MessageDB built from one row in cursor order, so the list keeps
          // the ORDER BY sortOrder sequence.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Runs whatever query the base class builds and returns the int in the first column of the first
  // row. When the cursor is empty the result is 0.
  @Override
  protected Object deleteAll(final SupportSQLiteQuery internalQuery,
      final Continuation<? super Integer> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The query is supplied by the caller, not pooled here, so only the cursor is closed in
        // finally; nothing is released.
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is read by position rather than by name, so the supplied query must put the
            // wanted number first.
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
    }, continuation);
  }

  // Runs a caller-built query and maps every row through __entityFromCursor. The query may select
  // any subset of MessageDB columns.
  @Override
  protected Object getAll(final SupportSQLiteQuery internalQuery,
      final Continuation<? super List<? extends MessageDB>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageDB>>() {
      @Override
      public List<MessageDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          // An empty result gives an empty list. Rows are added in cursor order, so any ORDER BY
          // in the supplied query is kept.
          final List<MessageDB> _result = new ArrayList<MessageDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageDB _item;
            // The helper reads the row the cursor is currently on. This loop's moveToNext is what
            // positions it.
            _item = __entityFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Maps only the first row of the supplied query and returns null when it returns no rows.
  @Override
  protected Object getSingle(final SupportSQLiteQuery internalQuery,
      final Continuation<? super MessageDB> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageDB>() {
      @Override
      public MessageDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final MessageDB _result;
          if(_cursor.moveToFirst()) {
            // moveToFirst has placed the cursor on row 0, the position __entityFromCursor
            // requires.
            _result = __entityFromCursor(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Same mapping as getAll, and it also goes through CoroutinesRoom.execute. The result is
  // delivered through the Continuation, not returned on the calling thread.
  @Override
  protected Object getEntitiesSync(final SupportSQLiteQuery internalQuery,
      final Continuation<? super List<? extends MessageDB>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageDB>>() {
      @Override
      public List<MessageDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final List<MessageDB> _result = new ArrayList<MessageDB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageDB _item;
            _item = __entityFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Empty because DateConverter is created directly as a field here, not passed in from the
  // database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one MessageDB from the cursor's current row without moving the cursor. getColumnIndex
  // returns -1 for a column absent from the query, and that field then gets its default: 0 or 0L
  // for numbers, false for flags, null for strings and dates. For example, SELECT messageId,
  // sortOrder FROM MessageDB yields objects with only those two fields set.
  private MessageDB __entityFromCursor(final Cursor _cursor) {
    // Indexes are looked up by name on every call, once per row, since the supplied query's column
    // layout is not known ahead of time.
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "messageId");
    final int _cursorIndexOfTextXml = CursorUtil.getColumnIndex(_cursor, "textXml");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sortOrder");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "contentType");
    final int _cursorIndexOfCompositionFilename = CursorUtil.getColumnIndex(_cursor, "compositionFilename");
    final int _cursorIndexOfCompositionHash = CursorUtil.getColumnIndex(_cursor, "compositionHash");
    final int _cursorIndexOfMessageCategoryId = CursorUtil.getColumnIndex(_cursor, "messageCategoryId");
    final int _cursorIndexOfPlayAllMessages = CursorUtil.getColumnIndex(_cursor, "playAllMessages");
    final int _cursorIndexOfStartOn = CursorUtil.getColumnIndex(_cursor, "startOn");
    final int _cursorIndexOfEndOn = CursorUtil.getColumnIndex(_cursor, "endOn");
    final int _cursorIndexOfPublishStart = CursorUtil.getColumnIndex(_cursor, "publishStart");
    final int _cursorIndexOfPublishEnd = CursorUtil.getColumnIndex(_cursor, "publishEnd");
    final int _cursorIndexOfPublishDays = CursorUtil.getColumnIndex(_cursor, "publishDays");
    final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndex(_cursor, "fullFilePath");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(_cursor, "fileSize");
    final int _cursorIndexOfAllLoaded = CursorUtil.getColumnIndex(_cursor, "allLoaded");
    final int _cursorIndexOfAllAttachmentsLoaded = CursorUtil.getColumnIndex(_cursor, "allAttachmentsLoaded");
    final int _tmpMessageId;
    // Absent column and stored value are handled separately: -1 means the query never selected it,
    // while isNull below handles a selected column holding NULL.
    if (_cursorIndexOfMessageId == -1) {
      _tmpMessageId = 0;
    } else {
      _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
    }
    final String _tmpTextXml;
    if (_cursorIndexOfTextXml == -1) {
      _tmpTextXml = null;
    } else {
      // For nullable strings both an absent column and a NULL value give null, so a caller cannot
      // tell the two cases apart from the result.
      if (_cursor.isNull(_cursorIndexOfTextXml)) {
        _tmpTextXml = null;
      } else {
        _tmpTextXml = _cursor.getString(_cursorIndexOfTextXml);
      }
    }
    final int _tmpDuration;
    if (_cursorIndexOfDuration == -1) {
      _tmpDuration = 0;
    } else {
      _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
    }
    final int _tmpSortOrder;
    if (_cursorIndexOfSortOrder == -1) {
      _tmpSortOrder = 0;
    } else {
      _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
    }
    final String _tmpContentType;
    if (_cursorIndexOfContentType == -1) {
      _tmpContentType = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfContentType)) {
        _tmpContentType = null;
      } else {
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
      }
    }
    final String _tmpCompositionFilename;
    if (_cursorIndexOfCompositionFilename == -1) {
      _tmpCompositionFilename = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfCompositionFilename)) {
        _tmpCompositionFilename = null;
      } else {
        _tmpCompositionFilename = _cursor.getString(_cursorIndexOfCompositionFilename);
      }
    }
    final String _tmpCompositionHash;
    if (_cursorIndexOfCompositionHash == -1) {
      _tmpCompositionHash = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfCompositionHash)) {
        _tmpCompositionHash = null;
      } else {
        _tmpCompositionHash = _cursor.getString(_cursorIndexOfCompositionHash);
      }
    }
    final int _tmpMessageCategoryId;
    if (_cursorIndexOfMessageCategoryId == -1) {
      _tmpMessageCategoryId = 0;
    } else {
      _tmpMessageCategoryId = _cursor.getInt(_cursorIndexOfMessageCategoryId);
    }
    final boolean _tmpPlayAllMessages;
    if (_cursorIndexOfPlayAllMessages == -1) {
      _tmpPlayAllMessages = false;
    } else {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfPlayAllMessages);
      _tmpPlayAllMessages = _tmp != 0;
    }
    final Date _tmpStartOn;
    if (_cursorIndexOfStartOn == -1) {
      _tmpStartOn = null;
    } else {
      final Long _tmp_1;
      if (_cursor.isNull(_cursorIndexOfStartOn)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getLong(_cursorIndexOfStartOn);
      }
      // A present but NULL startOn still passes a null Long to fromTimestamp, while an absent
      // column sets null directly without calling the converter.
      _tmpStartOn = __dateConverter.fromTimestamp(_tmp_1);
    }
    final Date _tmpEndOn;
    if (_cursorIndexOfEndOn == -1) {
      _tmpEndOn = null;
    } else {
      final Long _tmp_2;
      if (_cursor.isNull(_cursorIndexOfEndOn)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndOn);
      }
      _tmpEndOn = __dateConverter.fromTimestamp(_tmp_2);
    }
    final String _tmpPublishStart;
    if (_cursorIndexOfPublishStart == -1) {
      _tmpPublishStart = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfPublishStart)) {
        _tmpPublishStart = null;
      } else {
        _tmpPublishStart = _cursor.getString(_cursorIndexOfPublishStart);
      }
    }
    final String _tmpPublishEnd;
    if (_cursorIndexOfPublishEnd == -1) {
      _tmpPublishEnd = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfPublishEnd)) {
        _tmpPublishEnd = null;
      } else {
        _tmpPublishEnd = _cursor.getString(_cursorIndexOfPublishEnd);
      }
    }
    final String _tmpPublishDays;
    if (_cursorIndexOfPublishDays == -1) {
      _tmpPublishDays = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfPublishDays)) {
        _tmpPublishDays = null;
      } else {
        _tmpPublishDays = _cursor.getString(_cursorIndexOfPublishDays);
      }
    }
    final String _tmpFullFilePath;
    if (_cursorIndexOfFullFilePath == -1) {
      _tmpFullFilePath = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfFullFilePath)) {
        _tmpFullFilePath = null;
      } else {
        _tmpFullFilePath = _cursor.getString(_cursorIndexOfFullFilePath);
      }
    }
    final long _tmpFileSize;
    // A missing fileSize column defaults to 0L, the same value as a stored zero.
    if (_cursorIndexOfFileSize == -1) {
      _tmpFileSize = 0L;
    } else {
      _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
    }
    final boolean _tmpAllLoaded;
    if (_cursorIndexOfAllLoaded == -1) {
      _tmpAllLoaded = false;
    } else {
      final int _tmp_3;
      _tmp_3 = _cursor.getInt(_cursorIndexOfAllLoaded);
      _tmpAllLoaded = _tmp_3 != 0;
    }
    final boolean _tmpAllAttachmentsLoaded;
    if (_cursorIndexOfAllAttachmentsLoaded == -1) {
      _tmpAllAttachmentsLoaded = false;
    } else {
      final int _tmp_4;
      _tmp_4 = _cursor.getInt(_cursorIndexOfAllAttachmentsLoaded);
      _tmpAllAttachmentsLoaded = _tmp_4 != 0;
    }
    // Same constructor and argument order as in loadSingle and loadForCategory, so every read path
    // builds MessageDB identically once the values are known.
    return new MessageDB(_tmpMessageId,_tmpTextXml,_tmpDuration,_tmpSortOrder,_tmpContentType,_tmpCompositionFilename,_tmpCompositionHash,_tmpMessageCategoryId,_tmpPlayAllMessages,_tmpStartOn,_tmpEndOn,_tmpPublishStart,_tmpPublishEnd,_tmpPublishDays,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded,_tmpAllAttachmentsLoaded);
  }
}
