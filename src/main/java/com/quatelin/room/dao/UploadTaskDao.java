/*
 * Room data-access interface for the upload_task table. New tasks enter through insertTask,
 * existing ones change through saveTasks or updateTask, and rows are removed by entity, userId,
 * uploadId or createTime. Reads fetch one task by fileUuid, the rows with uploadStatus 5 across
 * all users, or one user's tasks newest first. All methods suspend except deleteByUserId, which
 * blocks the calling thread.
 */
package com.quatelin.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.quatelin.room.bean.UploadTask;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface UploadTaskDao {

    /**
     * 批量更新上传任务
     */
    @Update
    Object saveTasks(@NotNull List<UploadTask> tasks, @NotNull Continuation<? super kotlin.Unit> $completion);

    /**
     * Resolves to the new row's id as a Long. With REPLACE, a clashing primary key or unique value
     * deletes the old row first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertTask(@NotNull UploadTask task, @NotNull Continuation<? super Long> $completion);

    /**
     * Matches by primary key, so a task that was never inserted is not saved here.
     */
    @Update
    Object updateTask(@NotNull UploadTask task, @NotNull Continuation<? super kotlin.Unit> $completion);

    @Delete
    Object deleteTasks(@NotNull List<UploadTask> tasks, @NotNull Continuation<? super kotlin.Unit> $completion);

    /**
     * Runs on the calling thread, not as a suspending call.
     */
    @Query("DELETE FROM upload_task WHERE userId = :userId")
    void deleteByUserId(int userId);

    /**
     * The Integer counts the deleted rows and is 0 when no uploadId matched.
     */
    @Query("DELETE FROM upload_task WHERE uploadId IN (:uploadIds)")
    Object deleteByUploadIds(@NotNull List<Integer> uploadIds, @NotNull Continuation<? super Integer> $completion);

    /**
     * createTime serves as the key here, so every task sharing a listed createTime is removed.
     */
    @Query("DELETE FROM upload_task WHERE createTime IN (:createTimes)")
    Object deleteByCreateTimes(@NotNull List<Long> createTimes, @NotNull Continuation<? super Integer> $completion);


    /**
     * Null when no task has this fileUuid; if several do, Room returns the first row.
     */
    @androidx.room.Query("select * FROM upload_task WHERE fileUuid == :fileUuid")
    @Nullable
    Object getTaskByFileUuid(@NotNull String fileUuid, @NotNull Continuation<? super UploadTask> $completion);

    /**
     * Not limited to one user, unlike getTasksByUserId.
     */
    @androidx.room.Query("select * FROM upload_task WHERE uploadStatus == 5")
    Object getFailedTasks(@NotNull Continuation<? super List<UploadTask>> $completion);

    @Query("select * from upload_task WHERE userId = :userId ORDER BY createTime DESC")
    Object getTasksByUserId(int userId, @NotNull Continuation<? super List<UploadTask>> $completion);
}
