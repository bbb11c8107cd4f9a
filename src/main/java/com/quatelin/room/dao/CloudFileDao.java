/*
 * Room data-access interface for the CLOUD_FILE table, which caches each user's cloud items as a
 * tree linked by parentId, and for sync records read by userId from CLOUD_FILE_SYNC_RECORD. Most
 * methods suspend: they take a Continuation and Room delivers the result through it.
 * searchMediaFiles and the LiveData query are the exceptions and return their results directly.
 * Browse and search reads share one ordering scheme chosen by a sortType from 0 to 5, and
 * DefaultImpls supplies sortType 0 when loadAudioData is called without it.
 */
package com.quatelin.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.quatelin.room.bean.CloudFileSyncRecord;
import com.quatelin.room.bean.CloudItem;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface CloudFileDao {

    /**
     * REPLACE deletes any existing row that clashes on the primary key or a unique index and then
     * inserts the new one, so re-saving items overwrites cached rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public Object insertItems(@NotNull List<CloudItem> items, @NotNull Continuation<? super Unit> $completion);

    /**
     * Matches the row by the item's primary key, and an item with no stored row changes nothing.
     * With REPLACE, an update that breaks a unique constraint removes the clashing row instead of
     * aborting.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public Object updateItem(@NotNull CloudItem item, @NotNull Continuation<? super Unit> $completion);


    /**
     * Deletes only when both userId and id match, so an id stored under another user stays. The
     * item's children are not removed by this query.
     */
    @androidx.room.Query("DELETE FROM CLOUD_FILE WHERE userId = :userId AND id = :id")
    Object deleteItem(int userId, int id, @NotNull Continuation<? super kotlin.Unit> $completion);

    /**
     * An empty ids list expands to an empty IN list, which matches no row.
     */
    @androidx.room.Query("DELETE FROM CLOUD_FILE WHERE userId = :userId AND id IN (:ids)")
    Object deleteItems(int userId, @NotNull List<Integer> ids, @NotNull Continuation<? super kotlin.Unit> $completion);

    /**
     * Resolves to 0 when the user has no rows, never null.
     */
    @Query("SELECT COUNT(*) FROM CLOUD_FILE WHERE userId = :userId")
    Object countItems(int userId, @NotNull Continuation<? super Integer> $completion);


    /**
     * Looks up by id alone, without a userId filter, and resolves to null when no row has that id.
     */
    @androidx.room.Query("SELECT name FROM CLOUD_FILE WHERE id = :parentId")
    @Nullable
    Object getFileName(int parentId, @NotNull Continuation<? super String> $completion);


    /**
     * Folders always come first. Each CASE yields NULL unless its sortType matches, so only one
     * key applies. For example, 2 sorts by name descending and 5 by totalSize ascending. A value
     * outside 0–5 leaves only the folder-first key.
     */
    @androidx.room.Query("\n    SELECT * FROM CLOUD_FILE \n    WHERE userId = :userId AND parentId = :parentId\n    ORDER BY\n            CASE WHEN folderCheck = 1 THEN 0 ELSE 1 END,\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC\n    ")
    Object loadFolderContents(int userId, int parentId, int sortType, @NotNull Continuation<? super List<CloudItem>> $completion);

    /**
     * Keeps only folder rows (folderCheck = 1) directly under parentId, newest updateTime first,
     * and skips the files that loadFolderContents would also return.
     */
    @androidx.room.Query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND parentId = :parentId  AND folderCheck = 1 ORDER BY updateTime DESC")
    Object loadFolders(int userId, int parentId, @NotNull Continuation<? super List<CloudItem>> $completion);

    /**
     * Spans every folder of the user rather than one parent, and returns rows with mediaType 1 or
     * 2 newest captureTime first.
     */
    @androidx.room.Query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND (mediaType = 1 OR mediaType = 2 ) ORDER BY captureTime DESC")
    Object loadPhotosAndVideos(int userId, @NotNull Continuation<? super List<CloudItem>> $completion);


    /**
     * Has no ORDER BY, so rows come back in whatever order SQLite produces.
     */
    @androidx.room.Query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND folderType = 5")
    Object loadSpecialFolders(int userId, @NotNull Continuation<? super List<CloudItem>> $completion);

    /**
     * Covers the same scope as loadPhotosAndVideos but only mediaType 2, ordered by updateTime
     * instead of captureTime.
     */
    @androidx.room.Query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND mediaType = 2 ORDER BY updateTime DESC")
    Object loadVideoData(int userId, @NotNull Continuation<? super List<CloudItem>> $completion);


    /**
     * Applies the six sortType keys of loadFolderContents without the folder-first key, across all
     * of the user's folders. Callers that omit sortType go through DefaultImpls and get 0, which
     * is newest updateTime first.
     */
    @androidx.room.Query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND mediaType = 3 ORDER BY\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC")
    Object loadAudioData(int userId, int sortType, @NotNull Continuation<? super List<CloudItem>> $completion);

    /**
     * LIMIT 1 keeps the result to one row, and it is null when no row has this id for this user.
     * The parameters come in the order userId, then id.
     */
    @Query("SELECT * FROM cloud_file WHERE id = :id AND userId = :userId LIMIT 1")
    @Nullable
    Object getItemById( int userId, int id,@NotNull Continuation<? super CloudItem> $completion);


    /**
     * A null keyWord drops the name filter and returns every item of the user. Otherwise name must
     * contain keyWord, where SQLite LIKE matches ASCII letters case-insensitively and treats % or
     * _ in keyWord as wildcards. Example: keyWord "doc" with sortType 3 returns matching folders
     * by name A to Z, then matching files A to Z.
     */
    @Query("SELECT * FROM cloud_file WHERE (:keyWord IS NULL OR name LIKE '%' || :keyWord || '%') AND userId = :userId  ORDER BY\n            CASE WHEN folderCheck = 1 THEN 0 ELSE 1 END,\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC")
    Object searchFiles(int userId, @Nullable String keyWord, int sortType, @NotNull Continuation<? super List<CloudItem>> $completion);

    /**
     * Uses the same keyword and sort rules as searchFiles but keeps folders only, so the
     * folder-first key has nothing to separate and is left out.
     */
    @Query("SELECT * FROM cloud_file WHERE (:keyWord IS NULL OR name LIKE '%' || :keyWord || '%') AND folderCheck = 1 AND userId = :userId  ORDER BY\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC")
    Object searchFolders(int userId, @Nullable String keyWord, int sortType, @NotNull Continuation<? super List<CloudItem>> $completion);

    /**
     * Runs the query on the calling thread and returns the list directly. It keeps non-folder rows
     * whose mediaType is in mediaTypes. Example: mediaTypes [1, 2] with sortType 4 gives those
     * rows largest totalSize first.
     */
    @Query("SELECT * FROM cloud_file WHERE (:keyWord IS NULL OR name LIKE '%' || :keyWord || '%') AND mediaType IN (:mediaTypes) AND folderCheck != 1 AND userId = :userId  ORDER BY\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC")
    @NotNull
    List<CloudItem> searchMediaFiles(@NotNull List<Integer> mediaTypes, int userId, @Nullable String keyWord, int sortType);

    /**
     * Inserting with REPLACE makes this create the record or overwrite the one with the same
     * primary key in a single call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object upsertSyncRecord(@NotNull CloudFileSyncRecord record, @NotNull Continuation<? super Unit> continuation);

    /**
     * Null when the user has no sync record; if several rows share the userId, Room returns the
     * first one.
     */
    @androidx.room.Query("SELECT * FROM CLOUD_FILE_SYNC_RECORD WHERE userId = :userId")
    @Nullable
    Object getSyncRecord(int userId, @NotNull Continuation<? super CloudFileSyncRecord> $completion);

    /**
     * Changes only an existing row matched by primary key and inserts nothing. The Integer is the
     * number of rows updated, so it is 0 when the record was never stored.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    Object insertSyncRecord(@NotNull CloudFileSyncRecord record, @NotNull Continuation<? super Integer> $completion);

    /**
     * Sets the parentId of every listed id and stamps updateTime with SQLite's current Unix time
     * in seconds. The match is by id only, with no userId filter.
     */
    @androidx.room.Query("\n    UPDATE cloud_file \n    SET parentId = :newParentId, \n        updateTime = strftime('%s', 'now') \n    WHERE id IN (:ids)\n")
    Object moveItems(@NotNull List<Integer> ids, int newParentId, @NotNull Continuation<? super kotlin.Unit> $completion);


    /**
     * Returns the direct children of all given parents in one query, one level deep. Reaching
     * deeper levels takes further calls with the returned ids.
     */
    @androidx.room.Query("SELECT * FROM cloud_file WHERE parentId IN (:ids) And userId = :userId")
    Object getChildrenByParentIds(int userId, @NotNull List<Integer> ids, @NotNull Continuation<? super List<CloudItem>> $completion);


    /**
     * Returns every row of the user regardless of parent, with no defined order.
     */
    @Query("SELECT * FROM cloud_file WHERE userId = :userId")
    Object loadAllFiles(int userId, @NotNull Continuation<? super List<CloudItem>> $completion);

    /**
     * Removes the given children of one folder, for any user.
     */
    @Query("DELETE FROM cloud_file WHERE id IN (:ids) AND parentId = :parentId")
    Object deleteChildItems(@NotNull List<Integer> ids, int parentId, @NotNull Continuation<? super kotlin.Unit> $completion);

    /**
     * Every cached row of every user, refreshed on each change to cloud_file.
     */
    @Query("SELECT * FROM cloud_file")
    @NotNull
    androidx.lifecycle.LiveData<List<CloudItem>> getAllCloudItemListLive();

    /**
     * Static helper that resolves loadAudioData's default sortType before calling the interface
     * method.
     */
    final class DefaultImpls {
        /**
         * A non-null altContinuation marks a super call, which this path rejects with
         * UnsupportedOperationException.
         */
        public static Object loadAudioData(CloudFileDao $this, int userId, int sortType, Continuation continuation, int mask, Object altContinuation) {
            if (altContinuation != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadAudioData");
            } else {
                // Bit 2 of the mask marks sortType as omitted; it then defaults to 0.
                int sortTypeOmitted = mask & 2;
                int resolvedSortType;
                // Example: mask 2 with sortType 4 still yields 0, because the passed value is
                // ignored once the bit is set, while mask 0 keeps 4.
                if (sortTypeOmitted != 0) {
                    resolvedSortType = 0;
                } else {
                    resolvedSortType = sortType;
                }

                return $this.loadAudioData(userId, resolvedSortType, continuation);
            }
        }
    }
}
