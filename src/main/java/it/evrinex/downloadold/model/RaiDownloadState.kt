package it.evrinex.downloadold.model

/**
 * The state of a download, as Download.toRaiDownloadState maps the download manager's states.
 */
enum class RaiDownloadState {
    QUEUED, STOPPED, DOWNLOADING, COMPLETED, JUST_COMPLETED, FAILED, REMOVING, RESTARTING, NOT_DOWNLOADED
}
