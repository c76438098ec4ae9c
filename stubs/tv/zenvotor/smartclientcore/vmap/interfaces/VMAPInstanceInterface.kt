// Stand-in for the ad SDK (SmartClientCore 3.4.2): the SDK connected to one player facade.
package tv.zenvotor.smartclientcore.vmap.interfaces

import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface

interface VMAPInstanceInterface {
  /** Null until setup. */
  val adPlaylistAPI: AdPlaylistAPIInterface?
  val adSlotAPI: AdSlotAPIInterface?

  /** Returns the playlist API first and the slot API second; a second call returns the same pair. */
  fun setup(config: GlobalConfig): Pair<AdPlaylistAPIInterface, AdSlotAPIInterface>
}
