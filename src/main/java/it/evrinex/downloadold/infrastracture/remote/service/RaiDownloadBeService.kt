package it.evrinex.downloadold.infrastracture.remote.service

/** The download service. */
interface RaiDownloadBeService
