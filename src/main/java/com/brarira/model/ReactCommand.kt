package com.brarira.model

import it.evrinex.downloadold.model.RaiDownloadItem

/**
 * Closed set of commands, so a `when` over it can be exhaustive. Commands without arguments are
 * singletons compared by identity.
 */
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
   * The increment is relative to the current position. SeekToPosition takes an absolute one.
   */
  data class Seek(val increment: Long) : ReactCommand()
  data class SeekToPosition(val position: Long) : ReactCommand()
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
     * These are the eight ON_ event names. A new ON_ constant is not included here unless it is
     * added explicitly.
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
