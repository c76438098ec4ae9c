/*
 * Extension functions that feed player lifecycle events into a RaiAnalyticsFacade. The start
 * overloads set up the facade, either straight from arguments or from user data plus an optional
 * remote configuration. Each send function sends its media calls only when changeStatusLegal
 * accepts the matching status. Those calls take duration, position, volume and track info from the
 * helper's currentItem and the ExoPlayer. sendPlayEvent also schedules a delayed main-thread check
 * that reports mediaPlay300 once enough playback has elapsed since the facade's
 * startPlayerPositionPlay300.
 */
package it.evrinex.services.utils.extensions

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import it.evrinex.analytics.MetaDataType
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.analytics.caldalin.model.toTrackInfo
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.PlayerStatus
import it.evrinex.login.domain.model.response.User
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator

fun RaiAnalyticsFacade.isReady(): Boolean {
    return checkIfIsRunning()
}

/**
 * Passes the four values to initRaiAnalyticsConfig unchanged; unlike the other overload, it sets
 * no user data and no remote flags.
 */
fun RaiAnalyticsFacade.start(
    appName: String,
    appVersion: String,
    platform: String,
    fid19: String
) {
    initRaiAnalyticsConfig(appName, appVersion, platform, fid19)
}

fun RaiAnalyticsFacade.start(
    configurator: RaiMobileConfigurator,
    user: User?,
    appName: String,
    fid19: String
) {
    // Inside with, this is the nullable user. A null user gives a null ua, empty gender and bday,
    // and personalization off.
    with(user) {
        val ua = this?.ua

        val gender = this?.gender ?: ""
        val bday = this?.bday ?: ""
        val personalizzazione = this?.personalizzazione ?: false
        val platform = "Android"

        // User data is set before the config block, so it is applied even when the configurator
        // has no raiAnalytics section.
        initUserData(ua, gender, bday, personalizzazione)

        // If raiAnalytics is null, run is skipped and updateRaiAnalyticsConfig is never called.
        configurator.raiAnalytics?.run {
            val active = android?.active ?: false
            val page = android?.page ?: false
            val mwVod = android?.mw_vod ?: false
            val mwLive = android?.mw_live ?: false
            // A missing click flag defaults to true, while the other Android flags default to
            // false.
            val click = android?.click ?: true
            val pParamerBaseUrl = pParamerBaseUrl ?: ""
            val pParameterUptime = pParameterUptime ?: ""
            // pParameterUptimeName, geoDataTrackId and uptimeEndPoint are fixed here and never
            // taken from the configurator.
            val pParameterUptimeName = ""
            val trackId = trackId ?: ""
            val geoDataTrackId = ""
            // Each of the three frequencies becomes -1 when the configurator leaves it unset.
            val posFrequencySec = posFrequencySec ?: -1
            val trackingFrequencySec = trackingFrequencySec ?: -1
            val upTimeFrequencySec = upTimeFrequencySec ?: -1
            val ambient = ambient ?: "app"
            val uptimeEndPoint: String? = null
            val trackEndpoint = trackEndpoint ?: ""
            val trackEndpointBatch = trackEndpointBatch ?: ""
            val geoDataEndpoint = geoData?.endpoint ?: ""
            val authorization = authorization ?: ""

            // The arguments are positional, so their order must match the callee's parameter list.
            // The first argument is a fixed string literal.
            updateRaiAnalyticsConfig(
                "7.1.3",
                active,
                page,
                mwVod,
                mwLive,
                click,
                pParamerBaseUrl,
                pParameterUptime,
                pParameterUptimeName,
                trackId,
                geoDataTrackId,
                posFrequencySec,
                trackingFrequencySec,
                upTimeFrequencySec,
                ambient,
                uptimeEndPoint,
                appName,
                trackEndpoint,
                trackEndpointBatch,
                geoDataEndpoint,
                authorization,
                platform,
                fid19
            )
        }
    }
}

fun RaiAnalyticsFacade.sendPauseEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {
    // Nothing is sent when changeStatusLegal rejects PAUSE; the values are read from the live
    // player at call time.
    if (changeStatusLegal(RaiAnalyticsFacade.MediaTrackingStatus.PAUSE)) {
        with(playerMetaDataHelper) {
            mediaPause(
                currentItem,
                currentItem?.getDurationForCaldalin(playerStatus.exoPlayer),
                currentItem?.getPositionForCaldalin(playerStatus.exoPlayer),
                playerStatus.exoPlayer?.volume,
                currentItem?.caldaLinTrackInfo?.toTrackInfo()
            )
        }
    }
}

/**
 * Sends only mediaPlay with the live position, so it does not call mediaStart and does not
 * schedule the 300 check.
 */
fun RaiAnalyticsFacade.sendSinglePlayEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {
    if (changeStatusLegal(RaiAnalyticsFacade.MediaTrackingStatus.PLAY)) {
        with(playerMetaDataHelper) {
            mediaPlay(
                currentItem,
                currentItem?.getDurationForCaldalin(playerStatus.exoPlayer),
                currentItem?.getPositionForCaldalin(playerStatus.exoPlayer),
                playerStatus.exoPlayer?.volume,
                currentItem?.caldaLinTrackInfo?.toTrackInfo()
            )
        }
    }
}

fun RaiAnalyticsFacade.sendPlayEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {
    // Under START, it sends mediaStart then mediaPlay, and mediaChangeLiveProgram for live TV. It
    // then schedules the 300 check, which the safe call skips when exoPlayer is null.
    if (changeStatusLegal(RaiAnalyticsFacade.MediaTrackingStatus.START)) {
        with(playerMetaDataHelper) {
            // mediaStart and mediaPlay both use the initial position from
            // getPositionForInitCaldalin, not the live player position.
            mediaStart(
                currentItem,
                currentItem?.getDurationForCaldalin(playerStatus.exoPlayer),
                currentItem?.getPositionForInitCaldalin(),
                playerStatus.exoPlayer?.volume,
                currentItem?.caldaLinTrackInfo?.toTrackInfo()
            )

            mediaPlay(
                currentItem,
                currentItem?.getDurationForCaldalin(playerStatus.exoPlayer),
                currentItem?.getPositionForInitCaldalin(),
                playerStatus.exoPlayer?.volume,
                currentItem?.caldaLinTrackInfo?.toTrackInfo()
            )

            // Unlike the two calls above, mediaChangeLiveProgram sends the live player position.
            if (currentItem?.type == MetaDataType.TYPE_LIVE_TV) {
                mediaChangeLiveProgram(
                    currentItem,
                    currentItem?.getDurationForCaldalin(playerStatus.exoPlayer),
                    currentItem?.getPositionForCaldalin(playerStatus.exoPlayer),
                    playerStatus.exoPlayer?.volume,
                    currentItem?.caldaLinTrackInfo?.toTrackInfo()
                )
            }

            // start monitoring 300
            playerStatus.exoPlayer?.startMonitoringPlay300(
                300L,
                this@sendPlayEvent,
                currentItem
            )
        }
    }
}

fun RaiAnalyticsFacade.sendStopEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {
    if (changeStatusLegal(RaiAnalyticsFacade.MediaTrackingStatus.STOP)) {
        // A missing item or player makes position and duration 0L.
        val pos = playerMetaDataHelper.currentItem?.getPositionForCaldalin(playerStatus.exoPlayer)
            ?: 0L
        val dur = playerMetaDataHelper.currentItem?.getDurationForCaldalin(playerStatus.exoPlayer)
            ?: 0L
        // Example: pos 60000 and dur 60000 on demand gives mediaEnd, while pos 59000 gives
        // mediaStop. Live TV always gives mediaStop. When both values fall back to 0, an on-demand
        // item counts as finished.
        val contentFinished = pos >= dur && playerMetaDataHelper.currentItem?.type != MetaDataType.TYPE_LIVE_TV

        if (contentFinished) {
            with(playerMetaDataHelper) {
                mediaEnd(
                    currentItem,
                    currentItem?.getDurationForCaldalin(playerStatus.exoPlayer),
                    currentItem?.getPositionForCaldalin(playerStatus.exoPlayer),
                    playerStatus.exoPlayer?.volume,
                    currentItem?.caldaLinTrackInfo?.toTrackInfo()
                )
            }
        } else {
            with(playerMetaDataHelper) {
                mediaStop(
                    currentItem,
                    currentItem?.getDurationForCaldalin(playerStatus.exoPlayer),
                    currentItem?.getPositionForCaldalin(playerStatus.exoPlayer),
                    playerStatus.exoPlayer?.volume,
                    currentItem?.caldaLinTrackInfo?.toTrackInfo()
                )
            }
        }
    }
}

/**
 * Posts a one-shot check after delay ms. The check either re-posts itself with a shorter delay or
 * calls mediaPlay300 once, so each chain reports at most once.
 */
fun ExoPlayer?.startMonitoringPlay300(
    delay: Long,
    raiAnalyticsFacade: RaiAnalyticsFacade,
    currentItem: PlayerMetaDataHelper.RaiMediaEntity?
) {
    Log.i("PLAYERFLOW", "startMonitoringPlay300")

    // A new Handler on the main looper means the check, and its reads of the player, run on the
    // main thread.
    Handler(Looper.getMainLooper())
        .postDelayed({
            // A stopped or released player ends this check; a new play starts a new one.
            if (this?.playbackState == Player.STATE_IDLE) return@postDelayed
            // ExoPlayer positions are in ms. Example: a start position of 10000 and a current
            // position of 10120 give usedTime 120.
            val usedTime = (this?.currentPosition ?: 0L) - raiAnalyticsFacade.startPlayerPositionPlay300

            // live content is tracked at once; on demand content waits until 300 ms have been played
            if (currentItem?.type != MetaDataType.TYPE_LIVE_TV && usedTime < 300L) {
                // Waits only for the remaining time. Example: usedTime 120 re-posts after 180 ms.
                // At exactly 300 it fires on this pass.
                startMonitoringPlay300(300L - usedTime, raiAnalyticsFacade, currentItem)
            } else {
                // For live TV this runs after the first delay, whatever usedTime is.
                raiAnalyticsFacade.mediaPlay300(
                    currentItem,
                    currentItem?.getDurationForCaldalin(this),
                    currentItem?.getPositionForCaldalin(this),
                    this?.volume,
                    currentItem?.caldaLinTrackInfo?.toTrackInfo()
                )
            }
        }, delay)
}
