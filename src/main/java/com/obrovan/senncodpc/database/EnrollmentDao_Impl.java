/*
 * Implements EnrollmentDao with three statement adapters that share one column binder, plus one
 * reader used by both query methods. Every write runs in its own transaction. The LiveData query
 * re-runs the reader whenever the enrollment table is invalidated, and the reader turns the row
 * with id 1 into an EnrollmentEntity, or null.
 */
package com.obrovan.senncodpc.database;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EnrollmentDao_Impl implements EnrollmentDao {
  // Shared by the LiveData read and the synchronous read, so both look at the same row.
  private static final String SELECT = "select * from enrollment where id = 1";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EnrollmentEntity> __insertionAdapterOfEnrollmentEntity;

  private final EntityDeletionOrUpdateAdapter<EnrollmentEntity> __deletionAdapterOfEnrollmentEntity;

  private final EntityDeletionOrUpdateAdapter<EnrollmentEntity> __updateAdapterOfEnrollmentEntity;

  public EnrollmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnrollmentEntity = new EntityInsertionAdapter<EnrollmentEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `enrollment` (`id`,`enterpriseId`,`enterpriseName`,`email`,`authToken`,`policyChanged`,`userConsent`,`enrollment_complete_shown`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnrollmentEntity value) {
        bindColumns(stmt, value);
      }
    };
    // Deletes by id alone; the other fields of the passed entity are not compared.
    this.__deletionAdapterOfEnrollmentEntity = new EntityDeletionOrUpdateAdapter<EnrollmentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `enrollment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnrollmentEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEnrollmentEntity = new EntityDeletionOrUpdateAdapter<EnrollmentEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `enrollment` SET `id` = ?,`enterpriseId` = ?,`enterpriseName` = ?,`email` = ?,`authToken` = ?,`policyChanged` = ?,`userConsent` = ?,`enrollment_complete_shown` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnrollmentEntity value) {
        bindColumns(stmt, value);
        // The id is bound twice: parameter 1 sets the new id and parameter 9 picks the row to
        // change. So an entity with id 1 updates row 1 and keeps its id.
        stmt.bindLong(9, value.id);
      }
    };
  }

  // Parameter indexes 1 to 8 follow the column order written in the INSERT and UPDATE statements.
  // Changing one without the other puts values in the wrong columns.
  private static void bindColumns(SupportSQLiteStatement stmt, EnrollmentEntity value) {
    stmt.bindLong(1, value.id);
    bindText(stmt, 2, value.enterpriseId);
    bindText(stmt, 3, value.enterpriseName);
    bindText(stmt, 4, value.email);
    bindText(stmt, 5, value.authToken);
    // Booleans go in as 1 for true and 0 for false, matching the INTEGER NOT NULL columns.
    stmt.bindLong(6, value.policyChanged ? 1 : 0);
    stmt.bindLong(7, value.userConsent ? 1 : 0);
    stmt.bindLong(8, value.enrollment_complete_shown ? 1 : 0);
  }

  // A null string is bound as SQL NULL through bindNull.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final EnrollmentEntity enrollment) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, for example on an ABORT conflict, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnrollmentEntity.insert(enrollment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EnrollmentEntity enrollment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEnrollmentEntity.handle(enrollment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EnrollmentEntity enrollment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEnrollmentEntity.handle(enrollment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<EnrollmentEntity> getEnrollment() {
    // Watches the enrollment table; false means the query does not run inside a transaction. Room
    // calls the Callable off the main thread each time the table changes and posts the result,
    // null included.
    return __db.getInvalidationTracker().createLiveData(new String[]{"enrollment"}, false, new Callable<EnrollmentEntity>() {
      @Override
      public EnrollmentEntity call() {
        return readEnrollment();
      }
    });
  }

  @Override
  public EnrollmentEntity getEnrollmentSync() {
    // Runs on the caller's thread and blocks until the row is read.
    __db.assertNotSuspendingTransaction();
    return readEnrollment();
  }

  private EnrollmentEntity readEnrollment() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row with id 1 gives null, which MainViewModel.destinationFor treats as not enrolled.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final EnrollmentEntity _result = new EnrollmentEntity();
      // Columns are looked up by name, so the cursor's column order does not matter; a missing
      // column throws IllegalArgumentException.
      _result.id = _cursor.getInt(_cursor.getColumnIndexOrThrow("id"));
      _result.enterpriseId = _cursor.getString(_cursor.getColumnIndexOrThrow("enterpriseId"));
      _result.enterpriseName = _cursor.getString(_cursor.getColumnIndexOrThrow("enterpriseName"));
      _result.email = _cursor.getString(_cursor.getColumnIndexOrThrow("email"));
      _result.authToken = _cursor.getString(_cursor.getColumnIndexOrThrow("authToken"));
      _result.policyChanged = _cursor.getInt(_cursor.getColumnIndexOrThrow("policyChanged")) != 0;
      _result.userConsent = _cursor.getInt(_cursor.getColumnIndexOrThrow("userConsent")) != 0;
      _result.enrollment_complete_shown = _cursor.getInt(_cursor.getColumnIndexOrThrow("enrollment_complete_shown")) != 0;
      return _result;
    } finally {
      // Runs on every path, including the early null return, so the cursor is closed and the
      // pooled statement returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column is a plain integer or string and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
