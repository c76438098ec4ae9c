// Stand-in for the ad SDK (SmartClientCore 3.4.2): the configuration handed to VMAPInstanceInterface.setup.
package tv.zenvotor.smartclientcore

/**
 * debugMode makes the stand-in log each event it fires.
 */
data class GlobalConfig(
  val debugMode: Boolean,
  val timeouts: Timeouts
)

/**
 * Request timeouts in seconds. The stand-in makes no requests, so it only keeps them. Callers name
 * either skipNavi or trackers, so each defaults to the chain timeout.
 */
data class Timeouts(
  val vastTorFatal: Int,
  val vastTorEM200: Int,
  val skipNavi: Int = vastTorEM200,
  val trackers: Int = vastTorEM200
)
