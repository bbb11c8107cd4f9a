/*
 * Room data-access interface for TS_DOWNLOAD_BEAN, where each row is one segment of a download
 * grouped under a string parentId. Segments are inserted one at a time with REPLACE and updated by
 * primary key. They are read back per parentId in ascending tsIndex order, so they come in
 * sequence. getUnfinishedSegments narrows that list to rows whose downloadStatus is not 1, and
 * deleteSegmentsByParentId clears a whole group in one statement.
 */
package com.quatelin.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.quatelin.room.bean.TsDownLoadTask;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface TsDownloadTaskDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertSegment(@NotNull TsDownLoadTask segment, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    /**
     * Each segment is matched by primary key, so the entities must already have been loaded; rows
     * not in the table are ignored.
     */
    @Delete
    Object deleteSegments(@NotNull List<TsDownLoadTask> segments, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    @Update
    Object updateSegment(@NotNull TsDownLoadTask segment, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    /**
     * Example: segments with tsIndex 0, 1 and 2, where only 1 has downloadStatus 1, yield 0 then
     * 2.
     */
    @androidx.room.Query("SELECT * FROM TS_DOWNLOAD_BEAN WHERE parentId = :id AND downloadStatus != 1 ORDER BY tsIndex ASC")
    Object getUnfinishedSegments(@NotNull String id, @NotNull kotlin.coroutines.Continuation<? super List<TsDownLoadTask>> $completion);

    @androidx.room.Query("SELECT * FROM TS_DOWNLOAD_BEAN WHERE parentId = :id ORDER BY tsIndex ASC")
    Object getSegmentsByParentId(@NotNull String id, @NotNull kotlin.coroutines.Continuation<? super List<TsDownLoadTask>> $completion);


    /**
     * Removes every segment of one parent without loading them first, unlike deleteSegments.
     */
    @Query("DELETE FROM TS_DOWNLOAD_BEAN WHERE parentId = :id")
    Object deleteSegmentsByParentId(@NotNull String id, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

}
