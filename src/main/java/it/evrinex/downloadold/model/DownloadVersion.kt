package it.evrinex.downloadold.model

/**
 * LEGACY marks downloads carried over from the older download manager.
 */
enum class DownloadVersion {
    DEFAULT, LEGACY
}
