package it.evrinex.mobilerepository.local.repository

import it.evrinex.mobilerepository.local.model.DownloadInfo

/**
 * The local repository of the download info.
 */
interface DownloadInfoLocalRepository {

    /**
     * The save seek status operation (dto overwrite except for expiration fields).
     */
    suspend fun saveSeek(downloadInfo: DownloadInfo)

    /**
     * Save o update the info when the download is in a fresh status (dto overwrite for download fields).
     */
    suspend fun saveDownloadInfo(downloadInfo: DownloadInfo)

    /**
     * The save/update operation.
     */
    suspend fun saveOrUpdateDownloadInfo(downloadInfo: DownloadInfo)

    /**
     * The save/update operation of a list.
     */
    suspend fun saveOrUpdateDownloadInfoList(downloadInfoList: List<DownloadInfo>)


    /**
     * The update (or insert) operation for the User - Download Info.
     */
    suspend fun updateExpirationDate(userId: String, contentId: String, expirationDate: String, daysToExpire: Long, downloadStatus: String)

    /**
     * The delete operation.
     */
    suspend fun deleteDownloadInfo(downloadInfo: DownloadInfo)

    /**
     * The delete operation of a list.
     */
    suspend fun deleteDownloadInfoList(downloadInfoList: List<DownloadInfo>)

    /**
     * The get operation.
     */
    suspend fun getDownloadInfo(userId: String, contentId: String): DownloadInfo?

    /**
     * The get all operation.
     */
    suspend fun getDownloadInfoList(): List<DownloadInfo>

    /**
     * The delete operation for the User - Download Info.
     */
    suspend fun deleteDownloadInfo(userId: String, contentId: String)
}
