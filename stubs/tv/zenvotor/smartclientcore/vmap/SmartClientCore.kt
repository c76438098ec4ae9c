// Stand-in for the ad SDK (SmartClientCore 3.4.2), an ad service that is not rebuilt here: it connects to
// the app's player facade and plays a small built-in ad break through it (no network, no VAST or VMAP
// parsing), firing the SDK events the app listens to. See AdSlotController for the order of events.
package tv.zenvotor.smartclientcore.vmap

import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInstanceInterface

object SmartClientCore {
  /** The facade API version the stand-in asks for in the handshake. */
  private const val FACADE_API = "3.2"

  /**
   * Null when the facade answers the handshake with no version.
   */
  fun connect(facade: FacadeBase): VMAPInstanceInterface? =
    if (facade.handshakeVersion(FACADE_API).isBlank()) null else VmapInstance(facade)
}

internal class VmapInstance(private val facade: FacadeBase) : VMAPInstanceInterface {
  override var adPlaylistAPI: AdPlaylistAPIInterface? = null
    private set
  override var adSlotAPI: AdSlotAPIInterface? = null
    private set

  @Synchronized
  override fun setup(config: GlobalConfig): Pair<AdPlaylistAPIInterface, AdSlotAPIInterface> {
    val playlist = adPlaylistAPI
    val slot = adSlotAPI
    if (playlist != null && slot != null) return playlist to slot
    val newSlot = AdSlotController(facade, config.debugMode)
    val newPlaylist = AdPlaylistController(newSlot, config.debugMode)
    adSlotAPI = newSlot
    adPlaylistAPI = newPlaylist
    return newPlaylist to newSlot
  }
}
