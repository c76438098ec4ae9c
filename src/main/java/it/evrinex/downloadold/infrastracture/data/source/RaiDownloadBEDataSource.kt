package it.evrinex.downloadold.infrastracture.data.source

/** The download service as a data source. */
interface RaiDownloadBEDataSource
