package it.evrinex.downloadold.infrastracture.remote

import it.evrinex.downloadold.infrastracture.data.source.RaiDownloadBEDataSource
import it.evrinex.downloadold.infrastracture.remote.service.RaiDownloadBeService

/** The download service's data source over its Retrofit service. */
class RaiDownloadBEDataSourceImpl(private val service: RaiDownloadBeService) : RaiDownloadBEDataSource
