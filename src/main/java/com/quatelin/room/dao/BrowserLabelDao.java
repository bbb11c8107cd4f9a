/*
 * Room data-access interface for the browser_label table, where the column updates, the delete and
 * the lookup address a label by its createTime value. Every method except getAllLabelsLive takes a
 * Kotlin Continuation, so it is a suspend function whose Object return carries either the result
 * or a suspension marker. getAllLabelsLive instead returns LiveData, which Room re-emits whenever
 * the table changes.
 */
package com.quatelin.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.quatelin.room.bean.Label;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface BrowserLabelDao {
  /**
   * onConflict 1 is Room's REPLACE strategy, so inserting a label whose key already exists
   * overwrites the stored row; the Long result is the row id written.
   */
  @Insert(
      onConflict = 1
  )
  public abstract Object insertLabel(@NotNull Label label, @NotNull Continuation<? super Long> continuation);

  @Update
  public abstract Object updateLabel(@NotNull Label label, @NotNull Continuation<? super Integer> continuation);

  /**
   * Same REPLACE behaviour applied to a whole batch, with no ids returned.
   */
  @Insert(
      onConflict = 1
  )
  public abstract Object insertLabels(@NotNull List<Label> list,
      @NotNull Continuation<? super Unit> continuation);

  /**
   * The Integer result is the number of rows renamed: 0 when no label has that createTime, and
   * more than one if several labels share it.
   */
  @Query(
      value = "update browser_label set title=:title where createTime=:createTime"
  )
  public abstract Object updateTitle(long createTime, @NotNull String title,
      @NotNull Continuation<? super Integer> continuation);

  @Query(
      value = "update browser_label set url=:url where createTime=:createTime"
  )
  public abstract Object updateUrl(long createTime, @NotNull String url,
      @NotNull Continuation<? super Integer> continuation);

  @Query(
      value = "update browser_label set snapshot=:snapshot where createTime=:createTime"
  )
  public abstract Object updateSnapshot(long createTime, @NotNull String snapshot,
      @NotNull Continuation<? super Integer> continuation);

  @Query(
      value = "update browser_label set iconUrl=:iconUrl where createTime=:createTime"
  )
  public abstract Object updateIconUrl(long createTime, @NotNull String iconUrl,
      @NotNull Continuation<? super Integer> continuation);

  @Update
  public abstract Object updateLabels(@NotNull List<Label> list,
      @NotNull Continuation<? super Unit> continuation);

  /**
   * Emits labels oldest first by createTime; holde is only a table alias and changes nothing.
   */
  @Query(
      value = "SELECT * FROM browser_label holde ORDER BY createTime ASC"
  )
  public abstract @NotNull LiveData<List<Label>> getAllLabelsLive();

  /**
   * Has no ORDER BY, so unlike getAllLabelsLive the list order is whatever SQLite returns.
   */
  @Query(
      value = "SELECT * FROM browser_label"
  )
  public abstract Object getAllLabels(@NotNull Continuation<? super List<Label>> continuation);

  @Delete
  public abstract Object deleteLabel(@NotNull Label label,
      @NotNull Continuation<? super Integer> continuation);

  @Query(
      value = "delete from browser_label where createTime =:createTime "
  )
  public abstract Object deleteByCreateTime(long createTime,
      @NotNull Continuation<? super Unit> continuation);

  @Query(
      value = "delete from browser_label "
  )
  public abstract Object deleteAll(@NotNull Continuation<? super Unit> continuation);

  /**
   * Resolves to null when no row has that createTime.
   */
  @Query(
      value = "SELECT * FROM browser_label where createTime =:createTime"
  )
  public abstract @Nullable Object getByCreateTime(long createTime,
      @NotNull Continuation<? super Label> continuation);

  @Query(
      value = "SELECT COUNT(*) FROM browser_label"
  )
  public abstract Object getCount(@NotNull Continuation<? super Integer> continuation);

  /**
   * Returns every row whose curLabel column equals 1, so the list may hold zero, one or several
   * labels.
   */
  @Query(
      value = "SELECT * FROM browser_label where curLabel = 1"
  )
  public abstract Object getCurrentLabels(@NotNull Continuation<? super List<Label>> continuation);
}
