package it.evrinex.downloadold.infrastracture.data

import it.evrinex.downloadold.infrastracture.data.source.RaiDownloadBEDataSource

/** The download service's data (the download screens come with a later issue). */
class RaiDownloadRepository(private val dataSource: RaiDownloadBEDataSource)
