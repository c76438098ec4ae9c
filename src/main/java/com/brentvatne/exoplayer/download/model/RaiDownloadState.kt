package com.brentvatne.exoplayer.download.model

/** The state of a download, one for each state of the DownloadManager's downloads. */
enum class RaiDownloadState {
    QUEUED,
    STOPPED,
    DOWNLOADING,
    COMPLETED,
    FAILED,
    REMOVING,
    RESTARTING
}
