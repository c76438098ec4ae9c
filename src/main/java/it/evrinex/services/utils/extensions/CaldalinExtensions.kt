/*
 * Adapts the CaldalinFacade analytics facade to ExoPlayer playback. Extension functions configure
 * the facade from the mobile configurator and the user, then turn player events into start, play,
 * pause, stop or end calls. Each send function first asks the facade whether the move to the new
 * tracking status is allowed, and calls nothing when it is not. The start path also schedules a
 * delayed main-thread check that reports mediaPlay300 once playback has advanced far enough.
 * Duration and offset for every call come from the item helpers at the end, which branch on live,
 * VOD or offline VOD type and return 0 for any other type.
 */
package it.evrinex.services.utils.extensions

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import it.evrinex.analytics.MetaDataType
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.apiclient.durationInMillis
import it.evrinex.apiclient.getProgressForLive
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.PlayerStatus
import it.evrinex.login.domain.model.response.User
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator

fun CaldalinFacade.isReady() = checkIfIsRunning()
/**
 * Unlike the overload below, this sets neither user data nor any tracking flag; only fid19 reaches
 * the config.
 */
fun CaldalinFacade.start(fid19: String) {
    initCaldalinConfig(fid19)
}

/**
 * User data is set even when the configurator has no caldalin block. In that case the tracking
 * config is left untouched.
 */
fun CaldalinFacade.start(configurator: RaiMobileConfigurator, user: User?, fid19: String) {
    // Without a user, ua is passed as null, gender and birthday as empty strings, and
    // personalization as false.
    initUserData(
        user?.ua,
        user?.gender ?: "",
        user?.bday ?: "",
        user?.personalizzazione ?: false
    )
    // Each missing value gets a default: flags off except click, which defaults to on; strings
    // empty; the three frequencies -1; ambient "app". The version string is fixed here, not read
    // from the configurator.
    configurator.caldalin?.let { caldalin ->
        updateCaldalinConfig(
            version = "7.1.3",
            enabled = caldalin.android?.active ?: false,
            navigation = caldalin.android?.page ?: false,
            playMedia = caldalin.android?.mw_vod ?: false,
            playMediaLive = caldalin.android?.mw_live ?: false,
            click = caldalin.android?.click ?: true,
            pParamerBaseUrl = caldalin.pParamerBaseUrl ?: "",
            pParameterUptime = caldalin.pParameterUptime ?: "",
            trackDomain = caldalin.trackDomain ?: "",
            trackId = caldalin.trackId ?: "",
            trackPage = caldalin.trackPage ?: "",
            posFrequencySec = caldalin.posFrequencySec ?: -1,
            trackingFrequencySec = caldalin.trackingFrequencySec ?: -1,
            upTimeFrequencySec = caldalin.upTimeFrequencySec ?: -1,
            ambient = caldalin.ambient ?: "app",
            fid19 = fid19
        )
    }
}

fun CaldalinFacade.sendPauseEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {

    // Pause is sent only when changeStatusLegal accepts PAUSE. Duration and offset are null when
    // there is no current item.
    if (this.changeStatusLegal(CaldalinFacade.MediaTrackingStatus.PAUSE)) {
        this.mediaPause(
            playerMetaDataHelper.currentItem,
            durationInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getDurationForCaldalin(
                    playerStatus.exoPlayer
                )
            },
            mediaOffsetInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getPositionForCaldalin(
                    playerStatus.exoPlayer
                )
            },
            volume = playerStatus.exoPlayer?.volume
        )
    }
}

fun CaldalinFacade.sendSinglePlayEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {
    // Unlike sendPlayEvent, this sends only mediaPlay, uses the player's current position rather
    // than the initial offset, and schedules no play-300 check.
    if (this.changeStatusLegal(CaldalinFacade.MediaTrackingStatus.PLAY)) {
        this.mediaPlay(
            playerMetaDataHelper.currentItem,
            durationInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getDurationForCaldalin(
                    playerStatus.exoPlayer
                )
            },
            mediaOffsetInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getPositionForCaldalin(
                    playerStatus.exoPlayer
                )
            },
            volume = playerStatus.exoPlayer?.volume
        )
    }
}

fun CaldalinFacade.sendPlayEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {
    // Start and play both report the initial offset from getPositionForInitCaldalin, not the
    // player's current position. For VOD that is startTimeInMillis.
    if (this.changeStatusLegal(CaldalinFacade.MediaTrackingStatus.START)) {
        // All the calls below depend on the single START check, so PLAY is not checked separately.
        // The order is start, play, a program change for live only, then the delayed check.
        this.mediaStart(
            playerMetaDataHelper.currentItem,
            durationInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getDurationForCaldalin(
                    playerStatus.exoPlayer
                )
            },
            mediaOffsetInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getPositionForInitCaldalin()
            },
            volume = playerStatus.exoPlayer?.volume
        )
        this.mediaPlay(
            playerMetaDataHelper.currentItem,
            durationInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getDurationForCaldalin(
                    playerStatus.exoPlayer
                )
            },
            mediaOffsetInSeconds = playerMetaDataHelper.currentItem?.let {
                it.getPositionForInitCaldalin()
            },
            volume = playerStatus.exoPlayer?.volume
        )
        if (playerMetaDataHelper.currentItem?.type == MetaDataType.TYPE_LIVE_TV) {
            // The program change reports the offset from getPositionForCaldalin, not the initial
            // offset used by the two calls above.
            this.mediaChangeLiveProgram(
                playerMetaDataHelper.currentItem,
                durationInSeconds = playerMetaDataHelper.currentItem?.let {
                    it.getDurationForCaldalin(
                        playerStatus.exoPlayer
                    )
                },
                mediaOffsetInSeconds = playerMetaDataHelper.currentItem?.let {
                    it.getPositionForCaldalin(
                        playerStatus.exoPlayer
                    )
                },
                volume = playerStatus.exoPlayer?.volume
            )
        }

        // No check is scheduled without a player; the first check runs 300 ms after this call.
        playerStatus.exoPlayer?.let {
            it.startMonitoringPlay300(
                delay = 300L,
                this,
                playerMetaDataHelper.currentItem
            )

        }
    }
}

/**
 * For VOD, this waits until playback is at least 300 ms past startPlayerPositionPlay300,
 * rescheduling itself for the remaining gap. For example, at position 1200 with a start of 1000
 * the gap is 200, so it checks again after 100 ms. Live items report on the first run. Each
 * pending check keeps a reference to the player and the facade until it runs.
 */
fun ExoPlayer?.startMonitoringPlay300(
    delay: Long,
    caldalinFacade: CaldalinFacade,
    currentItem: PlayerMetaDataHelper.RaiMediaEntity?
) {
    Log.i("PLAYERFLOW", "startMonitoringPlay300")
    Handler(Looper.getMainLooper()).postDelayed({
        // A stopped or released player ends this check; a new play starts a new one.
        if (this?.playbackState == Player.STATE_IDLE) return@postDelayed
        // The offset is relative to the facade's stored start position, so a seek before the start
        // position makes the value negative and the check keeps waiting.
        val position = (this?.currentPosition ?: 0L) - caldalinFacade.startPlayerPositionPlay300
        if (currentItem?.type != MetaDataType.TYPE_LIVE_TV) {
            if (position < 300L) {
                startMonitoringPlay300(300 - position, caldalinFacade, currentItem)
            } else {
                caldalinFacade.mediaPlay300(
                    currentItem,
                    durationInSeconds = currentItem?.let { it.getDurationForCaldalin(this) },
                    mediaOffsetInSeconds = currentItem?.let { it.getPositionForCaldalin(this) },
                    volume = this?.volume
                )
            }
        } else {
            caldalinFacade.mediaPlay300(
                currentItem,
                durationInSeconds = currentItem?.let { it.getDurationForCaldalin(this) },
                mediaOffsetInSeconds = currentItem?.let { it.getPositionForCaldalin(this) },
                volume = this?.volume
            )
        }

    }, delay)
}

fun CaldalinFacade.sendStopEvent(
    playerStatus: PlayerStatus,
    playerMetaDataHelper: PlayerMetaDataHelper
) {
    if (this.changeStatusLegal(CaldalinFacade.MediaTrackingStatus.STOP)) {
        // With no current item, both position and duration are 0, which counts as ended.
        val position = playerMetaDataHelper.currentItem?.let {
            it.getPositionForCaldalin(
                playerStatus.exoPlayer
            )
        } ?: 0L
        val duration = playerMetaDataHelper.currentItem?.let {
            it.getDurationForCaldalin(
                playerStatus.exoPlayer
            )
        } ?: 0L
        // Example: a VOD at 60000 of 60000 ms is ended and sends mediaEnd; at 59000 it sends
        // mediaStop.
        val isEnded = position >= duration
        // Live items always send mediaStop, whatever their position.
        if (isEnded && playerMetaDataHelper.currentItem?.type != MetaDataType.TYPE_LIVE_TV) {
            this.mediaEnd(
                playerMetaDataHelper.currentItem,
                durationInSeconds = playerMetaDataHelper.currentItem?.let {
                    it.getDurationForCaldalin(
                        playerStatus.exoPlayer
                    )
                },
                mediaOffsetInSeconds = playerMetaDataHelper.currentItem?.let {
                    it.getPositionForCaldalin(playerStatus.exoPlayer)
                },
                volume = playerStatus.exoPlayer?.volume
            )

        } else {
            this.mediaStop(
                playerMetaDataHelper.currentItem,
                durationInSeconds = playerMetaDataHelper.currentItem?.let {
                    it.getDurationForCaldalin(
                        playerStatus.exoPlayer
                    )
                },
                mediaOffsetInSeconds = playerMetaDataHelper.currentItem?.let {
                    it.getPositionForCaldalin(playerStatus.exoPlayer)
                },
                volume = playerStatus.exoPlayer?.volume
            )
        }

    }
}

//Dato item restituisce la durata per Caldalin
fun PlayerMetaDataHelper.RaiMediaEntity.getDurationForCaldalin(
    player: ExoPlayer?
): Long {
    return when (type) {
        // Live is always reported with a fixed 24-hour length. getRealDurationForCaldalin uses the
        // item's durationLabel instead.
        MetaDataType.TYPE_LIVE_TV -> durationInMillis("24:00:00")
        // The player's duration is used whenever a player is given. The mediapolis item's duration
        // is used only when there is no player, and 0 only when that is missing too.
        MetaDataType.TYPE_VOD, MetaDataType.TYPE_VOD_OFFLINE -> player?.duration
            ?: mediapolisItem?.duration
            ?: 0L
        else -> 0L
    }
}

/**
 * This is the same as getDurationForCaldalin except that live uses the item's durationLabel in
 * place of the fixed 24 hours.
 */
fun PlayerMetaDataHelper.RaiMediaEntity.getRealDurationForCaldalin(
    player: ExoPlayer?
): Long {
    return when (type) {
        MetaDataType.TYPE_LIVE_TV -> durationInMillis(durationLabel)
        MetaDataType.TYPE_VOD, MetaDataType.TYPE_VOD_OFFLINE -> player?.duration
            ?: mediapolisItem?.duration
            ?: 0L
        else -> 0L
    }
}

fun PlayerMetaDataHelper.RaiMediaEntity.getPositionForCaldalin(
    player: ExoPlayer?
): Long {
    return when (type) {
        MetaDataType.TYPE_LIVE_TV -> getProgressForLive( )
        // Without a player, the offset falls back to the item's startTimeInMillis.
        MetaDataType.TYPE_VOD, MetaDataType.TYPE_VOD_OFFLINE -> player?.currentPosition
            ?: startTimeInMillis
        else -> 0L
    }
}

/**
 * This ignores the player entirely, so VOD reports the position where playback was set to begin,
 * and live uses getProgressForLive with no arguments.
 */
fun PlayerMetaDataHelper.RaiMediaEntity.getPositionForInitCaldalin(): Long {
    return when (type) {
        MetaDataType.TYPE_LIVE_TV -> getProgressForLive( )
        MetaDataType.TYPE_VOD, MetaDataType.TYPE_VOD_OFFLINE -> startTimeInMillis
        else -> 0L
    }
}

/**
 * This differs from getPositionForCaldalin only for live, where the item's published date and time
 * are passed to getProgressForLive.
 */
fun PlayerMetaDataHelper.RaiMediaEntity.getRealPositionForCaldalin(
    player: ExoPlayer?
): Long {
    return when (type) {
        MetaDataType.TYPE_LIVE_TV -> getProgressForLive(
            datePublished,
            timePublished
        )
        MetaDataType.TYPE_VOD, MetaDataType.TYPE_VOD_OFFLINE -> player?.currentPosition
            ?: startTimeInMillis
        else -> 0L
    }
}
