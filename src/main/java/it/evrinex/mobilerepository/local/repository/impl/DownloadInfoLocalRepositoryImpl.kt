package it.evrinex.mobilerepository.local.repository.impl

import android.util.Log
import it.evrinex.mobilerepository.local.datasource.DownloadInfoDataSource
import it.evrinex.mobilerepository.local.model.DownloadInfo
import it.evrinex.mobilerepository.local.model.dto.DownloadInfoDTO
import it.evrinex.mobilerepository.local.model.dto.toDto
import it.evrinex.mobilerepository.local.model.dto.toModel
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import java.util.Date

/**
 * The Download Info implementation.
 */
class DownloadInfoLocalRepositoryImpl(private val downloadInfoDataSource: DownloadInfoDataSource) :
    DownloadInfoLocalRepository {


    /**
     * The save seek status operation (dto overwrite except for expiration fields).
     */
    override suspend fun saveSeek(downloadInfo: DownloadInfo) {
        //retrieve existing dto
        val dwnDto = downloadInfoDataSource.get(
            downloadInfo.userId,
            downloadInfo.contentId
        )
        //update
        if (dwnDto != null && dwnDto.firstTimeSeen == null) {
            // The timestamp is set only on the first seek of a stored record and kept on later
            // seeks; a record created below takes firstTimeSeen from the model instead.
            dwnDto.firstTimeSeen = Date().time
        }
        // Only the progress fields are copied onto a stored record, so its expiration date,
        // daysToExpire and download status survive.
        dwnDto?.userProgressSec = downloadInfo.userProgressSec
        dwnDto?.userProgressPercent = downloadInfo.userProgressPercent
        //save - overwrite
        val dtoToStore = dwnDto ?: downloadInfo.toDto()
        Log.i("DWNL_TEMP12", "saveSeek - $dtoToStore")
        // The whole DTO is written back, so fields not set above keep their stored values.
        downloadInfoDataSource.saveOrUpdate(dtoToStore)
    }

    /**
     * Save o update the info when the download is in a fresh status (dto overwrite for download fields).
     */
    override suspend fun saveDownloadInfo(downloadInfo: DownloadInfo) {
        //retrieve existing dto
        val dwnDto = downloadInfoDataSource.get(
            downloadInfo.userId,
            downloadInfo.contentId
        )
        //create if missing
        if (dwnDto == null) {
            Log.i("DWNL_TEMP12", "saveDownloadInfo - $downloadInfo")
            // With no stored record, the whole model is saved as given, including its progress and
            // firstTimeSeen.
            saveOrUpdateDownloadInfo(downloadInfo)
            return
        }
        //update if existing
        dwnDto.expirationDate = downloadInfo.expirationDate
        dwnDto.daysToExpire = downloadInfo.daysToExpire
        dwnDto.downloadStatus = downloadInfo.downloadStatus
        // A fresh download clears firstTimeSeen, so the next saveSeek stamps the time again;
        // progress fields are kept as they were.
        dwnDto.firstTimeSeen = null
        //save - overwrite
        Log.i("DWNL_TEMP12", "saveDownloadInfo - $dwnDto")
        downloadInfoDataSource.saveOrUpdate(dwnDto)
    }

    /**
     * The save/update operation.
     */
    override suspend fun saveOrUpdateDownloadInfo(downloadInfo: DownloadInfo) {
        val dto = downloadInfo.toDto()
        downloadInfoDataSource.saveOrUpdate(dto)
    }

    /**
     * The save/update operation of a list.
     */
    override suspend fun saveOrUpdateDownloadInfoList(downloadInfoList: List<DownloadInfo>) {
        val dtoList = downloadInfoList.map { it.toDto() }
        downloadInfoDataSource.saveOrUpdateAll(dtoList)
    }

    /**
     * The update operation.
     */
    override suspend fun updateExpirationDate(userId: String, contentId: String, expirationDate: String, daysToExpire: Long, downloadStatus: String) {
        //retrieve existing dto
        val dwnDto = downloadInfoDataSource.get(userId, contentId)
        //update
        dwnDto?.expirationDate = expirationDate
        dwnDto?.daysToExpire = daysToExpire
        dwnDto?.downloadStatus = downloadStatus
        //save - overwrite
        val dtoToStore = dwnDto ?: DownloadInfoDTO(userId = userId, contentId = contentId, userProgressSec = null,
            userProgressPercent = null, firstTimeSeen = null, expirationDate = expirationDate, daysToExpire = daysToExpire, downloadStatus = downloadStatus)
        // With no stored record, a new one is built with no progress and no firstTimeSeen, so the
        // next saveSeek stamps the time.
        Log.i("DWNL_TEMP12", "updateExpirationDate - $dtoToStore")
        downloadInfoDataSource.saveOrUpdate(dtoToStore)
    }

    /**
     * The delete operation.
     */
    override suspend fun deleteDownloadInfo(downloadInfo: DownloadInfo) {
        val dto = downloadInfo.toDto()
        downloadInfoDataSource.delete(dto)
    }

    /**
     * The delete operation of a list.
     */
    override suspend fun deleteDownloadInfoList(downloadInfoList: List<DownloadInfo>) {
        val dtoList = downloadInfoList.map { it.toDto() }
        downloadInfoDataSource.deleteAll(dtoList)
    }

    /**
     * The get operation.
     */
    override suspend fun getDownloadInfo(userId: String, contentId: String): DownloadInfo? {
        val dto = downloadInfoDataSource.get(userId, contentId)
        return dto?.toModel()
    }

    /**
     * The get all operation.
     */
    override suspend fun getDownloadInfoList(): List<DownloadInfo> {
        val dtoList = downloadInfoDataSource.getAll()
        return dtoList.map { it.toModel() }
    }

    /**
     * The delete operation for the User-Download Info
     */
    override suspend fun deleteDownloadInfo(userId: String, contentId: String) {
        downloadInfoDataSource.delete(userId, contentId)
    }
}
