/*
 * Holds the string keys as compile-time constants, in two groups: request-level keys and extras
 * keys.
 */
package com.brentvatne.common

/**
 * Constants used for CMCD parameters.
 */
object CMCDConstants {

    // Keys for media and session (request level)
    const val KEY_BUFFER_STARVATION: String = "x-bs"
    /**
     * The eleven keys from here through KEY_FID share the "x-" prefix.
     */
    const val KEY_CONTENT_ID: String = "x-cid"
    const val KEY_PLAYBACK_RATE: String = "x-pr"
    const val KEY_SESSION_ID: String = "x-sid"

    // Extras keys
    const val KEY_STARTUP_START_PREROLL_ADV_DURATION_MS: String = "x-tap"
    const val KEY_STARTUP_FIRST_FRAME_DURATION_MS: String = "x-tac"
    const val KEY_END_PREROLL_FIRST_FRAME_DURATION_MS: String = "x-tpc"
    const val KEY_BUFFER_DURATIONS_MS: String = "x-ft"
    const val KEY_APP_VERSION: String = "x-av"
    const val KEY_PLATFORM_OS_VERSION: String = "x-an"
    const val KEY_FID: String = "x-fid"
    /**
     * The last five keys are plain hyphenated names without that prefix, so a check on the prefix
     * alone would miss them.
     */
    const val KEY_START_PRE_ROLL: String = "start-pre-roll"
    const val KEY_END_PRE_ROLL: String = "end-pre-roll"
    const val KEY_FIRST_START_CONTENT: String = "first-start-content"
    const val KEY_BUFFERING_START_TIME_MS: String = "buffer-start"
    const val KEY_BUFFERING_END_TIME_MS: String = "buffer-end"
}
