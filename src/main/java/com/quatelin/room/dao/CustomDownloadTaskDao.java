/*
 * Room data-access interface for download tasks stored in DOWNLOAD_BEAN. Inserts replace rows with
 * the same primary key, and updates and deletes match rows by primary key. Reads return tasks
 * oldest createTime first, either all at once or one page at a time. Every method suspends except
 * deleteTask, which runs on the calling thread.
 */
package com.quatelin.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import com.quatelin.room.bean.CustomDownLoadTask;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface CustomDownloadTaskDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertTasks(@NotNull List<CustomDownLoadTask> tasks, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertTask(@NotNull CustomDownLoadTask task, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    /**
     * Blocking delete matched by primary key; a task that is not in the table is ignored.
     */
    @Delete
   void deleteTask(@NotNull CustomDownLoadTask customDownLoadTask);

    @Update
    Object updateTask(@NotNull CustomDownLoadTask task, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    /**
     * Rows without a matching primary key are skipped, so this never adds tasks; insertTasks is
     * the way to add new ones.
     */
    @Update
    Object updateTasks(@NotNull List<CustomDownLoadTask> tasks, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    @Delete
    Object deleteTasks(@NotNull List<CustomDownLoadTask> tasks, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    @androidx.room.Query("select * from DOWNLOAD_BEAN ORDER BY createTime ASC")
    Object getAllTasks(@NotNull kotlin.coroutines.Continuation<? super List<CustomDownLoadTask>> $completion);

    /**
     * Example: limit 20 and offset 40 skip the first 40 tasks by createTime and return tasks 41 to
     * 60. An offset past the end gives an empty list.
     */
    @androidx.room.Query("select * from DOWNLOAD_BEAN ORDER BY createTime ASC LIMIT :limit OFFSET :offset")
    Object getTasksPage(int limit, int offset, @NotNull kotlin.coroutines.Continuation<? super List<CustomDownLoadTask>> $completion);
}
