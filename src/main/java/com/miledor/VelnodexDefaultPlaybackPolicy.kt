package com.miledor

import com.velnodex.admanagement.AdBreak
import com.velnodex.admanagement.Advert
import com.velnodex.admanagement.PlaybackPolicyHandler
import com.velnodex.admanagement.Session
import kotlin.math.max

/**
 * Default policy: skip waits on the advert's skip offset, and seeks are held at active breaks.
 * Forward seeks retire the breaks they pass, except in live sessions. Every other control is
 * always allowed.
 */
class VelnodexDefaultPlaybackPolicy : PlaybackPolicyHandler {

  private var sessionMode: Session.SessionMode? = null

  /**
   * Determines the duration in time, in milliseconds, that the media player
   * must keep skip functionality disabled for the advert at the playhead.
   *
   * @param playhead the current presentation time of the player
   * @param timeline the current timeline at the presentation time
   * @param duration the duration of the ad
   * @return the duration in time, in milliseconds, that skip remains disabled,
   * or -1 if there is no advert at the playhead or it cannot be skipped
   */
  override fun canSkip(playhead: Long, timeline: List<AdBreak>, duration: Long): Int {
    // Null when the playhead lies outside every advert of every break, so there is nothing to
    // skip.
    val isInAdvert = isInAdvert(playhead, timeline)
    if (isInAdvert == null) {
      return -1
    }

    var delay: Long = isInAdvert.skipOffset

    // A skip offset of -1 marks an advert that can never be skipped.
    if (delay == -1L) {
      return -1
    }

    // An inactive advert can be skipped at once, whatever its offset.
    if (!isInAdvert.isActive) {
      delay = 0
    } else if (delay >= 0) {
      // Remaining wait, clamped at zero. Example: start 10000, offset 5000, playhead 12000 gives
      // 3000 ms.
      delay = max(0L, isInAdvert.start + delay - playhead)
    }

    return delay.toInt()
  }

  /**
   * Determines if a media player is permitted to seek to a position specified.
   * The position in a VOD presentation is the amount of time in milliseconds
   * from the beginning of the presentation.
   *
   * @param position the position, in milliseconds, to seek to
   * @param timeline the current timeline at the presentation time
   * @param playhead the current presentation time of the player
   * @return a valid position to seek to
   */
  override fun willSeekTo(position: Long, timeline: List<AdBreak>, playhead: Long): Long {
    // While the playhead is inside an active break, every seek is refused by returning the current
    // playhead.
    val isInActiveBreakAtPlayhead = isInActiveBreak(playhead, timeline)
    if (isInActiveBreakAtPlayhead == null) {
      // Otherwise the seek lands on the first active break, in timeline order, that starts before
      // the target. Example: an inactive break at 0, an active one at 30000, seek to 60000 returns
      // 30000.
      val isInActiveBreakAtPos = firstActiveBreakPriorTo(position, timeline)
      return if (isInActiveBreakAtPos != null) {
        isInActiveBreakAtPos.start
      } else {
        position
      }
    } else {
      return playhead
    }
  }

  /**
   * Defines the session mode associated with this session.
   *
   * @param mode provides the session mode information to the PlaybackPolicyHandler object.
   */
  override fun setSessionMode(mode: Session.SessionMode?) {
    this.sessionMode = mode
  }

  /**
   * Handles a skip in the same way as a seek.
   *
   * @param from the position, in milliseconds, skipping from
   * @param to the position, in milliseconds, skipping to
   * @param timeline the current timeline at the presentation time
   */
  override fun didSkip(from: Long, to: Long, timeline: List<AdBreak>) {
    didSeek(from, to, timeline)
  }

  /**
   * Marks active advert breaks lying wholly between the two positions as
   * inactive after a forward seek, unless the session is live.
   *
   * @param from the position, in milliseconds, seeking from
   * @param to the position, in milliseconds, seeking to
   * @param timeline the current timeline at the presentation time
   */
  override fun didSeek(from: Long, to: Long, timeline: List<AdBreak>) {
    // Backward seeks and live sessions leave breaks active. A null sessionMode, before
    // setSessionMode is called, counts as not live.
    if (sessionMode !== Session.SessionMode.LIVE && from < to) {
      setInactiveAllAdBreaksBetween(from, to, timeline)
    }
  }

  override fun canChangeVolume(mute: Boolean, playhead: Long, timeline: List<AdBreak>?): Boolean {
    return true
  }

  override fun canClickThrough(url: String?, playhead: Long, timeline: List<AdBreak>?): Boolean {
    return true
  }

  override fun canPause(playhead: Long, timeline: List<AdBreak>?): Boolean {
    return true
  }

  override fun canResize(fullScreen: Boolean, playhead: Long, timeline: List<AdBreak>?): Boolean {
    return true
  }

  override fun canResizeCreative(expand: Boolean, playhead: Long, timeline: List<AdBreak>?): Boolean {
    return true
  }

  override fun canStop(playhead: Long, timeline: List<AdBreak>?): Boolean {
    return true
  }

  companion object {
    /**
     * Start is inclusive and end exclusive. Only the first break containing the playhead is
     * searched for a matching advert.
     */
    private fun isInAdvert(playhead: Long, timeline: List<AdBreak>): Advert? {
      for (adBreak in timeline) {
        // Check if we are in the advert break based on the playhead value
        if (adBreak.start <= playhead && playhead < adBreak.start + adBreak.duration) {
          for (advert in adBreak.getAdverts()) {
            // Check if we are in the advert based on the playhead value
            if (advert.start <= playhead && playhead < advert.start + advert.duration) {
              return advert
            }
          }
        }
      }
      return null
    }

    /**
     * Stops at the first break containing the playhead. If that break is inactive, it returns null
     * without looking at later breaks.
     */
    fun isInActiveBreak(playhead: Long, timeline: List<AdBreak>): AdBreak? {
      for (adBreak in timeline) {
        // Check if we are in the advert break based on the playhead value
        if (adBreak.start <= playhead && playhead < adBreak.start + adBreak.duration) {
          if (adBreak.isActive) {
            return adBreak
          } else {
            break
          }
        }
      }
      return null
    }

    /**
     * A break starting exactly at the position does not count. Timeline order decides which break
     * wins.
     */
    private fun firstActiveBreakPriorTo(position: Long, timeline: List<AdBreak>): AdBreak? {
      for (adBreak in timeline) {
        // Check if the advert break occurs prior to the position
        if (adBreak.start < position) {
          // Check if the advert break playback policies has been initialised
          if (adBreak.isActive) {
            // The first active ad break prior to the new position
            return adBreak
          }
        }
      }
      return null
    }

    /**
     * Only breaks lying wholly within start..end are retired. Example: a seek from 0 to 60000
     * retires a break spanning 20000–50000 but not one spanning 50000–70000.
     */
    private fun setInactiveAllAdBreaksBetween(start: Long, end: Long, timeline: List<AdBreak>) {
      for (adBreak in timeline) {
        if (adBreak.isActive) {
          // Check if the advert break occurs within a range
          if (start <= adBreak.start && adBreak.start + adBreak.duration <= end) {
            adBreak.setInactive()
          }
        }
      }
    }
  }
}
