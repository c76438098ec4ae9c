// Stand-in for the ad SDK (SmartClientCore 3.4.2): the snapshot of the current ad slot.
package tv.zenvotor.smartclientcore

data class PublicAdSlot(
  val totalClips: Number,
  val totalPlayableClips: Number
)
