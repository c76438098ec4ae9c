// Stand-in for the ad SDK (SmartClientCore 3.4.2): what a facade tells the SDK about its environment.
package tv.zenvotor.smartclientcore.interfaces

data class EnvironmentVars(
  val deviceType: DeviceType? = null
)
