// Stand-in for the ad SDK (SmartClientCore 3.4.2): thrown when an ad playlist cannot be initialised.
package tv.zenvotor.smartclientcore

class InitException(message: String) : Exception(message)
