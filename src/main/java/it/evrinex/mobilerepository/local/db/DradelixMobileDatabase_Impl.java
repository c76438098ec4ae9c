/*
 * Builds the SQLite database behind DradelixMobileDatabase. Its version-1 schema has the
 * download_info table and Room's master table, which holds the identity hash. createOpenHelper
 * hands Room's open callback to the configured helper factory. Once the database is open, onOpen
 * keeps it and starts the invalidation tracker on download_info. clearAllTables empties the table,
 * and downloadInfoDao creates one DAO on first use and shares it.
 */
package it.evrinex.mobilerepository.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import it.evrinex.mobilerepository.local.dao.DownloadInfoDao;
import it.evrinex.mobilerepository.local.dao.DownloadInfoDao_Impl;

/**
 * The implementation of DradelixMobileDatabase that Room's annotation processor generates in a real
 * build (the build here runs no annotation processor): version 1, the table download_info.
 */
public final class DradelixMobileDatabase_Impl extends DradelixMobileDatabase {
  /**
   * Written into the master table when the tables are created, and passed to RoomOpenHelper both
   * as the identity hash and as the legacy hash to check against the stored value on open.
   */
  private static final String IDENTITY_HASH = "download_info_v1";

  /**
   * volatile so that the unlocked first check in downloadInfoDao sees either null or a fully built
   * DAO.
   */
  private volatile DownloadInfoDao _downloadInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key (user_id, content_id) is what the DAO's INSERT OR REPLACE
        // replaces on and what its deletes match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`user_id` TEXT NOT NULL, `content_id` TEXT NOT NULL, `firstTimeSeen` INTEGER, `userProgressPercent` INTEGER, `userProgressSec` INTEGER, `expirationDate` TEXT, `daysToExpire` INTEGER, `downloadStatus` TEXT, PRIMARY KEY(`user_id`, `content_id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `download_info`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Always reports the schema as valid, without comparing it to the table on disk.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names watched for changes; they must match the tables that createAllTables makes.
    return new InvalidationTracker(this, "download_info");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: a full WAL checkpoint, then VACUUM to give back the freed
      // space, but only when no outer transaction is open, because SQLite refuses VACUUM inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadInfoDao downloadInfoDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from each building one.
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    }
    synchronized (this) {
      if (_downloadInfoDao == null) {
        _downloadInfoDao = new DownloadInfoDao_Impl(this);
      }
      return _downloadInfoDao;
    }
  }
}
