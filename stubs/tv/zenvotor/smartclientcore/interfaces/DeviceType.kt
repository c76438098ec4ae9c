// Stand-in for the ad SDK (SmartClientCore 3.4.2): the device kind a facade reports in EnvironmentVars.
package tv.zenvotor.smartclientcore.interfaces

enum class DeviceType {
  MOBILE
}
