/*
 * Stores and reads PlaylistItemDB rows for PlaylistItemDao, in a table with no key, so the same id
 * may sit on several rows. The constructor builds an insert adapter and delete and update adapters
 * that match on id; the write methods run them in a transaction on Room's coroutine executor, and
 * replace runs the base class's version inside one Room transaction. Reads use fixed queries,
 * including one ordered by sortOrder, or caller-built SupportSQLiteQuery objects, and every row
 * becomes a PlaylistItemDB through cursorToPlaylistItemDB.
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

import com.brasato.androidtv.database.model.PlaylistItemDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO backing PlaylistItemDao, written by hand in the form of the other _Impl classes. The table keeps one row per playlist entry, in the playlist's sortOrder.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistItemDao_Impl extends PlaylistItemDao {
  // Shared by all adapters and queries, and the source of the transaction calls the write methods
  // use.
  private final RoomDatabase roomDatabase;

  private final EntityInsertionAdapter<PlaylistItemDB> __insertionAdapterOfPlaylistItemDB;

  private final EntityDeletionOrUpdateAdapter<PlaylistItemDB> __deletionAdapterOfPlaylistItemDB;

  private final EntityDeletionOrUpdateAdapter<PlaylistItemDB> __updateAdapterOfPlaylistItemDB;

  public PlaylistItemDao_Impl(RoomDatabase __db) {
    this.roomDatabase = __db;
    // The table has no primary key or unique index, so OR REPLACE never finds a conflict: each
    // insert adds a row, and inserting the same item twice leaves two rows.
    this.__insertionAdapterOfPlaylistItemDB = new EntityInsertionAdapter<PlaylistItemDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PlaylistItemDB` (`id`,`isModule`,`playAll`,`sortOrder`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlaylistItemDB entity) {
        statement.bindLong(1, entity.getId());
        // isModule and playAll are stored as 1 or 0.
        statement.bindLong(2, entity.isModule() ? 1 : 0);
        statement.bindLong(3, entity.getPlayAll() ? 1 : 0);
        statement.bindLong(4, entity.getSortOrder());
      }
    };
    // Deletes every row whose id equals the entity's id; isModule, playAll and sortOrder are not
    // compared.
    this.__deletionAdapterOfPlaylistItemDB = new EntityDeletionOrUpdateAdapter<PlaylistItemDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlaylistItemDB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlaylistItemDB entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Sets all four columns on each row whose id equals the entity's id; the SET id and the WHERE
    // id come from the same getter, so no row changes id.
    this.__updateAdapterOfPlaylistItemDB = new EntityDeletionOrUpdateAdapter<PlaylistItemDB>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PlaylistItemDB` SET `id` = ?,`isModule` = ?,`playAll` = ?,`sortOrder` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlaylistItemDB entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.isModule() ? 1 : 0);
        statement.bindLong(3, entity.getPlayAll() ? 1 : 0);
        statement.bindLong(4, entity.getSortOrder());
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final PlaylistItemDB entity, Continuation<? super Unit> $completion) {
    // Passing true runs the write on Room's transaction executor; the explicit begin and end make
    // it atomic, and a throw before setTransactionSuccessful rolls it back.
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __insertionAdapterOfPlaylistItemDB.insert(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final List<? extends PlaylistItemDB> entities, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // The list goes in as one transaction; duplicates within it each become a separate row.
          __insertionAdapterOfPlaylistItemDB.insert(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final PlaylistItemDB entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __deletionAdapterOfPlaylistItemDB.handle(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final List<? extends PlaylistItemDB> entities, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // Each entity runs the id-only delete in turn; an id already removed by an earlier
          // entity in the list deletes nothing more.
          __deletionAdapterOfPlaylistItemDB.handleMultiple(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final PlaylistItemDB entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          __updateAdapterOfPlaylistItemDB.handle(entity);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final List<? extends PlaylistItemDB> entities, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          // All updates share one transaction, so a failure rolls back the ones already applied in
          // this call.
          __updateAdapterOfPlaylistItemDB.handleMultiple(entities);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replace(final List<? extends PlaylistItemDB> list, Continuation<? super Unit> $completion) {
    // Runs PlaylistItemDao's own replace inside withTransaction, so all the DAO calls it makes
    // commit together or roll back together.
    return RoomDatabaseKt.withTransaction(roomDatabase, (__cont) -> super.replace(list, __cont), $completion);
  }

  @Override
  public Object loadSingle(final String id, Continuation<? super PlaylistItemDB> $completion) {
    // The String id is compared with an INTEGER column; SQLite converts numeric text such as "7"
    // to 7 before comparing, so it matches id 7, while non-numeric text matches no row.
    final String _sql = "SELECT * FROM PlaylistItemDB WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<PlaylistItemDB>() {
      @Override
      public PlaylistItemDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          // With no ORDER BY and possibly several rows per id, this returns whichever matching row
          // SQLite yields first, or null when none match.
          return _cursor.moveToFirst() ? cursorToPlaylistItemDB(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object loadSorted(Continuation<? super List<PlaylistItemDB>> $completion) {
    // Ascending sortOrder gives the playlist's order; rows with equal sortOrder come back in an
    // order the query does not fix.
    final String _sql = "SELECT * FROM PlaylistItemDB ORDER BY sortOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<PlaylistItemDB>>() {
      @Override
      public List<PlaylistItemDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          // An empty table yields an empty list; the pooled statement is released in the finally
          // after the cursor closes.
          final List<PlaylistItemDB> _result = new ArrayList<PlaylistItemDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(cursorToPlaylistItemDB(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  protected Object deleteAll(final SupportSQLiteQuery sqlQuery, Continuation<? super Integer> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          // Returns the first column of the caller's query's first row as an int, or 0 when there
          // are no rows; only the cursor is closed, since the query object is the caller's.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getAll(final SupportSQLiteQuery sqlQuery, Continuation<? super List<? extends PlaylistItemDB>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<? extends PlaylistItemDB>>() {
      @Override
      public List<? extends PlaylistItemDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          // Sized from the row count; rows keep whatever order the caller's query gives.
          final List<PlaylistItemDB> _result = new ArrayList<PlaylistItemDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(cursorToPlaylistItemDB(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getEntitiesSync(final SupportSQLiteQuery sqlQuery, Continuation<? super List<? extends PlaylistItemDB>> $completion) {
    // Builds its list exactly as getAll does, through the same suspending executor call.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<? extends PlaylistItemDB>>() {
      @Override
      public List<? extends PlaylistItemDB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          final List<PlaylistItemDB> _result = new ArrayList<PlaylistItemDB>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(cursorToPlaylistItemDB(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getSingle(final SupportSQLiteQuery sqlQuery, Continuation<? super PlaylistItemDB> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<PlaylistItemDB>() {
      @Override
      public PlaylistItemDB call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
          // Only the first row is mapped; further rows are dropped, and no rows gives null.
          return _cursor.moveToFirst() ? cursorToPlaylistItemDB(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every column is a plain integer, so no type converters are needed.
    return Collections.emptyList();
  }

  // An absent column leaves its field at the default: 0, false or null.
  private PlaylistItemDB cursorToPlaylistItemDB(final Cursor cursor) {
    // Columns are found by name, so a caller-built query may select them in any order or leave
    // some out.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsModule = CursorUtil.getColumnIndex(cursor, "isModule");
    final int _cursorIndexOfPlayAll = CursorUtil.getColumnIndex(cursor, "playAll");
    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(cursor, "sortOrder");
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final boolean _tmpIsModule;
    if (_cursorIndexOfIsModule == -1) {
      _tmpIsModule = false;
    } else {
      // Nonzero counts as true: a stored 1 or 2 reads as true, 0 as false.
      _tmpIsModule = cursor.getInt(_cursorIndexOfIsModule) != 0;
    }
    final boolean _tmpPlayAll;
    if (_cursorIndexOfPlayAll == -1) {
      _tmpPlayAll = false;
    } else {
      _tmpPlayAll = cursor.getInt(_cursorIndexOfPlayAll) != 0;
    }
    final int _tmpSortOrder;
    if (_cursorIndexOfSortOrder == -1) {
      _tmpSortOrder = 0;
    } else {
      _tmpSortOrder = cursor.getInt(_cursorIndexOfSortOrder);
    }
    // The fifth constructor argument is not read from any column; every item read back gets 0 for
    // it.
    return new PlaylistItemDB(_tmpId,_tmpIsModule,_tmpPlayAll,_tmpSortOrder, 0);
  }
}
