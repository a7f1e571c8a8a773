/*
 * Concrete AppDb. It creates the three tables through RoomOpenHelper and builds the invalidation
 * tracker that drives the DAOs' LiveData. Each DAO is created once, on first request. onOpen is
 * where Room receives the open database and starts invalidation tracking for enrollment, oauth and
 * policies.
 */
package com.obrovan.senncodpc.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  // Volatile so that the double-checked creation below publishes a fully constructed DAO to other
  // threads.
  private volatile EnrollmentDao _enrollmentDao;

  private volatile OAuthDao _oAuthDao;

  private volatile PolicyDao _policyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 here matches the version in AppDb's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Booleans are stored as INTEGER NOT NULL 0 or 1, and strings as nullable TEXT. id is the
        // primary key, so each table holds at most one row per id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `enrollment` (`id` INTEGER NOT NULL, `enterpriseId` TEXT, `enterpriseName` TEXT, `email` TEXT, `authToken` TEXT, `policyChanged` INTEGER NOT NULL, `userConsent` INTEGER NOT NULL, `enrollment_complete_shown` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `oauth` (`id` INTEGER NOT NULL, `access_token` TEXT, `token_type` TEXT, `refresh_token` TEXT, `expires_in` INTEGER NOT NULL, `scope` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policies` (`id` INTEGER NOT NULL, `name` TEXT, `version` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `enrollment`");
        _db.execSQL("DROP TABLE IF EXISTS `oauth`");
        _db.execSQL("DROP TABLE IF EXISTS `policies`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database and starts invalidation tracking, which LiveData queries need
        // in order to re-run after writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid for every database without inspecting it.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "obrovan-emm-1", "obrovan-emm-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views; only the three listed tables are
    // tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "enrollment", "oauth", "policies");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. The three deletes share one transaction, so if one fails,
    // endTransaction rolls the others back.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `enrollment`");
      _db.execSQL("DELETE FROM `oauth`");
      _db.execSQL("DELETE FROM `policies`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public EnrollmentDao enrollmentDao() {
    if (_enrollmentDao == null) {
      synchronized (this) {
        if (_enrollmentDao == null) {
          _enrollmentDao = new EnrollmentDao_Impl(this);
        }
      }
    }
    return _enrollmentDao;
  }

  @Override
  public OAuthDao oAuthDao() {
    if (_oAuthDao == null) {
      synchronized (this) {
        if (_oAuthDao == null) {
          _oAuthDao = new OAuthDao_Impl(this);
        }
      }
    }
    return _oAuthDao;
  }

  @Override
  public PolicyDao policyDao() {
    if (_policyDao == null) {
      synchronized (this) {
        if (_policyDao == null) {
          _policyDao = new PolicyDao_Impl(this);
        }
      }
    }
    return _policyDao;
  }
}
