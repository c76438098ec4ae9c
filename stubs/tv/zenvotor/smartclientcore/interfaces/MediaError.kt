// Stand-in for the ad SDK (SmartClientCore 3.4.2): a playback error that a facade reports.
package tv.zenvotor.smartclientcore.interfaces

data class MediaError(
  val code: Int,
  val message: String
)
