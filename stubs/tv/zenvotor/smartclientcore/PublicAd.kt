// Stand-in for the ad SDK (SmartClientCore 3.4.2): the snapshot of the current ad that AdSlotAPIInterface.getAd gives.
package tv.zenvotor.smartclientcore

/**
 * isSkippable is the ad's state when the snapshot was taken: it turns true once skipOffset
 * (seconds) has played. macroList holds the VAST macros of the ad, e.g. BREAKPOSITION
 * (1 pre-roll, 2 mid-roll, 3 post-roll).
 */
data class PublicAd(
  val info: Info,
  val macroList: Map<String, Any>,
  val ids: List<String>,
  val adId: IdType?,
  val hasClickThrough: Boolean,
  val isSkippable: Boolean,
  val skipOffset: Number?,
  val duration: Number
) {
  /**
   * currentClip is 1-based among totalPlayableClips; duration is in seconds.
   */
  data class Info(
    val totalPlayableClips: Number,
    val currentClip: Number,
    val universalAdId: UniversalAdID?,
    val duration: Number
  )
}
