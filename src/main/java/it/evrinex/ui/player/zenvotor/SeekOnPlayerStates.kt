/*
 * Performs one initial seek the first time the player reports ready. run collects the helper's
 * player states while the given scope is active. On STATE_READY it picks a target from the current
 * item's type and seeks the helper's ExoPlayer. It then cancels the scope so that no later ready
 * state seeks again.
 */
package it.evrinex.ui.player.zenvotor

import android.util.Log

import com.google.android.exoplayer2.Player

import it.evrinex.analytics.MetaDataType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.isActive

class SeekOnPlayerStates(private val helper: ZenvotorHelper) {

    suspend fun run(scope: CoroutineScope) {
        helper.playerStatus.playerStates
            .takeWhile { scope.isActive }
            .collect {
                if (it == Player.STATE_READY) {
                    // A null current item gives a null type, so it falls to the no-seek branch.
                    when (helper.playerMetaDataHelper.getCurrentItem()?.type) {
                        MetaDataType.TYPE_VOD,
                        MetaDataType.TYPE_VOD_OFFLINE -> {
                            //initialising with the later of the current position and the item's start time
                            val position = if (
                                helper.currentPosition >
                                helper.playerMetaDataHelper.getCurrentItem()?.startTimeInMillis ?: 0L
                            ) {
                                // Example: position 5000 ms and start 12000 ms seek to 12000; a
                                // null start time counts as 0.
                                helper.currentPosition
                            } else {
                                helper.playerMetaDataHelper.getCurrentItem()?.startTimeInMillis ?: 0L
                            }
                            Log.i("ZENVOTOR_UI", "seekTo position")
                            helper.playerStatus.exoPlayer?.seekTo(position)
                        }
                        MetaDataType.TYPE_LIVE_TV -> {
                            Log.i("ZENVOTOR_UI", "seekTo seekToDefaultPosition")
                            helper.playerStatus.exoPlayer?.seekToDefaultPosition()
                        }
                        else -> {
                            //No seek for other types or when there's no item associated with the player
                        }
                    }

                    // The scope is cancelled even when no seek happened, so only the first ready
                    // state is handled.
                    scope.cancel()
                }
            }
    }
}
