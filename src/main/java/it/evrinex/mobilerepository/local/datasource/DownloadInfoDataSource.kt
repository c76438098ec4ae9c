/*
 * Forwards each download-info operation one-to-one to the injected DAO, exposing it as a suspend
 * function. The suspend modifier does not switch threads: each body calls the blocking DAO
 * directly, so callers must choose a background dispatcher.
 */
package it.evrinex.mobilerepository.local.datasource

import it.evrinex.mobilerepository.local.dao.DownloadInfoDao
import it.evrinex.mobilerepository.local.model.dto.DownloadInfoDTO

class DownloadInfoDataSource(private val downloadInfoDao: DownloadInfoDao) {

    suspend fun saveOrUpdate(downloadInfoDTO: DownloadInfoDTO) = downloadInfoDao.saveOrUpdate(downloadInfoDTO)

    suspend fun saveOrUpdateAll(downloadInfoDTOList: List<DownloadInfoDTO>) = downloadInfoDao.saveOrUpdateAll(downloadInfoDTOList)

    suspend fun delete(downloadInfoDTO: DownloadInfoDTO) = downloadInfoDao.delete(downloadInfoDTO)

    suspend fun deleteAll(downloadInfoDTOList : List<DownloadInfoDTO>) = downloadInfoDao.deleteAll(downloadInfoDTOList)

    /**
     * Passes the DAO's nullable result through unchanged; null means no row for that pair.
     */
    suspend fun get(userId : String, contentId: String) = downloadInfoDao.get(userId, contentId)

    suspend fun getAll() = downloadInfoDao.getAll()

    /**
     * Mirrors the DAO overloads: the id form deletes by query, the DTO form by primary key.
     */
    suspend fun delete(userId : String, contentId: String) = downloadInfoDao.delete(userId, contentId)
}
