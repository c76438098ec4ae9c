/*
 * Stores and reads download records of the download_info table, one per pair of user_id and
 * content_id, on a Room database. Saves go through an INSERT OR REPLACE adapter that binds all
 * eight columns. Deletes go through an adapter, or a shared statement, that binds only the two key
 * columns. Each write runs in its own transaction, which is committed only if
 * setTransactionSuccessful is reached. Reads take a pooled RoomSQLiteQuery, map rows with read,
 * and close the cursor and release the query in finally.
 */
package it.evrinex.mobilerepository.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import it.evrinex.mobilerepository.local.model.dto.DownloadInfoDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of DownloadInfoDao that Room's annotation processor generates in a real build
 * (the build here runs no annotation processor): the table download_info of DownloadInfoDTO.
 */
public final class DownloadInfoDao_Impl implements DownloadInfoDao {
  /**
   * Owns every statement below; all three are built on it in the constructor and share its
   * transactions.
   */
  private final RoomDatabase __db;

  /**
   * Because of INSERT OR REPLACE, saving a DTO whose (user_id, content_id) already exists replaces
   * that row instead of failing, so one call serves as both insert and update.
   */
  private final EntityInsertionAdapter<DownloadInfoDTO> __insertionAdapterOfDownloadInfoDTO;

  private final EntityDeletionOrUpdateAdapter<DownloadInfoDTO> __deletionAdapterOfDownloadInfoDTO;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DownloadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadInfoDTO = new EntityInsertionAdapter<DownloadInfoDTO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `download_info` (`user_id`,`content_id`,`firstTimeSeen`,`userProgressPercent`,`userProgressSec`,`expirationDate`,`daysToExpire`,`downloadStatus`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfoDTO value) {
        // The two key columns are NOT NULL in the table, so they are bound directly; the six other
        // columns go through the null-aware helpers, so a missing value becomes SQL NULL.
        stmt.bindString(1, value.getUserId());
        stmt.bindString(2, value.getContentId());
        bindLong(stmt, 3, value.getFirstTimeSeen());
        // userProgressPercent is an Integer, widened to long only when present; for example 75
        // binds as 75L, while null is checked first because longValue on null would throw.
        bindLong(stmt, 4, value.getUserProgressPercent() == null ? null : value.getUserProgressPercent().longValue());
        bindLong(stmt, 5, value.getUserProgressSec());
        bindString(stmt, 6, value.getExpirationDate());
        bindLong(stmt, 7, value.getDaysToExpire());
        bindString(stmt, 8, value.getDownloadStatus());
      }
    };
    // Matches rows on the composite key alone, so the DTO's other fields play no part in what is
    // deleted.
    this.__deletionAdapterOfDownloadInfoDTO = new EntityDeletionOrUpdateAdapter<DownloadInfoDTO>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_info` WHERE `user_id` = ? AND `content_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfoDTO value) {
        stmt.bindString(1, value.getUserId());
        stmt.bindString(2, value.getContentId());
      }
    };
    // Compiled once and lent out by acquire/release for delete(userId, contentId), instead of
    // building a new statement on each call.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM download_info WHERE user_id = ? AND content_id = ?";
      }
    };
  }

  /**
   * Binds SQL NULL for a missing value, else the value, at a 1-based parameter index.
   */
  private static void bindLong(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void saveOrUpdate(final DownloadInfoDTO downloadInfoDTO) {
    // Throws if the calling thread is inside a suspending transaction, before any transaction is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfDownloadInfoDTO.insert(downloadInfoDTO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveOrUpdateAll(final List<DownloadInfoDTO> downloadInfoDTOList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every row is written or none is.
      __insertionAdapterOfDownloadInfoDTO.insert(downloadInfoDTOList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadInfoDTO downloadInfoDTO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownloadInfoDTO.handle(downloadInfoDTO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<DownloadInfoDTO> downloadInfoDTOList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row of each DTO by its key; a DTO with no matching row deletes nothing and
      // raises no error.
      __deletionAdapterOfDownloadInfoDTO.handleMultiple(downloadInfoDTOList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String userId, final String contentId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and is released in finally, after
    // endTransaction, so it goes back to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindString(1, userId);
    _stmt.bindString(2, contentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public DownloadInfoDTO get(final String userId, final String contentId) {
    // The key is the table's primary key, so at most one row can match; 2 is the number of bind
    // arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_info WHERE user_id = ? AND content_id = ? LIMIT 1", 2);
    _statement.bindString(1, userId);
    _statement.bindString(2, contentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing record gives null rather than an exception.
      return _cursor.moveToFirst() ? read(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfoDTO> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_info", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the cursor's row count, so it never grows while rows are added.
      final List<DownloadInfoDTO> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Columns are found by name with getColumnIndexOrThrow, so a missing column throws. Nullable
   * INTEGER columns are checked with isNull first, so a NULL stays null instead of being read as a
   * number.
   */
  private static DownloadInfoDTO read(Cursor cursor) {
    return new DownloadInfoDTO(
        cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
        cursor.getString(cursor.getColumnIndexOrThrow("content_id")),
        longOrNull(cursor, "firstTimeSeen"),
        cursor.isNull(cursor.getColumnIndexOrThrow("userProgressPercent")) ? null : cursor.getInt(cursor.getColumnIndexOrThrow("userProgressPercent")),
        longOrNull(cursor, "userProgressSec"),
        cursor.getString(cursor.getColumnIndexOrThrow("expirationDate")),
        longOrNull(cursor, "daysToExpire"),
        cursor.getString(cursor.getColumnIndexOrThrow("downloadStatus")));
  }

  /**
   * One shared path for the three nullable long columns; the Long is boxed only when the value is
   * present.
   */
  private static Long longOrNull(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }
}
