/*
 * Implements PolicyDao over a RoomDatabase. Three statement adapters bind entity fields to
 * numbered placeholders for insert, delete and update, and each write runs in its own transaction.
 * The data field is not stored as an object: Converters turns the PolicyDto into a String on write
 * and back on read, so its round trip depends on those two methods agreeing. Both reads fetch the
 * row with id 0 and return null when it is absent; getActivePolicy delivers it as LiveData
 * refreshed after every change to policies.
 */
package com.obrovan.senncodpc.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PolicyDao_Impl implements PolicyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PolicyEntity> __insertionAdapterOfPolicyEntity;

  private final EntityDeletionOrUpdateAdapter<PolicyEntity> __deletionAdapterOfPolicyEntity;

  private final EntityDeletionOrUpdateAdapter<PolicyEntity> __updateAdapterOfPolicyEntity;

  public PolicyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolicyEntity = new EntityInsertionAdapter<PolicyEntity>(__db) {
      @Override
      public String createQuery() {
        // Binding order is 1 id, 2 name, 3 version, 4 data; an id that is already stored makes the
        // insert abort with a constraint error.
        return "INSERT OR ABORT INTO `policies` (`id`,`name`,`version`,`data`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolicyEntity value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.version);
        // Converters supplies the text stored for the PolicyDto; a null result is written as SQL
        // NULL rather than as a string.
        final String _tmp = Converters.toPolicyDtoJson(value.data);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfPolicyEntity = new EntityDeletionOrUpdateAdapter<PolicyEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row to delete; the name, version and data of the passed entity
        // play no part.
        return "DELETE FROM `policies` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolicyEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPolicyEntity = new EntityDeletionOrUpdateAdapter<PolicyEntity>(__db) {
      @Override
      public String createQuery() {
        // The fifth placeholder is the WHERE key. It is bound from the same id as the first, so an
        // update rewrites name, version and data but keeps the row's key.
        return "UPDATE OR ABORT `policies` SET `id` = ?,`name` = ?,`version` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolicyEntity value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.version);
        final String _tmp = Converters.toPolicyDtoJson(value.data);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.id);
      }
    };
  }

  @Override
  public void insert(final PolicyEntity policy) {
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction rolls the
    // write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPolicyEntity.insert(policy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PolicyEntity policy) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPolicyEntity.handle(policy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PolicyEntity policy) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A policy whose id has no row updates nothing and raises no error; the row has to be
      // inserted first.
      __updateAdapterOfPolicyEntity.handle(policy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<PolicyEntity> getActivePolicy() {
    final String _sql = "select * from policies where id = 0";
    // This pooled statement lives as long as the LiveData's Callable and returns to the pool in
    // the finalize method below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData has active observers, it re-queries on a background executor each time
    // the policies table is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"policies"}, false, new Callable<PolicyEntity>() {
      @Override
      public PolicyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final PolicyEntity _result;
          // Because id is the primary key, id = 0 yields at most one row; no row makes the
          // observed value null.
          if(_cursor.moveToFirst()) {
            _result = new PolicyEntity();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            _result.version = _cursor.getInt(_cursorIndexOfVersion);
            // The raw column value, possibly null, goes to Converters unchanged, and Converters
            // decides what a null string becomes.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            _result.data = Converters.fromPolicyDtoJson(_tmp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PolicyEntity getActivePolicySync() {
    final String _sql = "select * from policies where id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocks the calling thread for one read and must not be called from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final PolicyEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PolicyEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _result.data = Converters.fromPolicyDtoJson(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, unlike the LiveData path, which keeps its statement
      // until finalize.
      _statement.release();
    }
  }

  // Returns an empty list; the Converters methods above are called statically rather than
  // registered with the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
