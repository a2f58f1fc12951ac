/*
 * Maps PublisherMessageDB objects to and from rows of the PublisherMessageDB SQLite table through
 * Room. Writes go through three statement adapters built in the constructor: insert-or-replace,
 * delete by messageId and update by messageId. Each write runs inside its own database transaction
 * via CoroutinesRoom.execute. Reads either use a fixed query by messageId or take a
 * caller-supplied SupportSQLiteQuery, turning each cursor row into an entity with a converter that
 * tolerates missing columns. All paths share one RoomDatabase and one DateConverter, and the same
 * 18-column order appears in every statement and read, so a schema change must touch each of them
 * together.
 */
package com.brasato.androidtv.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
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
import com.brasato.androidtv.database.model.PublisherMessageDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every public and protected method takes a Continuation and returns Object, the Java view of a
 * Kotlin suspend function. The value finally produced is Unit for writes and the entity, list or
 * count for reads.
 */
@SuppressWarnings("unchecked")
public final class PublisherMessageDao_Impl extends PublisherMessageDao {
  /**
   * Every adapter and query runs against this database, and the write methods use it for their
   * begin, mark-successful and end transaction calls.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance is shared by the bind code and both read paths. A null Long from it is
   * bound as SQL NULL, and a NULL column is handed to it as a null Long.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Both insert overloads reuse this adapter, which binds all 18 columns for each entity it
   * writes.
   */
  private final EntityInsertionAdapter<PublisherMessageDB> __insertionAdapterOfPublisherMessageDB;

  /**
   * This adapter binds only messageId, since its statement needs nothing else to find the row.
   */
  private final EntityDeletionOrUpdateAdapter<PublisherMessageDB> __deletionAdapterOfPublisherMessageDB;

  /**
   * This adapter binds all 18 columns for the SET part and then messageId once more for the WHERE
   * part.
   */
  private final EntityDeletionOrUpdateAdapter<PublisherMessageDB> __updateAdapterOfPublisherMessageDB;

  /**
   * Only builds the three adapters against the given database. No SQL runs here; each statement
   * executes only when a DAO method calls insert, handle or handleMultiple.
   */
  public PublisherMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPublisherMessageDB = new EntityInsertionAdapter<PublisherMessageDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts on a uniqueness constraint is removed and
        // this one written, so inserting an entity whose key already exists overwrites it rather
        // than failing. The 18 placeholders must stay in the same order as the column list and as
        // the bind indexes below.
        return "INSERT OR REPLACE INTO `PublisherMessageDB` (`messageId`,`textXml`,`duration`,`sortOrder`,`contentType`,`compositionFilename`,`compositionHash`,`messageCategoryId`,`playAllMessages`,`startOn`,`endOn`,`publishStart`,`publishEnd`,`publishDays`,`fullFilePath`,`fileSize`,`allLoaded`,`allAttachmentsLoaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublisherMessageDB value) {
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
        // Booleans are stored as 1 or 0. The read paths treat any nonzero value as true.
        final int _tmp = value.getPlayAllMessages() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The Date goes through DateConverter to a Long. A null result writes NULL, and otherwise
        // the number is stored: a converter result of 42 puts 42 in startOn.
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
        // fileSize is bound as a long, matching the getLong on the read side, so values above the
        // int range keep their full width.
        stmt.bindLong(16, value.getFileSize());
        final int _tmp_3 = value.getAllLoaded() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4 = value.getAllAttachmentsLoaded() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
      }
    };
    this.__deletionAdapterOfPublisherMessageDB = new EntityDeletionOrUpdateAdapter<PublisherMessageDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only messageId picks the row, so every other field of the passed entity is ignored. An
        // entity whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `PublisherMessageDB` WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublisherMessageDB value) {
        stmt.bindLong(1, value.getMessageId());
      }
    };
    this.__updateAdapterOfPublisherMessageDB = new EntityDeletionOrUpdateAdapter<PublisherMessageDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint conflict throws and undoes this statement. The extra
        // parameter, slot 19, selects the row by messageId.
        return "UPDATE OR ABORT `PublisherMessageDB` SET `messageId` = ?,`textXml` = ?,`duration` = ?,`sortOrder` = ?,`contentType` = ?,`compositionFilename` = ?,`compositionHash` = ?,`messageCategoryId` = ?,`playAllMessages` = ?,`startOn` = ?,`endOn` = ?,`publishStart` = ?,`publishEnd` = ?,`publishDays` = ?,`fullFilePath` = ?,`fileSize` = ?,`allLoaded` = ?,`allAttachmentsLoaded` = ? WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublisherMessageDB value) {
        // Slots 1 to 18 repeat the insert binding exactly, and only slot 19 is added at the end.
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
        final int _tmp = value.getPlayAllMessages() ? 1 : 0;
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
        final int _tmp_3 = value.getAllLoaded() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4 = value.getAllAttachmentsLoaded() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        // The WHERE value comes from the same getter as slot 1, so the row updated is the one
        // whose messageId equals the entity's, and the key column is rewritten to its own value.
        // An id with no row updates nothing.
        stmt.bindLong(19, value.getMessageId());
      }
    };
  }

  /**
   * Passing true asks Room to run the callable on its transaction executor.
   * setTransactionSuccessful is reached only if the insert returns normally. If the insert throws,
   * endTransaction in finally rolls the write back and the exception reaches the caller.
   */
  @Override
  public Object insert(final PublisherMessageDB entity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPublisherMessageDB.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * All entities are written in one transaction, and the adapter binds and executes its statement
   * once per element. If any element throws, none of the rows are kept; an empty list commits an
   * empty transaction.
   */
  @Override
  public Object insert(final List<? extends PublisherMessageDB> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPublisherMessageDB.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * handle runs the DELETE for one entity. Its affected-row count is dropped and Unit is returned
   * in its place.
   */
  @Override
  public Object delete(final PublisherMessageDB entity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPublisherMessageDB.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * handleMultiple runs the DELETE once per entity inside the one transaction, so a list of three
   * ids removes up to three rows and commits them together.
   */
  @Override
  public Object delete(final List<? extends PublisherMessageDB> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPublisherMessageDB.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Uses the same begin, mark-successful, end order as insert. An aborted UPDATE throws before
   * setTransactionSuccessful, so nothing from this call is committed.
   */
  @Override
  public Object update(final PublisherMessageDB entity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPublisherMessageDB.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * One transaction covers the whole list. If the third of three updates aborts on a constraint,
   * the first two are rolled back as well.
   */
  @Override
  public Object update(final List<? extends PublisherMessageDB> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPublisherMessageDB.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs the superclass replace inside withTransaction, so the DAO calls it makes share one
   * transaction and commit or roll back as a unit. The lambda passes on the continuation that
   * withTransaction supplies, not the caller's.
   */
  @Override
  public Object replace(final List<? extends PublisherMessageDB> list,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> PublisherMessageDao_Impl.super.replace(list, __cont), continuation);
  }

  @Override
  public Object loadSingle(final int id, final Continuation<? super PublisherMessageDB> continuation) {
    // RoomSQLiteQuery.acquire takes a pooled statement with room for one argument. The id is bound
    // here, before the callable runs, so the callable only reads.
    final String _sql = "SELECT * FROM PublisherMessageDB WHERE messageId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is passed to execute, which links it to the coroutine so that cancelling the
    // caller can cancel the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PublisherMessageDB>() {
      @Override
      public PublisherMessageDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if a column is absent. With SELECT * on this table
          // all 18 columns are expected, unlike the tolerant lookup used for caller-supplied
          // queries.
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
          final PublisherMessageDB _result;
          // Only the first row is turned into an entity, and any further rows are ignored. When no
          // row matches, the result is null.
          if (_cursor.moveToFirst()) {
            final int _tmpMessageId;
            // Numeric fields are read without a null check, matching the bind side, which never
            // writes NULL for them.
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            final String _tmpTextXml;
            // Nullable text is checked with isNull first, so a stored NULL comes back as Java
            // null, mirroring the bindNull calls on the write side.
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
            // Any nonzero int reads as true. A stored 2 gives true and a stored 0 gives false.
            _tmpPlayAllMessages = _tmp != 0;
            final Date _tmpStartOn;
            final Long _tmp_1;
            // A NULL timestamp reaches the converter as a null Long. Otherwise the stored number
            // is boxed and converted back to a Date.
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
            // Constructor arguments follow the same 18-column order as the bind code.
            _result = new PublisherMessageDB(_tmpMessageId,_tmpTextXml,_tmpDuration,_tmpSortOrder,_tmpContentType,_tmpCompositionFilename,_tmpCompositionHash,_tmpMessageCategoryId,_tmpPlayAllMessages,_tmpStartOn,_tmpEndOn,_tmpPublishStart,_tmpPublishEnd,_tmpPublishDays,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded,_tmpAllAttachmentsLoaded);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Runs the caller's query on the read path without a transaction and returns column 0 of the
   * first row as an int, or 0 when the query yields no row. For example, a query that returns one
   * row holding 5 gives 5.
   */
  @Override
  protected Object deleteAll(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super Integer> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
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

  /**
   * Maps every row of the caller's query with the tolerant converter. The list is sized from
   * getCount up front, and a query with no rows returns an empty list, never null.
   */
  @Override
  protected Object getAll(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super List<? extends PublisherMessageDB>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PublisherMessageDB>>() {
      @Override
      public List<PublisherMessageDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<PublisherMessageDB> _result = new ArrayList<PublisherMessageDB>(_cursor.getCount());
          // Starting from the position before the first row, moveToNext visits each row exactly
          // once.
          while (_cursor.moveToNext()) {
            final PublisherMessageDB _item;
            _item = __entityCursorConverter_comBrasatoAndroidtvDatabaseModelPublisherMessageDB(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  /**
   * Works like getAll but reads only the first row. Extra rows are ignored, and an empty result
   * gives null.
   */
  @Override
  protected Object getSingle(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super PublisherMessageDB> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PublisherMessageDB>() {
      @Override
      public PublisherMessageDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final PublisherMessageDB _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comBrasatoAndroidtvDatabaseModelPublisherMessageDB(_cursor);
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

  /**
   * Follows the same steps and gives the same result as getAll: it also runs through
   * CoroutinesRoom.execute without a transaction and returns a list that may be empty.
   */
  @Override
  protected Object getEntitiesSync(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super List<? extends PublisherMessageDB>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PublisherMessageDB>>() {
      @Override
      public List<PublisherMessageDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<PublisherMessageDB> _result = new ArrayList<PublisherMessageDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PublisherMessageDB _item;
            _item = __entityCursorConverter_comBrasatoAndroidtvDatabaseModelPublisherMessageDB(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list, since the only converter this class uses is created here as a field
   * rather than supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Builds an entity from the cursor's current row without moving the cursor. Each column is found
   * by name with getColumnIndex, which gives -1 when the caller's query did not select it, and
   * such fields fall back to 0, false or null. A query selecting only messageId and textXml yields
   * duration 0, playAllMessages false and startOn null.
   */
  private PublisherMessageDB __entityCursorConverter_comBrasatoAndroidtvDatabaseModelPublisherMessageDB(
      @NonNull final Cursor cursor) {
    final PublisherMessageDB _entity;
    // The indexes are looked up again on every call, so mapping 100 rows repeats these 18 name
    // lookups 100 times.
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(cursor, "messageId");
    final int _cursorIndexOfTextXml = CursorUtil.getColumnIndex(cursor, "textXml");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(cursor, "sortOrder");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(cursor, "contentType");
    final int _cursorIndexOfCompositionFilename = CursorUtil.getColumnIndex(cursor, "compositionFilename");
    final int _cursorIndexOfCompositionHash = CursorUtil.getColumnIndex(cursor, "compositionHash");
    final int _cursorIndexOfMessageCategoryId = CursorUtil.getColumnIndex(cursor, "messageCategoryId");
    final int _cursorIndexOfPlayAllMessages = CursorUtil.getColumnIndex(cursor, "playAllMessages");
    final int _cursorIndexOfStartOn = CursorUtil.getColumnIndex(cursor, "startOn");
    final int _cursorIndexOfEndOn = CursorUtil.getColumnIndex(cursor, "endOn");
    final int _cursorIndexOfPublishStart = CursorUtil.getColumnIndex(cursor, "publishStart");
    final int _cursorIndexOfPublishEnd = CursorUtil.getColumnIndex(cursor, "publishEnd");
    final int _cursorIndexOfPublishDays = CursorUtil.getColumnIndex(cursor, "publishDays");
    final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndex(cursor, "fullFilePath");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
    final int _cursorIndexOfAllLoaded = CursorUtil.getColumnIndex(cursor, "allLoaded");
    final int _cursorIndexOfAllAttachmentsLoaded = CursorUtil.getColumnIndex(cursor, "allAttachmentsLoaded");
    final int _tmpMessageId;
    if (_cursorIndexOfMessageId == -1) {
      _tmpMessageId = 0;
    } else {
      _tmpMessageId = cursor.getInt(_cursorIndexOfMessageId);
    }
    final String _tmpTextXml;
    // The -1 test comes first, so isNull and getString are never called with a missing index.
    if (_cursorIndexOfTextXml == -1 || cursor.isNull(_cursorIndexOfTextXml)) {
      _tmpTextXml = null;
    } else {
      _tmpTextXml = cursor.getString(_cursorIndexOfTextXml);
    }
    final int _tmpDuration;
    if (_cursorIndexOfDuration == -1) {
      _tmpDuration = 0;
    } else {
      _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
    }
    final int _tmpSortOrder;
    if (_cursorIndexOfSortOrder == -1) {
      _tmpSortOrder = 0;
    } else {
      _tmpSortOrder = cursor.getInt(_cursorIndexOfSortOrder);
    }
    final String _tmpContentType;
    if (_cursorIndexOfContentType == -1 || cursor.isNull(_cursorIndexOfContentType)) {
      _tmpContentType = null;
    } else {
      _tmpContentType = cursor.getString(_cursorIndexOfContentType);
    }
    final String _tmpCompositionFilename;
    if (_cursorIndexOfCompositionFilename == -1 || cursor.isNull(_cursorIndexOfCompositionFilename)) {
      _tmpCompositionFilename = null;
    } else {
      _tmpCompositionFilename = cursor.getString(_cursorIndexOfCompositionFilename);
    }
    final String _tmpCompositionHash;
    if (_cursorIndexOfCompositionHash == -1 || cursor.isNull(_cursorIndexOfCompositionHash)) {
      _tmpCompositionHash = null;
    } else {
      _tmpCompositionHash = cursor.getString(_cursorIndexOfCompositionHash);
    }
    final int _tmpMessageCategoryId;
    if (_cursorIndexOfMessageCategoryId == -1) {
      _tmpMessageCategoryId = 0;
    } else {
      _tmpMessageCategoryId = cursor.getInt(_cursorIndexOfMessageCategoryId);
    }
    final boolean _tmpPlayAllMessages;
    if (_cursorIndexOfPlayAllMessages == -1) {
      _tmpPlayAllMessages = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfPlayAllMessages);
      _tmpPlayAllMessages = _tmp != 0;
    }
    final Date _tmpStartOn;
    // An absent column gives null without touching the converter. A column that is present but
    // NULL still passes a null Long through DateConverter, so its handling decides the result in
    // that case.
    if (_cursorIndexOfStartOn == -1) {
      _tmpStartOn = null;
    } else {
      final Long _tmp_1;
      if (cursor.isNull(_cursorIndexOfStartOn)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfStartOn);
      }
      _tmpStartOn = __dateConverter.fromTimestamp(_tmp_1);
    }
    final Date _tmpEndOn;
    if (_cursorIndexOfEndOn == -1) {
      _tmpEndOn = null;
    } else {
      final Long _tmp_2;
      if (cursor.isNull(_cursorIndexOfEndOn)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getLong(_cursorIndexOfEndOn);
      }
      _tmpEndOn = __dateConverter.fromTimestamp(_tmp_2);
    }
    final String _tmpPublishStart;
    if (_cursorIndexOfPublishStart == -1 || cursor.isNull(_cursorIndexOfPublishStart)) {
      _tmpPublishStart = null;
    } else {
      _tmpPublishStart = cursor.getString(_cursorIndexOfPublishStart);
    }
    final String _tmpPublishEnd;
    if (_cursorIndexOfPublishEnd == -1 || cursor.isNull(_cursorIndexOfPublishEnd)) {
      _tmpPublishEnd = null;
    } else {
      _tmpPublishEnd = cursor.getString(_cursorIndexOfPublishEnd);
    }
    final String _tmpPublishDays;
    if (_cursorIndexOfPublishDays == -1 || cursor.isNull(_cursorIndexOfPublishDays)) {
      _tmpPublishDays = null;
    } else {
      _tmpPublishDays = cursor.getString(_cursorIndexOfPublishDays);
    }
    final String _tmpFullFilePath;
    if (_cursorIndexOfFullFilePath == -1 || cursor.isNull(_cursorIndexOfFullFilePath)) {
      _tmpFullFilePath = null;
    } else {
      _tmpFullFilePath = cursor.getString(_cursorIndexOfFullFilePath);
    }
    final long _tmpFileSize;
    // An absent fileSize defaults to 0, which cannot be told apart from a stored size of 0.
    if (_cursorIndexOfFileSize == -1) {
      _tmpFileSize = 0;
    } else {
      _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
    }
    final boolean _tmpAllLoaded;
    if (_cursorIndexOfAllLoaded == -1) {
      _tmpAllLoaded = false;
    } else {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfAllLoaded);
      _tmpAllLoaded = _tmp_3 != 0;
    }
    final boolean _tmpAllAttachmentsLoaded;
    if (_cursorIndexOfAllAttachmentsLoaded == -1) {
      _tmpAllAttachmentsLoaded = false;
    } else {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfAllAttachmentsLoaded);
      _tmpAllAttachmentsLoaded = _tmp_4 != 0;
    }
    // Uses the same argument order as loadSingle, so both read paths build identical entities from
    // a full row.
    _entity = new PublisherMessageDB(_tmpMessageId,_tmpTextXml,_tmpDuration,_tmpSortOrder,_tmpContentType,_tmpCompositionFilename,_tmpCompositionHash,_tmpMessageCategoryId,_tmpPlayAllMessages,_tmpStartOn,_tmpEndOn,_tmpPublishStart,_tmpPublishEnd,_tmpPublishDays,_tmpFullFilePath,_tmpFileSize,_tmpAllLoaded,_tmpAllAttachmentsLoaded);
    return _entity;
  }
}
