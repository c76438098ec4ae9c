// Stand-in for the ad SDK (SmartClientCore 3.4.2): the VMAP manifest URL and the breaks of the ad playlist.
package tv.zenvotor.smartclientcore.vmap.interfaces

/**
 * The stand-in reads _manifestUrl and preRollBreak; the other slots stay as the callers give them.
 */
class AdBreakPositionSetup(
  val _manifestUrl: String,
  val manifestXml: String? = null,
  val contentId: String? = null,
  val preRollBreak: AdBreak? = null,
  val midRollBreak: AdBreak? = null,
  val postRollBreak: AdBreak? = null,
  val defaultBreak: AdBreak? = null,
  val keepAdBreakMetadata: Boolean = false
)
