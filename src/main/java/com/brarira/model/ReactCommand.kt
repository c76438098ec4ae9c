/*
 * Defines the closed set of commands a player component can receive: lifecycle steps, playback and
 * picture-in-picture toggles, mute, seeks, loading of a streamed or offline item, and release.
 * Alongside them, string constants name callback events and other values, and the companion's
 * callbackList groups the callback names into one list.
 */
package com.brarira.model

import it.evrinex.downloadold.model.RaiDownloadItem

sealed class ReactCommand {
  object Init : ReactCommand()
  object SetView : ReactCommand()

  object GoLive : ReactCommand()
  object Play : ReactCommand()
  object Pause : ReactCommand()
  object StopPip : ReactCommand()
  object StartPip : ReactCommand()

  object Mute : ReactCommand()
  object Unmute : ReactCommand()

  /**
   * Seek holds a relative increment, while SeekToPosition holds an absolute target position.
   */
  data class Seek(val increment: Long) : ReactCommand()
  data class SeekToPosition(val position: Long) : ReactCommand()
  /**
   * Both DRM fields are nullable so that an item without protection can be loaded;
   * externalSubtitles may be an empty list.
   */
  data class LoadItem(
    val url: String,
    val drmLicenseUrl: String?,
    val drmOperator: String?,
    val externalSubtitles: List<ExternalSubtitle>,
  ) : ReactCommand()

  data class LoadOfflineItem(val item: RaiDownloadItem) : ReactCommand()

  object Release : ReactCommand()

  companion object {
    /**
     * Holds exactly the eight ON_* constants declared below; note that ON_CLICK maps to
     * "onPlayerViewClick".
     */
    val callbackList: List<String> = listOf(
      ON_PLAYER_INSTANCE_STATE_CHANGED,
      ON_IS_PLAYING_CHANGED,
      ON_PLAYER_STATE_CHANGED,
      ON_SEEK_END,
      ON_BUFFER_STATE_CHANGED,
      ON_TIME_UPDATE,
      ON_ERROR,
      ON_CLICK,
    )
  }
}

const val ON_PLAYER_INSTANCE_STATE_CHANGED = "onPlayerInstanceStateChanged"
const val ON_IS_PLAYING_CHANGED = "onIsPlayingChanged"
const val ON_PLAYER_STATE_CHANGED = "onPlayerStateChanged"
const val ON_SEEK_END = "onSeekEnd"
const val ON_BUFFER_STATE_CHANGED = "onBufferStateChanged"
const val ON_TIME_UPDATE = "onTimeUpdate"
const val ON_ERROR = "onError"
const val ON_CLICK = "onPlayerViewClick"
/**
 * None of the constants from here to the end of the file appear in callbackList.
 */
const val INIT = "initialized"
const val PLAY = "play"
const val PAUSE = "pause"
const val READY = "ready"
const val END = "end"
const val BUFFER_START = "bufferStart"
const val BUFFER_END = "bufferEnd"
const val TIME_UPDATE = "timeUpdate"
const val LIVE_TIME_UPDATE = "timeLiveUpdate"
const val ERROR = "error"
const val SEEK_END = "seekEnd"
const val CURRENT_DATE_TIME = "currentDateTime"
const val CURRENT_POSITION = "currentPosition"
const val LIVE_DATE_TIME = "liveDateTime"
const val DURATION = "duration"
const val BUFFERED_POSITION = "bufferedPosition"
const val IS_DVR = "isDvr"
const val RELEASE = "release"
