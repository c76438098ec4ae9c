// Stand-in for the ad SDK (SmartClientCore 3.4.2): an ad's universal id (registry and value).
package tv.zenvotor.smartclientcore

data class UniversalAdID(
  val idRegistry: String,
  val idValue: String
)
