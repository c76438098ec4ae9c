// Stand-in for the ad SDK (SmartClientCore 3.4.2): the VMAP ad playlist, reduced to its pre-roll break.
package tv.zenvotor.smartclientcore.vmap

import android.net.Uri
import tv.zenvotor.smartclientcore.InitException
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.vmap.interfaces.AdBreakPositionSetup
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.VASTMacros

/**
 * initAdPlaylist fires ON_AD_PLAYLIST_LOADED. startAdPlaylist fires ON_AD_PLAYLIST_START and
 * ON_AD_PLAYLIST_STARTED, plays the pre-roll break (if the setup has one) through the slot and then
 * fires ON_AD_PLAYLIST_COMPLETE. A playlist plays once; stopAdPlaylist ends it with
 * ON_AD_PLAYLIST_STOPPED instead.
 */
internal class AdPlaylistController(
  private val slot: AdSlotController,
  debug: Boolean
) : AdPlaylistAPIInterface {

  private enum class State { NEW, READY, RUNNING, COMPLETE, STOPPED }

  private val events = EventHub<EVENT>(debug)
  @Volatile private var setup: AdBreakPositionSetup? = null
  @Volatile private var state = State.NEW

  override fun initAdPlaylist(setup: AdBreakPositionSetup, macros: VASTMacros) {
    val scheme = Uri.parse(setup._manifestUrl).scheme
    if (scheme != "http" && scheme != "https") {
      throw InitException("VMAP manifest URL is not an http(s) URL: '${setup._manifestUrl}'")
    }
    this.setup = setup
    state = State.READY
    slot.onMain { events.fire(EVENT.ON_AD_PLAYLIST_LOADED) }
  }

  override fun startAdPlaylist() = slot.onMain {
    if (state != State.READY) return@onMain
    state = State.RUNNING
    events.fire(EVENT.ON_AD_PLAYLIST_START)
    events.fire(EVENT.ON_AD_PLAYLIST_STARTED)
    val preRoll = setup?.preRollBreak
    if (preRoll == null) {
      complete()
    } else {
      slot.playBreak(AdSlotController.PRE_ROLL, preRoll.maxAds) { complete() }
    }
  }

  override fun stopAdPlaylist() = slot.onMain {
    if (state != State.READY && state != State.RUNNING) return@onMain
    state = State.STOPPED
    slot.stopAdSlot()
    events.fire(EVENT.ON_AD_PLAYLIST_STOPPED)
  }

  override fun addEventListener(event: EVENT, listener: (AdEvent) -> Unit): EventListener<AdEvent> =
    events.add(event, listener)

  override fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>) =
    events.remove(event, listener)

  private fun complete() {
    if (state != State.RUNNING) return
    state = State.COMPLETE
    events.fire(EVENT.ON_AD_PLAYLIST_COMPLETE)
  }
}
