package it.evrinex.downloadold.infrastracture.data

import it.evrinex.downloadold.infrastracture.data.source.RaiDownloadBEDataSource

/** The download service's data. */
class RaiDownloadRepository(private val dataSource: RaiDownloadBEDataSource)
