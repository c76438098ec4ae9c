/*
 * Declares Room's data access for the download_info table, where rows are found and removed by
 * user id plus content id. Both inserts replace a conflicting row, so saving acts as an upsert.
 * None of the methods suspend, so callers must run them off the main thread.
 */
package it.evrinex.mobilerepository.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import it.evrinex.mobilerepository.local.model.dto.DownloadInfoDTO

@Dao
interface DownloadInfoDao {

    /**
     * REPLACE deletes the conflicting row and inserts the new one, so fields are overwritten, not
     * merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdate(downloadInfoDTO: DownloadInfoDTO)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveOrUpdateAll(downloadInfoDTOList: List<DownloadInfoDTO>)

    /**
     * Matches by the entity's primary key; a DTO with no stored row deletes nothing and raises no
     * error.
     */
    @Delete
    fun delete(downloadInfoDTO: DownloadInfoDTO)

    @Delete
    fun deleteAll(downloadInfoDTOList: List<DownloadInfoDTO>)

    /**
     * Returns null when no row matches; LIMIT 1 keeps only the first if several rows share the
     * pair.
     */
    @Query("SELECT * FROM download_info WHERE user_id = :userId AND content_id = :contentId LIMIT 1")
    fun get(userId: String, contentId: String): DownloadInfoDTO?

    @Query("SELECT * FROM download_info")
    fun getAll(): List<DownloadInfoDTO>

    /**
     * Removes every row matching both ids, unlike delete(dto), which matches by primary key.
     */
    @Query("DELETE FROM download_info WHERE user_id = :userId AND content_id = :contentId")
    fun delete(userId: String, contentId: String)
}
