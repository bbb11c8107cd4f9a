/*
 * Room data-access interface for web history records that uses -1 as a marker value.
 * getUnsyncedCount counts rows with remoteId -1, and getUnsyncedRecords and deleteByUserId treat
 * rows with userId -1 as matching any user. updateSyncState overwrites both fields for one record.
 * Paging, trimming of the oldest ids and keyword search order the same table by createTime.
 * insertRecord, insertRecords, updateRecord and findRecordForDay block the calling thread; the
 * rest are suspend functions.
 */
package com.quatelin.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.quatelin.room.bean.WebHistoryRecordBean;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface WebHistoryRecordDao {
  /**
   * onConflict 1 is REPLACE, so a record with an existing key overwrites the stored one.
   */
  @Insert(
      onConflict = 1
  )
  public abstract void insertRecord(@NotNull WebHistoryRecordBean record);

  /**
   * Offset paging across all users, newest first; with limit 20 and offset 40 it returns the 41st
   * to 60th most recent records.
   */
  @Query(
      value = "select * from WEB_HISTORY_RECORD ORDER BY createTime DESC LIMIT :limit OFFSET :offset"
  )
  public abstract Object getPage(int limit, int offset,
      @NotNull Continuation<? super List<WebHistoryRecordBean>> continuation);

  /**
   * Selects records still carrying remoteId -1 that belong either to userId or to userId -1.
   */
  @Query(
      value = "select * from WEB_HISTORY_RECORD  WHERE (userId = :userId OR userId = -1 ) And remoteId = -1 ORDER BY createTime DESC"
  )
  public abstract Object getUnsyncedRecords(int userId,
      @NotNull Continuation<? super List<WebHistoryRecordBean>> continuation);

  @Query(
      value = "SELECT COUNT(*) FROM WEB_HISTORY_RECORD"
  )
  public abstract Object getTotalCount(@NotNull Continuation<? super Integer> continuation);

  @Query(
      value = "SELECT COUNT(*) FROM WEB_HISTORY_RECORD WHERE remoteId = -1"
  )
  public abstract Object getUnsyncedCount(@NotNull Continuation<? super Integer> continuation);

  /**
   * Also removes records whose userId is -1, not only those of the given user.
   */
  @Query(
      value = "DELETE FROM web_history_record WHERE (userId = :userId OR userId = -1 )"
  )
  public abstract Object deleteByUserId(int userId,
      @NotNull Continuation<? super Unit> continuation);

  @Query(
      value = "DELETE FROM web_history_record WHERE remoteId = :id"
  )
  public abstract Object deleteByRemoteId(int id,
      @NotNull Continuation<? super Unit> continuation);

  @Query(
      value = "DELETE FROM web_history_record WHERE id IN (:ids)"
  )
  public abstract Object deleteByIds(@NotNull List<String> ids,
      @NotNull Continuation<? super Unit> continuation);

  @Insert(
      onConflict = 1
  )
  public abstract void insertRecords(@NotNull List<WebHistoryRecordBean> data);

  @Update(
      onConflict = 1
  )
  public abstract void updateRecord(@NotNull WebHistoryRecordBean record);

  /**
   * Returns the ids of the limit oldest records as a List<String>, the same type that deleteByIds
   * accepts.
   */
  @Query(
      value = "SELECT id FROM web_history_record ORDER BY createTime ASC LIMIT :limit"
  )
  public abstract Object getOldestIds(int limit,
      @NotNull Continuation<? super List<String>> continuation);

  /**
   * Leaves out rows still at remoteId -1 and rows owned by userId -1; the largest remote id comes
   * first.
   */
  @Query(
      value = "SELECT remoteId FROM WEB_HISTORY_RECORD WHERE userId = :userId AND remoteId != -1 ORDER BY remoteId DESC"
  )
  public abstract Object getRemoteIds(int userId,
      @NotNull Continuation<? super List<Integer>> continuation);

  /**
   * Unlike getPage, only rows whose userId equals the argument are paged, so rows with userId -1
   * are excluded.
   */
  @Query(
      value = "select * from WEB_HISTORY_RECORD  WHERE userId = :userId ORDER BY createTime DESC LIMIT :limit OFFSET :offset"
  )
  public abstract Object getPageForUser(int userId, int limit, int offset,
      @NotNull Continuation<? super List<WebHistoryRecordBean>> continuation);

  /**
   * 根据日期范围和URL查询历史记录
   * @param startOfDay 一天的开始时间戳
   * @param endOfDay 一天的结束时间戳
   * @param url 要查询的URL
   * @return 符合条件的最新一条历史记录
   */
  @Query(
      value = "\n        SELECT * FROM web_history_record \n        WHERE createTime >= :startOfDay AND createTime < :endOfDay \n        AND url = :url\n        ORDER BY createTime DESC\n        LIMIT 1\n    "
  )
  public abstract @Nullable WebHistoryRecordBean findRecordForDay(long startOfDay, long endOfDay,
      @NotNull String url);

  /**
   * Once recordId is not -1, the record drops out of getUnsyncedRecords and getUnsyncedCount.
   */
  @Query(
      value = "UPDATE WEB_HISTORY_RECORD SET remoteId = :recordId, userId = :userId WHERE id = :id"
  )
  public abstract Object updateSyncState(int userId, @NotNull String id, int recordId,
      @NotNull Continuation<? super Unit> continuation);

  /**
   * Matches keyWord anywhere in url or title. Url matches sort before title-only matches, and each
   * group runs newest first. For keyWord news, a record from yesterday whose url contains news
   * comes before today's record whose only match is the title News. Any % or _ inside keyWord acts
   * as a LIKE wildcard.
   */
  @Query(
      value = "\n    SELECT * FROM WEB_HISTORY_RECORD \n    WHERE url LIKE '%' || :keyWord || '%' OR title LIKE '%' || :keyWord || '%'\n    ORDER BY \n        CASE \n            WHEN url LIKE '%' || :keyWord || '%' THEN 1\n            WHEN title LIKE '%' || :keyWord || '%' THEN 2\n            ELSE 3 \n        END, \n        createTime DESC\n    "
  )
  public abstract Object searchRecords(@NotNull String keyWord,
      @NotNull Continuation<? super List<WebHistoryRecordBean>> continuation);
}
