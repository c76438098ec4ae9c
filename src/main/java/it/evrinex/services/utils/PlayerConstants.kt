/*
 * Groups string keys for passing player arguments by name, together with numeric timer and offset
 * values; the L-suffixed timers are Long and the other numbers are Int.
 */
package it.evrinex.services.utils

object PlayerConstants {
    const val ARG_MAIN_MENU = "main_menu"
    const val FAST_SEEK_SEC = 10
    const val TIMER_NEXT = 6000L
    const val TIMER_NEXT_EPISODE = 30L
    const val TIMER_SEEK = 60000L
    const val ARG_PLAYER_FROM_SPECIAL = "player_from_special"
    const val LIVE_PATH_ID = "livePathId"
    const val VOD_PATH_ID = "vodPathId"
    const val VOD_OFFLINE = "vodOffline"
    const val LIVE_CHANNEL_NAME = "liveChannelName"
    const val BLOCK_PATH_ID = "blockPathId"
    const val VIDEO_TYPE = "videoType"
    const val PROGRAM_PATH_ID = "program_path_id"
    const val RESTART_LIVE_OFFSET = -60
    const val MIN_OFFSET = 500
    const val THEO_MINIMUM_DVR_DURATION = 60
}
