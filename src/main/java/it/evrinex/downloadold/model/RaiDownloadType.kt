package it.evrinex.downloadold.model

/**
 * A single content, or an episode of a program with several.
 */
enum class RaiDownloadType {
    SINGLE, MULTI
}
