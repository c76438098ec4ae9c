// Stand-in for the ad SDK (SmartClientCore 3.4.2): values for the macros of the VAST requests.
package tv.zenvotor.smartclientcore.vmap.interfaces

class VASTMacros(
  val contentUrl: String? = null,
  val contentPageUrl: String? = null,
  val apiFrameworks: Array<Int>? = null
)
