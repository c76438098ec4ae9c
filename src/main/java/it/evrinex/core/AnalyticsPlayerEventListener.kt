/*
 * Sends playback tracking events to RaiTrackManager from ExoPlayer analytics callbacks. A start
 * event goes out when a non-ad first frame renders, and for VOD items a self-rescheduling
 * main-thread runnable then sends decile events at intervals based on the duration. Reaching
 * STATE_ENDED cancels that runnable and sends an end event. Every event carries the active user,
 * position and duration in seconds, the video height as quality, the platform and the system
 * version.
 */
package it.evrinex.core

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import it.evrinex.analytics.MetaDataType
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.services.utils.extensions.getDurationForCaldalin
import it.evrinex.services.utils.extensions.getPositionForCaldalin
import it.evrinex.services.utils.extensions.sendRaiTrackDecile
import it.evrinex.services.utils.extensions.sendRaiTrackEnd
import it.evrinex.services.utils.extensions.sendRaiTrackStart
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AnalyticsPlayerEventListener(
    private val platform: String,
    private val playerStatus: PlayerStatus,
    private val raiTrackManager: RaiTrackManager,
    private val playerMetaDataHelper: PlayerMetaDataHelper,
    private val systemVersion: String
) : AnalyticsListener, KoinComponent {
    /**
     * Resolved through Koin on first access and executed afresh for every event.
     */
    private val getLocalActiveUser: GetLocalActiveUser by inject()

    /**
     * Bound to the main looper, so the decile runnable always runs on the main thread.
     */
    private val raitrackHandler: Handler = Handler(Looper.getMainLooper())

    // Sends a decile event for VOD content (or waits while an ad plays) and reschedules itself
    private val raitrackRunnable: Runnable = Runnable {
        // Returning without rescheduling ends the decile chain, so a missing or non-VOD item stops
        // further deciles.
        val currentItem = playerMetaDataHelper.currentItem ?: return@Runnable
        if (currentItem.type != MetaDataType.TYPE_VOD)
            return@Runnable
        // While an ad plays, no decile is sent but the chain keeps polling so deciles resume after
        // the ad.
        if (playerStatus.isPlayingAd()) {
            scheduleNextDecile()
            return@Runnable
        }
        Log.d("raitrack", "raitrackRunnable called")
        raiTrackManager.sendRaiTrackDecile(
            caldaLinTrackInfo = playerMetaDataHelper.currentItem?.caldaLinTrackInfo,
            userEntity = getLocalActiveUser.execute(Unit),
            progress = TimeUnit.MILLISECONDS.toSeconds(playerStatus.exoPlayer?.currentPosition ?: 0),
            duration = TimeUnit.MILLISECONDS.toSeconds(playerStatus.exoPlayer?.duration ?: 0),
            quality = playerStatus.exoPlayer?.videoFormat?.height ?: 0,
            platform = platform,
            systemVersion = systemVersion
        )
        scheduleNextDecile()
    }
    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
        super.onRenderedFirstFrame(eventTime, output, renderTimeMs)
        Log.i("PLAYERFLOW", "onRenderedFirstFrame raitrack - eventTime: mediaId.isAd ${eventTime.currentMediaPeriodId?.isAd()}, pbPosMs: ${eventTime.eventPlaybackPositionMs}")
        // Start and decile scheduling run unless the event's period is an ad or unknown and the
        // player also reports an ad.
        if (eventTime.currentMediaPeriodId?.isAd() == false || !playerStatus.isPlayingAd()) {
            prepareAndSendRaiTrackEvent()
            prepareAndSendRaiTrackDecileEvent()
        }
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        super.onPlaybackStateChanged(eventTime, state)
        if (state == Player.STATE_ENDED) {
            // Cancelling first keeps a pending decile from being sent after the end event.
            raitrackHandler.removeCallbacks(raitrackRunnable)
            raiTrackManager.sendRaiTrackEnd(
                caldaLinTrackInfo = playerMetaDataHelper.currentItem?.caldaLinTrackInfo,
                userEntity = getLocalActiveUser.execute(Unit),
                progress = TimeUnit.MILLISECONDS.toSeconds(
                    playerMetaDataHelper.currentItem?.getPositionForCaldalin(
                        playerStatus.exoPlayer
                    ) ?: 0
                ),
                duration = TimeUnit.MILLISECONDS.toSeconds(
                    playerMetaDataHelper.currentItem?.getDurationForCaldalin(
                        playerStatus.exoPlayer
                    ) ?: 0
                ),
                quality = playerStatus.exoPlayer?.videoFormat?.height ?: 0,
                platform = platform,
                systemVersion = systemVersion
            )
        }
    }

    private fun prepareAndSendRaiTrackEvent() {
        raiTrackManager.sendRaiTrackStart(
            caldaLinTrackInfo = playerMetaDataHelper.currentItem?.caldaLinTrackInfo,
            userEntity = getLocalActiveUser.execute(Unit),
            progress = TimeUnit.MILLISECONDS.toSeconds(
                playerMetaDataHelper.currentItem?.getPositionForCaldalin(
                    playerStatus.exoPlayer
                ) ?: 0
            ),
            duration = TimeUnit.MILLISECONDS.toSeconds(
                playerMetaDataHelper.currentItem?.getDurationForCaldalin(
                    playerStatus.exoPlayer
                ) ?: 0
            ),
            quality = playerStatus.exoPlayer?.videoFormat?.height ?: 0,
            platform = platform,
            systemVersion = systemVersion
        )
    }

    private fun prepareAndSendRaiTrackDecileEvent() {
        // Clearing pending posts before posting again keeps a repeated first-frame callback from
        // starting a second parallel chain.
        raitrackHandler.removeCallbacks(raitrackRunnable)
        if (playerMetaDataHelper.currentItem?.type == MetaDataType.TYPE_VOD)
            raitrackHandler.postDelayed(raitrackRunnable, 100)
    }


    /**
     * With no player nothing is posted, which also ends the chain.
     */
    private fun scheduleNextDecile() {
        playerStatus.exoPlayer?.duration?.let {
            // The delay is a twentieth of the duration. For example, 600000 ms gives a run every
            // 30000 ms.
            // While the duration is still unknown, the next run waits as long as the first decile.
            raitrackHandler.postDelayed(raitrackRunnable, if (it > 0) (it / 10) / 2 else 100L)
        }
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, counters: DecoderCounters) {
        super.onVideoDisabled(eventTime, counters)
        Log.i("PLAYERFLOW","onVideoDisabled")
    }
}
