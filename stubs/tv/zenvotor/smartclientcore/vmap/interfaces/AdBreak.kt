// Stand-in for the ad SDK (SmartClientCore 3.4.2): the settings of one ad break of the VMAP playlist.
package tv.zenvotor.smartclientcore.vmap.interfaces

/**
 * The stand-in reads only maxAds (the most ads the break may play); the other slots stay as the
 * callers give them (null).
 */
class AdBreak(
  val breakId: String? = null,
  val timeOffset: String? = null,
  val adTagUrl: String? = null,
  val maxAds: Int? = null
)
