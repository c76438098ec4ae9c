/*
 * Room database holding only the download_info table, at schema version 1, exposing its data
 * through one DAO that Room implements.
 */
package it.evrinex.mobilerepository.local.db

import androidx.room.Database
import androidx.room.RoomDatabase

import it.evrinex.mobilerepository.local.dao.DownloadInfoDao
import it.evrinex.mobilerepository.local.model.dto.DownloadInfoDTO

/**
 * Changing DownloadInfoDTO's columns alters the schema Room checks against this version.
 */
@Database(entities = [DownloadInfoDTO::class], version = 1, exportSchema = false)
abstract class DradelixMobileDatabase : RoomDatabase() {

    abstract fun downloadInfoDao(): DownloadInfoDao
}
