// Stand-in for the ad SDK (SmartClientCore 3.4.2): the content to return to after an ad break (url, offset in seconds).
package tv.zenvotor.smartclientcore.interfaces

data class ContentSource(
  val url: String,
  val offset: Double
)
