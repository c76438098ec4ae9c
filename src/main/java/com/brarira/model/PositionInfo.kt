package com.brarira.model

import com.brarira.PlayerInstance

/**
 * Where playback is: on demand as duration, position and buffered position (ms); live as the
 * date-times (epoch ms) of the current position and of the live edge.
 */
sealed class PositionInfo {
    data class OnDemandPositionInfo(
        val duration: Long,
        val currentPosition: Long,
        val bufferedPosition: Long
    ) : PositionInfo()

    data class LivePositionInfo(
        val currentDateTime: Long,
        val liveDateTime: Long
    ) : PositionInfo()

    companion object {
        fun getOnDemandPosition(playerInstance: PlayerInstance): OnDemandPositionInfo =
            playerInstance.getOnDemandPositionInfo()

        fun getLivePosition(playerInstance: PlayerInstance): LivePositionInfo =
            playerInstance.getLivePositionInfo()
    }
}
