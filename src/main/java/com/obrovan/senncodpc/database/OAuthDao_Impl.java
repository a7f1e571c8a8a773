/*
 * Implements OAuthDao over a RoomDatabase by pairing each write with a prepared statement adapter
 * and each read with a cursor mapped field by field. The constructor builds three adapters
 * (insert, delete, update) whose bind methods fill the numbered placeholders from an OAuthEntity.
 * Each write method wraps one adapter call in a transaction. Both reads run the same id = 0 query,
 * copy the first row and return null when none exists; getOAuth wraps this in LiveData that
 * re-queries whenever the oauth table changes.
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
public final class OAuthDao_Impl implements OAuthDao {
  // Database handle shared by every adapter and query in this class.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OAuthEntity> __insertionAdapterOfOAuthEntity;

  private final EntityDeletionOrUpdateAdapter<OAuthEntity> __deletionAdapterOfOAuthEntity;

  private final EntityDeletionOrUpdateAdapter<OAuthEntity> __updateAdapterOfOAuthEntity;

  public OAuthDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder order in createQuery must match the bind indexes: 1 id, 2 access_token, 3
    // token_type, 4 refresh_token, 5 expires_in, 6 scope.
    this.__insertionAdapterOfOAuthEntity = new EntityInsertionAdapter<OAuthEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert with an id that is already stored fail with a constraint error
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `oauth` (`id`,`access_token`,`token_type`,`refresh_token`,`expires_in`,`scope`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OAuthEntity value) {
        // The int fields cannot be null, so id and expires_in are bound directly, while each
        // String column binds SQL NULL when the field is null.
        stmt.bindLong(1, value.id);
        if (value.access_token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.access_token);
        }
        if (value.token_type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.token_type);
        }
        if (value.refresh_token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.refresh_token);
        }
        stmt.bindLong(5, value.expires_in);
        if (value.scope == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.scope);
        }
      }
    };
    // Deletes by primary key alone, so the other fields of the passed entity are ignored, and an
    // id with no row deletes nothing.
    this.__deletionAdapterOfOAuthEntity = new EntityDeletionOrUpdateAdapter<OAuthEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `oauth` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OAuthEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfOAuthEntity = new EntityDeletionOrUpdateAdapter<OAuthEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 7 in the WHERE clause locates the row. Because bind supplies value.id to
        // both 1 and 7, this statement never changes the key itself.
        return "UPDATE OR ABORT `oauth` SET `id` = ?,`access_token` = ?,`token_type` = ?,`refresh_token` = ?,`expires_in` = ?,`scope` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OAuthEntity value) {
        stmt.bindLong(1, value.id);
        if (value.access_token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.access_token);
        }
        if (value.token_type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.token_type);
        }
        if (value.refresh_token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.refresh_token);
        }
        stmt.bindLong(5, value.expires_in);
        if (value.scope == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.scope);
        }
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public void insert(final OAuthEntity oAuth) {
    // Refuses to run inside a suspending transaction, then gives the single insert its own
    // transaction. If the insert throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOAuthEntity.insert(oAuth);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OAuthEntity oAuth) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE bound to the entity's id; matching zero rows is not an error.
      __deletionAdapterOfOAuthEntity.handle(oAuth);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OAuthEntity oAuth) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no stored row updates nothing and raises no error, so update cannot create the
      // row and insert must come first.
      __updateAdapterOfOAuthEntity.handle(oAuth);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<OAuthEntity> getOAuth() {
    final String _sql = "select * from oauth where id = 0";
    // Takes a pooled statement with zero bind arguments. The Callable below keeps it until that
    // Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is active, the invalidation tracker re-runs call() on a background
    // executor after each write to oauth. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"oauth"}, false, new Callable<OAuthEntity>() {
      @Override
      public OAuthEntity call() throws Exception {
        // Queries without copying the cursor and without a cancellation signal; finally closes the
        // cursor on every path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the column order of
          // select *; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
          final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in");
          final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
          final OAuthEntity _result;
          // Since id is the primary key, id = 0 matches at most one row. An empty table yields
          // null, which becomes the LiveData value.
          if(_cursor.moveToFirst()) {
            _result = new OAuthEntity();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfAccessToken)) {
              _result.access_token = null;
            } else {
              _result.access_token = _cursor.getString(_cursorIndexOfAccessToken);
            }
            if (_cursor.isNull(_cursorIndexOfTokenType)) {
              _result.token_type = null;
            } else {
              _result.token_type = _cursor.getString(_cursorIndexOfTokenType);
            }
            if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
              _result.refresh_token = null;
            } else {
              _result.refresh_token = _cursor.getString(_cursorIndexOfRefreshToken);
            }
            _result.expires_in = _cursor.getInt(_cursorIndexOfExpiresIn);
            if (_cursor.isNull(_cursorIndexOfScope)) {
              _result.scope = null;
            } else {
              _result.scope = _cursor.getString(_cursorIndexOfScope);
            }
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
  public OAuthEntity getOAuthSync() {
    final String _sql = "select * from oauth where id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same query as getOAuth, but run once on the calling thread, which blocks until the row is
    // read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final OAuthEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new OAuthEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _result.access_token = null;
        } else {
          _result.access_token = _cursor.getString(_cursorIndexOfAccessToken);
        }
        if (_cursor.isNull(_cursorIndexOfTokenType)) {
          _result.token_type = null;
        } else {
          _result.token_type = _cursor.getString(_cursorIndexOfTokenType);
        }
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _result.refresh_token = null;
        } else {
          _result.refresh_token = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        _result.expires_in = _cursor.getInt(_cursorIndexOfExpiresIn);
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _result.scope = null;
        } else {
          _result.scope = _cursor.getString(_cursorIndexOfScope);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the LiveData path, the statement goes back to the pool as soon as the cursor is
      // closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, since none of the columns mapped here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
