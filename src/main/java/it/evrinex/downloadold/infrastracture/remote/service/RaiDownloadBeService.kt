package it.evrinex.downloadold.infrastracture.remote.service

/** The download service (its calls come with the download screens of a later issue). */
interface RaiDownloadBeService
