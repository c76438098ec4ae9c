// Stand-in for the ad SDK (SmartClientCore 3.4.2): control of the VMAP ad playlist.
package tv.zenvotor.smartclientcore.vmap.interfaces

import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.vmap.EVENT

interface AdPlaylistAPIInterface {
  /** Throws InitException when the manifest URL is not an http(s) URL. */
  fun initAdPlaylist(setup: AdBreakPositionSetup, macros: VASTMacros)
  fun startAdPlaylist()
  fun stopAdPlaylist()
  fun addEventListener(event: EVENT, listener: (AdEvent) -> Unit): EventListener<AdEvent>
  fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>)
}
