// Stand-in for the ad SDK (SmartClientCore 3.4.2): the player facade that the app implements and the SDK drives.
package tv.zenvotor.smartclientcore.interfaces

import android.view.View
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP

/**
 * Times are in seconds. The facade calls back through addEventListener when its player reports a
 * PLAYER_EVENT_MAP event. lockContent hands the content over to the ad break (returning where to
 * resume, if the facade keeps it) and releaseContent gives it back.
 */
interface FacadeBase {
  fun addEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit)
  fun removeEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit)
  fun getCurrentContentSource(): ContentSource
  fun getCurrentTime(): Double
  fun getDuration(): Double
  fun getEnvironmentVars(adBreakType: String): EnvironmentVars
  fun getError(): MediaError
  fun getFriendlyObstructions(): Array<FriendlyObstruction>
  fun getPlayerElement(): View
  fun getPlayerSize(): ElementSize
  fun getViewportSize(): ElementSize
  fun getVolume(): Double
  fun handshakeVersion(apiFacade: String): String
  fun isMuted(): Boolean
  fun isPaused(): Boolean
  suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean
  suspend fun lockContent(): ContentSource?
  fun mute()
  fun unmute()
  fun pause()
  fun play()
  fun seek(offset: Double)
  fun setVolume(volume: Double)
  suspend fun releaseContent(): Boolean
}
